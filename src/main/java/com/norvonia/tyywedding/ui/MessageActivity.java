/*
 * Shows the user's pushed messages as a paged list, lets the user clear them all, and opens a
 * detail screen chosen by each message's gotype. onCreate wires up the list, its pull-to-refresh
 * and load-more listener and the adapter, then loads page 1. onRefresh and the adapter's handler
 * reload page 1, and onLoadMore fetches page + 1 and appends it. The fields page, perPage and
 * focusList are shared by these callbacks. getdata, onLoadMore and clearAll each check the network
 * info stored in WeddingApplication before sending a request with the token header.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.MessageAdapter;
import com.norvonia.tyywedding.model.BannerAdInfo;
import com.norvonia.tyywedding.model.MessageInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class MessageActivity extends Activity implements CustomListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	public FinalHttp finalHttp;
	public Context context;
	public WeddingApplication wApplication;
	private CustomListView data_list;

	private MessageAdapter walletAdapter;
	/**
	 * Rows the adapter shows. It is null until the first non-empty page arrives, replaced by a
	 * page-1 load and extended by load-more.
	 */
	private List<MessageInfo> focusList;
	/**
	 * Last page shown. Refresh resets it to 1, and it advances only after a load-more succeeds.
	 */
	private int page = 1;
	/**
	 * Page number a load-more is requesting. It is copied into page only on success, so a failed
	 * request for page 3 leaves page at 2 and the next pull asks for 3 again.
	 */
	private int perPage = 1;
	private int pageSize = 10;
	private RelativeLayout empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		context = this;
		// The network info is stored once here in static WeddingApplication fields. getdata,
		// onLoadMore and clearAll read this snapshot rather than querying it again.
		WeddingApplication.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity
				.getActiveNetworkInfo();
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		data_list = (CustomListView) findViewById(R.id.data_list);
		empty = (RelativeLayout) findViewById(R.id.empty);
		// Given to the adapter below. A message with what 1 reloads the first page with init true,
		// and any other code is ignored.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					page = 1;
					getdata(true);
					break;
				}
				super.handleMessage(msg);
			}

		};
		walletAdapter = new MessageAdapter(context, handler);
		data_list.setAdapter(walletAdapter);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(this);
		data_list.setOnItemClickListener(this);
		// Initial load with init true. The flag is passed on to ToothAjaxCallBack, while
		// pull-refresh passes false.
		getdata(true);
	}

	// 按返回按钮执行，结束当前activity
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void backfinish(View v) {
		this.finish();
	}

	/**
	 * Click handler for the clear button. It asks for confirmation in a dialog that can't be
	 * cancelled, so the user must press yes or no, and only yes calls clearAll.
	 */
	public void clearMsg(View v) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(R.layout.delete_dialog);
		dialog.setCancelable(false);
		dialog.show();
		TextView txtcenter = (TextView) dialog.findViewById(R.id.txtcenter);
		txtcenter.setText("确定清空吗?");
		dialog.findViewById(R.id.yes)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearAll();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.no).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Loads the page held in page and replaces the rows shown. Nothing is sent unless the stored
	 * network info is available and of type 1 or 0 (ConnectivityManager's Wi-Fi and mobile types);
	 * otherwise the method returns and leaves the list's refresh state as it is.
	 */
	private void getdata(boolean init) {
		try {

			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == 1
						|| WeddingApplication.netInfo.getType() == 0) {

					String url = Constants_server.serverpath
							+ "/app/pushmessage/list.action" + "?pageNumber="
							+ page + "&pageSize=" + pageSize;
					XRFinalHttp.getInstance().addHeader("token",
							WeddingApplication.getInstance().getToken());
					XRFinalHttp.getInstance().get(url,
							new ToothAjaxCallBack("", context, init) {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									try {
										JSONObject js = new JSONObject(t
												.toString());
										// A status of "0" or "true" counts as success. Any other
										// status, a parse error or an HTTP failure only ends the
										// list's indicators through onLoad.
										if (js.getString("status").equals("0")
												|| js.getString("status")
														.equals("true")) {
											data_list
													.setRefreshTime(StringUtils
															.dateToStrByFormat(
																	new Date(),
																	"yyyy-MM-dd HH:mm"));
											onLoad();
											List<MessageInfo> applyList = JSON
													.parseArray(
															js.getString("res"),
															MessageInfo.class);
											// An empty page swaps the list for the empty view, and
											// focusList and the adapter keep their previous rows
											// in that case.
											if (applyList.size() == 0) {
												empty.setVisibility(View.VISIBLE);
												data_list
														.setVisibility(View.GONE);
											} else {
												data_list
														.setVisibility(View.VISIBLE);
												empty.setVisibility(View.GONE);
												// The parsed page replaces focusList outright, so
												// reloading page 1 drops any pages that load-more
												// appended.
												focusList = applyList;
												walletAdapter
														.setAdapterList(focusList);
												walletAdapter
														.notifyDataSetChanged();
											}
										} else {
											onLoad();
										}
									} catch (Exception e) {
										e.printStackTrace();
										onLoad();
									}
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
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
		// Empties the rows list and resets to page 1 before reloading without the init flag.
		if (focusList != null && focusList.size() > 0)
			focusList.clear();
		page = 1;
		getdata(false);
	}

	@Override
	public void onLoadMore() {
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == 1
						|| WeddingApplication.netInfo.getType() == 0) {
					// Asks for the page after the last one shown; e.g. with page 2 shown, perPage
					// becomes 3.
					perPage = page + 1;
					String url = Constants_server.serverpath
							+ "/app/pushmessage/list.action" + "?pageNumber="
							+ perPage + "&pageSize=" + pageSize;
					XRFinalHttp.getInstance().addHeader("token",
							WeddingApplication.getInstance().getToken());
					XRFinalHttp.getInstance().get(url,
							new ToothAjaxCallBack("", context, false) {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									try {
										JSONObject js = new JSONObject(t
												.toString());
										// Compared as strings, as getdata does, so a boolean true
										// matches too.
										if (js.getString("status").equals("0")
												|| js.getString("status").equals(
														"true")) {
											onLoad();
											List<MessageInfo> applyList = JSON
													.parseArray(
															js.getString("res"),
															MessageInfo.class);
											// Appends the new rows after the existing ones in
											// server order, so this relies on an earlier load
											// having set focusList.
											focusList.addAll(applyList);
											walletAdapter
													.setAdapterList(focusList);
											walletAdapter.notifyDataSetChanged();
											// page moves to the requested number only here, after
											// the rows have been added.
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
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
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

	/**
	 * Stops both the pull-refresh and the load-more indicators. Each response path in getdata and
	 * onLoadMore calls it, so neither indicator keeps running.
	 */
	private void onLoad() {
		data_list.stopRefresh();
		data_list.stopLoadMore();
	}

	/**
	 * Posts deleteall with the token header. On a success status it shows a toast and empties the
	 * local list; on failure it does nothing beyond the base callback. No reload follows, so only
	 * the local rows reflect the clear.
	 */
	private void clearAll() {
		try {

			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == 1
						|| WeddingApplication.netInfo.getType() == 0) {

					String url = Constants_server.serverpath
							+ "/app/pushmessage/deleteall.action";
					XRFinalHttp.getInstance().addHeader("token",
							WeddingApplication.getInstance().getToken());
					XRFinalHttp.getInstance().post(url,
							new ToothAjaxCallBack("", context, true) {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									try {
										JSONObject js = new JSONObject(t
												.toString());
										if (js.getString("status").equals("0")
												|| js.getString("status")
														.equals("true")) {
											ToastUtil.showToast("消息清空成功");
											// focusList is null when no page has been loaded, and
											// then there is nothing to clear.
											if (focusList != null) {
												focusList.clear();
												walletAdapter
														.setAdapterList(focusList);
												walletAdapter
														.notifyDataSetChanged();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes by the message's gotype string. Values 1 and 2 open ActiveDetailActivity with the
	 * message and type 3 or 4, 3 opens the seller detail, 4 and 5 wrap the message as a
	 * BannerAdInfo with type 1 or 2, 7 opens SetMealActivity, and 6, 8, 9 and 10 open the album
	 * screen. Value 11, or any other value, does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (data_list == parent) {
			// the list has a header row, so shift the position by one
			MessageInfo messageInfo = focusList.get(position - 1);
			if (messageInfo.getGotype().equals("1")) {
				Intent intent = new Intent(context,
						ActiveDetailActivity.class);
				intent.putExtra("messageInfo", messageInfo);
				intent.putExtra("type", "3");
				startActivity(intent);
			} else if (messageInfo.getGotype().equals("2")) {
				Intent intent = new Intent(context,
						ActiveDetailActivity.class);
				intent.putExtra("messageInfo", messageInfo);
				intent.putExtra("type", "4");
				startActivity(intent);
			} else if (messageInfo.getGotype().equals("3")) {
				Intent intent = new Intent(context, SellerDetailActivity.class);
				intent.putExtra("sellerId", messageInfo.getTheid());
				startActivity(intent);
			} else if (messageInfo.getGotype().equals("4")) {
				Intent intent = new Intent(context,
						ActiveDetailActivity.class);
				// The message is repackaged as a BannerAdInfo under the adInfo extra, with theid
				// as goid and iconName as img.
				BannerAdInfo adInfo = new BannerAdInfo();
				adInfo.setContent(messageInfo.getMsgContent());
				adInfo.setTitle(messageInfo.getTitle());
				adInfo.setGoid(messageInfo.getTheid());
				adInfo.setImg(messageInfo.getIconName());
				intent.putExtra("adInfo", adInfo);
				intent.putExtra("type", "1");
				startActivity(intent);
			} else if (messageInfo.getGotype().equals("5")) {
				Intent intent = new Intent(context,
						ActiveDetailActivity.class);
				BannerAdInfo adInfo = new BannerAdInfo();
				adInfo.setContent(messageInfo.getMsgContent());
				adInfo.setTitle(messageInfo.getTitle());
				adInfo.setGoid(messageInfo.getTheid());
				adInfo.setImg(messageInfo.getIconName());
				intent.putExtra("adInfo", adInfo);
				intent.putExtra("type", "2");
				startActivity(intent);
			} else if (messageInfo.getGotype().equals("6")) {

				toAlbumDetail(messageInfo.getTheid());

			} else if (messageInfo.getGotype().equals("7")) {
				Intent intent = new Intent(context, SetMealActivity.class);
				intent.putExtra("prod_id", messageInfo.getTheid());
				startActivity(intent);
			} else if (messageInfo.getGotype().equals("8")) {

				toAlbumDetail(messageInfo.getTheid());
			} else if (messageInfo.getGotype().equals("9")) {

				toAlbumDetail(messageInfo.getTheid());
			} else if (messageInfo.getGotype().equals("10")) {

				toAlbumDetail(messageInfo.getTheid());
			} else if (messageInfo.getGotype().equals("11")) {

			}
		}
	}

	/**
	 * Opens ImageMoreActivity with the given id as the blogid extra.
	 */
	private void toAlbumDetail(String blogid) {
		Intent intent = new Intent(context, ImageMoreActivity.class);
		intent.putExtra("blogid", blogid);
		context.startActivity(intent);

	}
}
