/*
 * Shows a paged list of topics fetched from the server's join-blog list endpoint, with
 * pull-to-refresh and load-more on a CustomListView. onCreate wires the list, adapter and a
 * Handler, then loads page 1. onRefresh and the Handler's message 1 reload page 1 through
 * getTopicList, which replaces the list, while onLoadMore fetches the next page and appends it.
 * Both requests send the application's token as a header and stop the list's indicators through
 * onLoad. The back key, onKey and clicks close the reply input or the image overlay before the
 * screen is left.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.TopicAdapter;
import com.norvonia.tyywedding.model.Topic;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySubjectActivity extends Activity implements CustomListView.IXListViewListener, View.OnKeyListener,
		View.OnClickListener {
	private CustomListView act_list;
	public Context context;
	private RelativeLayout img_display_layout;
	private RelativeLayout topbar;
	private RelativeLayout empty;
	private TopicAdapter topicAdapter;
	private View replyInput;
	private Handler mHandler;
	/**
	 * Sent as the pageSize parameter in both request URLs.
	 */
	private int pageSize = 10;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;
	/**
	 * After a first-page load this is the parsed list itself, which onLoadMore then appends to.
	 */
	private List<Topic> topicList = new ArrayList<Topic>();
	private int page = 1;// 当前页
	private int perPage = 1;// 即将前往的页面

	private static final Logger logger = new Logger(MySubjectActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysubject);
		context = this;
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		act_list = (CustomListView) findViewById(R.id.data_list);
		act_list.setPullLoadEnable(true);
		act_list.setXListViewListener(this);
		empty = (RelativeLayout) findViewById(R.id.empty);
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		// Message what 1 resets to the first page and reloads with the loading flag on; the
		// handler is given to the adapter, so the adapter can post it.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 重新加载第一页
					page = 1;
					getTopicList(true);
					break;
				}
				super.handleMessage(msg);
			};
		};
		topicAdapter = new TopicAdapter(context, mHandler);
		img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);
		topicAdapter.setImg_display_layout(img_display_layout);
		replyInput = (View) findViewById(R.id.reply_input);
		replyInput.setOnClickListener(this);
		topicAdapter.setReplyInput(replyInput);
		act_list.setAdapter(topicAdapter);
		getTopicList(true);

	}

	@Override
	public void onBackPressed() {
		// Checks run in order: the reply input closes first, then the image overlay, which also
		// brings back the application's divider and bar views. Only when neither is shown does the
		// activity close, sliding out to the right.
		if (replyInput.getVisibility() == View.VISIBLE) {
			replyInput.setVisibility(View.GONE);
		} else if (img_display_layout != null && img_display_layout.getVisibility() == View.VISIBLE) {
			img_display_layout.setVisibility(View.GONE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
			this.overridePendingTransition(0, R.anim.push_right_out);
		}
	}

	public void backfinish(View v) {
		finish();
	}

	private void getTopicList(final boolean isLoading) {
		// The list is emptied and the adapter notified before the request, so old rows vanish
		// while loading and stay gone if the request fails.
		topicList.clear();
		if (null != topicAdapter) {
			topicAdapter.notifyDataSetChanged();
		}
		String url = Constants_server.serverpath + "/app/pushmessage/joinbloglist.action?" + "pageNumber=" + page
				+ "&pageSize=" + pageSize;
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, isLoading, url) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					onLoad();
					act_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
					// Unlike onLoadMore, the status field is not checked here; a missing res array
					// throws and is caught below, which still stops the indicators.
					JSONArray ja = new JSONObject(response.toString()).getJSONArray("res");
					List<Topic> list = JSON.parseArray(ja.toString(), Topic.class);
					topicList = list;
					topicAdapter.setAdapterList(topicList);
					topicAdapter.notifyDataSetChanged();
					// An empty result swaps the list for the empty view; any rows bring the list
					// back.
					if (list.size() == 0) {
						// 没有数据
						empty.setVisibility(View.VISIBLE);
						act_list.setVisibility(View.GONE);
					} else {
						act_list.setVisibility(View.VISIBLE);
						empty.setVisibility(View.GONE);
						topicList = list;
						topicAdapter.setAdapterList(topicList);
						topicAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
					onLoad();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				onLoad();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1 and passes false as the loading flag.
		topicList.clear();
		if (null != topicAdapter) {
			topicAdapter.notifyDataSetChanged();
		}
		page = 1;
		getTopicList(false);
	}

	@Override
	public void onLoadMore() {
		// The next page number is kept in perPage and copied to page only on success. For example,
		// page 1 requests 2 and becomes 2 on success; on failure page stays 1, so the next pull
		// asks for 2 again.
		perPage = page + 1;
		String url = Constants_server.serverpath + "/app/pushmessage/joinbloglist.action?" + "pageNumber=" + perPage
				+ "&pageSize=" + pageSize;
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, false) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject js = new JSONObject(response.toString());
					// status is read as text and compared with "0" and "true"; any other value
					// is treated as failure and leaves page unchanged.
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						onLoad();
						JSONArray ja = js.getJSONArray("res");
						List<Topic> list = JSON.parseArray(ja.toString(), Topic.class);
						// New rows are appended to the current list rather than replacing it.
						topicList.addAll(list);
						topicAdapter.setAdapterList(topicList);
						topicAdapter.notifyDataSetChanged();
						page = perPage;
					} else {
						onLoad();
					}
				} catch (Exception e) {
					e.printStackTrace();
					onLoad();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				onLoad();
				logger.debug("strMsg:" + strMsg);
			}
		});
	}

	/**
	 * Every success, failure and exception path of both requests calls this, so neither indicator
	 * keeps spinning.
	 */
	private void onLoad() {
		act_list.stopRefresh();
		act_list.stopLoadMore();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns true only when the back key closed the reply input; otherwise false lets the
		// event go on to default handling.
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (replyInput.getVisibility() == View.VISIBLE) {
				replyInput.setVisibility(View.GONE);
				WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
				handled = true;
			}
			break;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top bar closes the screen; tapping the reply input hides it and shows the
		// application's bar view again.
		case R.id.topbar:
			finish();
			break;
		case R.id.reply_input:
			replyInput.setVisibility(View.GONE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
			break;
		}

	}
}
