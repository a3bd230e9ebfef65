/*
 * Shows a paged list of what the logged-in member follows, fetched from the server ten entries at
 * a time. Pull-to-refresh reloads page one and replaces the list, while load-more asks for the
 * next page and appends it. A handler shared with the adapter lets the adapter trigger a full
 * reload; that reload also marks the screen as changed, so going back reports result code 1 to the
 * caller. Tapping a row opens a seller, album or activity screen chosen by the entry's focus type.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.AttentionAdapter;
import com.norvonia.tyywedding.model.Focus;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class AttentionActivity extends Activity implements CustomListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private final static Logger logger = new Logger(AttentionActivity.class);
	private CustomListView data_list;
	public Context context;
	private AttentionAdapter activieAdapter;
	private List<Focus> focusList;
	public WeddingApplication wApplication;
	public FinalHttp finalHttp;

	private RelativeLayout empty;
	/**
	 * Set only when the adapter's handler message arrives; onBackPressed reads it to decide
	 * whether to call setResult(1).
	 */
	private boolean isDeleted;

	/**
	 * page is the last page loaded successfully. During load-more, perPage holds the page being
	 * requested and is copied into page only on success. So with page 2 a load-more asks for 3,
	 * and if that fails page stays 2, so the next attempt asks for 3 again.
	 */
	private int page = 1;
	private int perPage = 1;
	private int pageSize = 10;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);

		context = AttentionActivity.this;

		// The network info is read once here into shared static fields; getdata and onLoadMore
		// check those fields rather than asking the manager again.
		WeddingApplication.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		data_list = (CustomListView) findViewById(R.id.data_list);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(this);
		data_list.setOnItemClickListener(this);

		empty = (RelativeLayout) findViewById(R.id.empty);

		// Message 1 from the adapter resets to page 1, reloads with the init flag on and records
		// that the list changed.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 1:
					page = 1;
					getdata(true);
					isDeleted = true;
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};

		// The adapter gets the handler so it can post message 1 back to this screen.
		activieAdapter = new AttentionAdapter(this, mHandler);
		data_list.setAdapter(activieAdapter);
		
		getdata(true);
	}
	
	
	@Override
	public void onBackPressed() {
		// setResult must run before super.onBackPressed finishes the activity, or the caller would
		// not receive code 1.
		if (isDeleted) {
			setResult(1);
		}
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		onBackPressed();
	}

	

	/**
	 * Requests page `page` and replaces the whole list with the response. onCreate and the handler
	 * pass init true; onRefresh passes false. The request is sent only on Wi-Fi or mobile
	 * networks, and other connection types do nothing.
	 */
	private void getdata(final boolean init) {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI
						|| WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					String memberid = wApplication.getLoginInfo().getMemberid();
					// With page 1 this ends in "&pageNumber=1&pageSize=10".
					String adds = Constants_server.serverpath + "/app/companyfocus/list.action?memberid=" + memberid + "&pageNumber=" + page + "&pageSize=" + pageSize;

					// The token header is set on the shared client before each request.
					XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
					XRFinalHttp.getInstance().get(adds, new ToothAjaxCallBack("", context, init) {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							try {

								JSONObject js = new JSONObject(s.toString());
								// Both "0" and "true" count as success here; any other status
								// leaves the list as it was.
								if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
									data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
									onLoad();
									List<Focus> list = JSON.parseArray(js.getString("res"), Focus.class);
									// An empty page swaps the list for the empty placeholder. A
									// non-empty page replaces focusList outright, so a reload
									// drops any later pages that were appended.
									if (list.size() == 0) {
										empty.setVisibility(View.VISIBLE);
										data_list.setVisibility(View.GONE);
									} else {
										data_list.setVisibility(View.VISIBLE);
										empty.setVisibility(View.GONE);

										focusList = list;
										activieAdapter.setAdapterList(focusList);
										activieAdapter.notifyDataSetChanged();
									}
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		if (focusList != null) {
			// The list is emptied in place; getdata then replaces it with page 1 when the response
			// arrives.
			focusList.clear();
		}
		page = 1;
		getdata(false);
	}

	@Override
	public void onLoadMore() {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI
						|| WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					perPage = page + 1;
					String memberid = wApplication.getLoginInfo().getMemberid();
					String adds = Constants_server.serverpath + "/app/companyfocus/list.action?memberid=" + memberid + "&pageNumber=" + perPage + "&pageSize=" + pageSize;
					XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
					XRFinalHttp.getInstance().get(adds, new ToothAjaxCallBack("", context, false) {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							try {

								JSONObject js = new JSONObject(s.toString());
								// Only status "0" counts as success for load-more.
								if (js.get("status").equals("0")) {
									onLoad();
									List<Focus> list = JSON.parseArray(js.getString("res"), Focus.class);
									// Relies on focusList set by an earlier successful getdata; if
									// it is null, the exception is caught below and the indicators
									// still stop.
									focusList.addAll(list);
									activieAdapter.setAdapterList(focusList);
									activieAdapter.notifyDataSetChanged();
									// page advances only after the new rows are added.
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止加载
	 */
	private void onLoad() {
		// Both indicators are stopped, whichever one was active, so one helper serves refresh and
		// load-more alike.
		data_list.stopRefresh();
		data_list.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is skipped and the rest are shifted by one, so list position 3 maps to
		// focusList index 2.
		if (position > 0) {
			Focus focus = focusList.get(position - 1);
			Intent intent;
			
			// Type 1 opens a seller screen, picking a special variant for category 7 or 8. Type 2
			// opens the album and type 3 opens activity detail with type "5". Any other type is
			// ignored.
			switch (focus.getFocustype()) {
			case 1:
				if (focus.getCategroyid() == 7) {
					intent = new Intent(context, SellerDetailActivity7.class);
				}else if (focus.getCategroyid() == 8) {
					intent = new Intent(context, SellerDetailActivity8.class);
				}else {
					intent = new Intent(context, SellerDetailActivity.class);
				}
				// The entry's memberid serves as seller id, album member id or activity id,
				// depending on the type.
				intent.putExtra("sellerId", focus.getMemberid());
				intent.putExtra("productCategoryid", focus.getCategroyid() + "");
				startActivity(intent);
				break;
			case 2:
				toAlbumDetail(focus.getMemberid());
				break;
			case 3:
				intent = new Intent(this, ActiveDetailActivity.class);
				intent.putExtra("type", "5");
				intent.putExtra("activieId", focus.getMemberid());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	private void toAlbumDetail(String blogid) {
		Intent intent = new Intent(context, PersonalAlbumActivity.class);
		intent.putExtra("memberid", blogid);
		context.startActivity(intent);
	}
}
