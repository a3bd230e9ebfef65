/*
 * Shows a paged list of records from the server's membermoneyexport list endpoint in a
 * pull-to-refresh list. The shared page counter drives requests: getdata fetches page `page` and
 * replaces focusList, while onLoadMore fetches the next page and appends to it. Page 1 is reloaded
 * on pull-to-refresh, on a what == 1 message from the adapter, or when OutAccountActivity returns
 * result code 1. Every response path calls onLoad so the list's spinners stop.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.OutAccountAdapter;
import com.norvonia.tyywedding.model.OutAccountInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class OutAccountListActivity extends Activity implements
		View.OnClickListener, CustomListView.IXListViewListener {
	public Context context;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;
	private CustomListView data_list;
	/**
	 * Rows currently shown. It stays null until the first successful load, is replaced by each
	 * first-page load and grows with each successful load-more.
	 */
	private List<OutAccountInfo> focusList;
	private OutAccountAdapter walletAdapter;
	private int page = 1; // 当前的页数
	/**
	 * Holds the page a pending load-more asked for; it is copied into page only on success.
	 * Example: page 2, so page 3 is requested; if that fails, page stays 2 and the next attempt
	 * asks for 3 again.
	 */
	private int perPage = 1; // 下一页
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_account_list);
		context = this;
		finalHttp = ((WeddingApplication) this.getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) this.getApplication();
		data_list = (CustomListView) findViewById(R.id.data_list);
		// The adapter sends what == 1 to reload from the first page without the init flag. Other
		// codes are ignored.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					page = 1;
					getdata(false);
					break;
				}
				super.handleMessage(msg);
			}
		};
		walletAdapter = new OutAccountAdapter(this, handler);
		data_list.setAdapter(walletAdapter);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(this);
		TextView out_account = (TextView) findViewById(R.id.out_account);
		out_account.setOnClickListener(this);
		// Only this first load passes true for the callback's init flag; every later reload passes
		// false.
		getdata(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	public void backfinish(View v) {
		finish();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.out_account:
			Intent intent = new Intent(this, OutAccountActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * Builds the URL from page and pageSize, so with page 1 and size 20 it ends in
	 * pageNumber=1&pageSize=20.
	 */
	private void getdata(boolean init) {
		String url = Constants_server.serverpath
				+ "/app/membermoneyexport/list.action?" + "pageNumber=" + page
				+ "&pageSize=" + pageSize;
		// The token is added to the shared XRFinalHttp instance. onLoadMore does not add it again
		// and sends whatever headers that instance already holds.
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,init) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject js = new JSONObject(response.toString());
					// Either "0" or "true" counts as success. Any other status leaves the list as
					// it was.
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(),
								"yyyy-MM-dd HH:mm"));
						// onLoad is called on success, on a bad status, on a parse exception and
						// on failure, so a pull gesture never stays stuck spinning.
						onLoad();
						List<OutAccountInfo> infoList = JSON
								.parseArray(js.getString("res"), OutAccountInfo.class);
						// Replacing the list rather than appending means a reload from page 1
						// drops any pages loaded earlier.
						focusList = infoList;
						walletAdapter.setAdapterList(focusList);
						walletAdapter.notifyDataSetChanged();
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
			}
		});
	}

	@Override
	public void onRefresh() {
		if (focusList != null) {
			// Empties the current rows at once; the getdata call below then replaces focusList
			// with the first page.
			focusList.clear();
		}
		page = 1;
		getdata(false);
	}

	@Override
	public void onLoadMore() {
		perPage = page + 1;
		String url = Constants_server.serverpath
				+ "/app/membermoneyexport/list.action?" + "pageNumber="
				+ perPage + "&pageSize=" + pageSize;
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,false) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject js = new JSONObject(response.toString());
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						onLoad();
						List<OutAccountInfo> infoList = JSON
								.parseArray(js.getString("res"), OutAccountInfo.class);
						focusList.addAll(infoList);
						walletAdapter.setAdapterList(focusList);
						walletAdapter.notifyDataSetChanged();
						// page advances only after the new rows have been appended.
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
			}
		});

	}

	/**
	 * Both stop calls are made because this one helper ends both refresh and load-more requests.
	 */
	private void onLoad() {
		data_list.stopRefresh();
		data_list.stopLoadMore();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the launch in onClick. Only result code 1 reloads from page 1;
		// any other result leaves the list unchanged.
		if (requestCode == 1 && resultCode == 1) {
			page = 1;
			getdata(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
