/*
 * Shows the cash-gift ledger in a pull-to-refresh list with count and total shown above it.
 * onCreate wires the CustomListView to the adapter and to this activity's listeners, then getdata
 * loads page 1. getdata replaces focusList with the page it gets back. onLoadMore fetches page+1,
 * appends it, and moves page forward only on success. onRefresh, and a result code of 1 from
 * AddLijinActivity, both start again from page 1. Tap opens an item in AddLijinActivity,
 * long-press offers a delete dialog, and after a delete getlist refills focusList from a separate
 * endpoint.
 */
package com.norvonia.tyywedding.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.LijinListAdapter;
import com.norvonia.tyywedding.model.LiJin;
import com.norvonia.tyywedding.model.LiJinItem;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class LiJinBookActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, CustomListView.IXListViewListener {

	public LiJinBookActivity() {
		super(R.layout.lijinzhangbu);
	}

	/**
	 * Null until the first successful getdata; getdata replaces it, while onLoadMore and getlist
	 * append to it.
	 */
	private List<LiJinItem> focusList;// 关注列表

	private LijinListAdapter adapter;

	@ViewInject(id = R.id.data_list)
	CustomListView data_list;// 适配器
	/**
	 * page is the last page loaded. perPage is the page onLoadMore asks for; it is copied into
	 * page only on success, so a failed load-more asks for the same page again.
	 */
	private int page = 1;
	private int perPage = 1;

	/**
	 * Set by getlist from the reply's totalAmount field when present.
	 */
	String totalAmount = "";

	@ViewInject(id = R.id.lijin_count)
	TextView lijin_count;
	@ViewInject(id = R.id.gj_money)
	TextView gj_money;
	private int pageSize=10;
	private static final Logger logger = new Logger(LiJinBookActivity.class);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter=new LijinListAdapter(context);
		data_list=(CustomListView)findViewById(R.id.data_list);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(LiJinBookActivity.this);
		data_list.setAdapter(adapter);
		data_list.setOnItemClickListener(LiJinBookActivity.this);
		data_list.setOnItemLongClickListener(LiJinBookActivity.this);
		// The first load passes true to the callback, where refresh and load-more pass false.
		getdata(true);
	}

	private void getlist() {
		// Unlike the paged requests, this sends the token in the query string and treats a status
		// of "true" as success.
		String url = Constants_server.serverpath
				+ "/app/member/cash/list.action?token=" + wApplication.getToken();
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,
				true) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject js = new JSONObject(t.toString());
					if (js.getString("status").equals("true")) {
						if (js.has("totalAmount")) {
							totalAmount = js.getString("totalAmount");
						}
						LiJin lijin = JSON.parseObject(
								js.optString("res"), LiJin.class);
						List<LiJinItem> list = lijin.getList();
						// A reply without a list adds nothing but still refreshes the adapter and
						// totals.
						if (list != null) {
							focusList.addAll(list);
						}
						adapter.setAdapterList(focusList);
						changTotalShow(lijin);
					}

				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 改变显示
	 * 
	 * @param lijin
	 */
	private void changTotalShow(LiJin lijin) {
		// A null ledger or a null total shows the "not received" text with 0 yuan.
		if (lijin != null && lijin.getTotal() != null) {
			lijin_count.setText("共收到" + lijin.getTotal() + "份礼金");
			gj_money.setText("共计:" + lijin.getTotalmoney() + "元");
		} else {
			lijin_count.setText("未收到礼金");
			gj_money.setText("共计： 0元");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

	public void addlijin(View v) {
		Intent intent = new Intent(context, AddLijinActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only result code 1 reloads; the request code is not checked. The list is cleared and
		// paging restarts at page 1.
		if (arg1 == 1) {
			if (focusList != null) {
				focusList.clear();
			}
			page = 1;
			getdata(true);
		}
	}

	/**
	 * 单击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (focusList != null) {
			Intent intent = new Intent(context, AddLijinActivity.class);
			intent.putExtra("list", 1);
			// The list position is one ahead of focusList. Position 1 maps to index 0; the item
			// goes to the edit screen as "listdata" with list=1.
			intent.putExtra("listdata", focusList.get(arg2 - 1));
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 长点击事件
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		if (focusList != null) {
			// Uses the same minus-one offset as tap to find the item whose id is offered for
			// deletion.
			cancle_dialog(focusList.get(arg2 - 1).getId());
		}

		return true;
	}

	/**
	 * 删除弹出框
	 */
	public void cancle_dialog(final String id) {
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(R.layout.delete_dialog);
		// Back cannot close the dialog, so only yes or no dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		TextView txtcenter = (TextView) dialog.findViewById(R.id.txtcenter);
		txtcenter.setText("是否要删除？");
		dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// delete only starts an asynchronous request; the dialog closes without waiting
				// for the reply.
				delete(id);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 删除接口
	 */
	private void delete(String id) {
		String url = Constants_server.serverpath
				+ "/app/member/cash/delete.action?";
		AjaxParams params = new AjaxParams();
		params.put("id", id);

		// The token is sent as a form field here, not as a header.
		params.put("token", wApplication.getToken());
		finalHttp
				.post(url, params, new ToothAjaxCallBack("", context, true) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						try {
							JSONObject js = new JSONObject(t.toString());
							if (js.getString("status").equals("true")) {
								ToastUtil.showToast("删除成功！");
								// Clearing before getlist makes the fresh results replace the old
								// rows instead of being appended to them.
								focusList.clear();
								getlist();

							} else {
								ToastUtil.showToast((js
										.getString("message").toString()));
							}
						} catch (Exception e) {
						}
					}
				});
	}
	
	/**
	 * 获取数据
	 */
	private void getdata(final boolean init) {
		wApplication.getLoginInfo().getMemberid();
		String url = Constants_server.serverpath
				+ "/app/cashgift/list.action?pageNumber="
				+ page
				+ "&pageSize="
				+ pageSize;
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("",
				context, init) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject js = new JSONObject(t.toString());
					// Only status "0" counts as success here. Each path, including parse errors
					// and network failure, calls onLoad so the list's spinners stop.
					if (js.getString("status").equals("0")) {// 正常获取数据
						data_list
								.setRefreshTime(StringUtils.dateToStrByFormat(
										new Date(), "yyyy-MM-dd HH:mm"));
						onLoad();
						LiJin lijin = JSON.parseObject(
								js.optString("res"), LiJin.class);
						changTotalShow(lijin);
						List<LiJinItem> list = lijin.getList();
						// The server's list object becomes focusList, replacing any earlier pages.
						focusList = list;
						adapter.setAdapterList(focusList);
						adapter.notifyDataSetChanged();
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
			focusList.clear();
		}
		page = 1;
		getdata(false);
	}

	@Override
	public void onLoadMore() {
		// Example: with page 2 loaded this requests page 3, and page becomes 3 only after the
		// success branch runs.
		perPage = page + 1;
		String url = Constants_server.serverpath
				+ "/app/cashgift/list.action?pageNumber="
				+ perPage
				+ "&pageSize="
				+ pageSize;
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("",
				context, false) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject js = new JSONObject(t.toString());
					// Load-more accepts either "0" or "true" as success, unlike getdata.
					if (js.getString("status").equals("0")
							|| js.getString("status").equals("true")) {
						onLoad();
						LiJin lijin = JSON.parseObject(
								js.optString("res"), LiJin.class);
						List<LiJinItem> list = lijin.getList();
						focusList.addAll(list);
						adapter.setAdapterList(focusList);
						adapter.notifyDataSetChanged();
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
	 * Stops both the pull-down and the load-more spinners, whichever one started the request.
	 */
	private void onLoad() {
		data_list.stopRefresh();
		data_list.stopLoadMore();
	}
}
