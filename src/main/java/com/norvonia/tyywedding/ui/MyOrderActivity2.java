/*
 * Lists the member's orders with a checkbox on each row, keeps a running total of the checked
 * amounts, and sends cancel, delete and pay requests to the server. getdata appends the fetched
 * orders to data, so each caller that reloads clears data first. The adapter's check map, keyed by
 * position in data, is shared: the select-all listener writes it, and myorder_pay reads it to
 * build the list of order numbers. Payment responses are passed on as JSON to OrderPayActivity
 * under request code 1, and any return from that code triggers a full reload.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.adapter.MyOrderListAdapter;
import com.norvonia.tyywedding.model.MyOrderMel;
import com.norvonia.tyywedding.model.OrderListMel;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.IntentUtil;
import com.norvonia.tyywedding.util.NumberFormatUtils;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderActivity2 extends BaseActivity {
	@ViewInject(id = R.id.nulltishi)
	private LinearLayout nulltishi;
	private ExpandableListView expandableListView;
	private ListView listview;
	private FinalBitmap finalBitmap;
	@ViewInject(id = R.id.bottom)
	private RelativeLayout bottom;
	@ViewInject(id = R.id.amount_p)
	public TextView amount_p;
	@ViewInject(id = R.id.checkall)
	CheckBox checkall;
	private OrderPayActivity.ContactsInfoAdapter adapter;
	/**
	 * Orders in display order; its positions are the keys of listAdapter.check, and getdata
	 * appends to it, so a reload must clear it first.
	 */
	private ArrayList<MyOrderMel> data = new ArrayList<MyOrderMel>();
	private String json;
	private OrderListMel listMel;
	MyOrderListAdapter listAdapter;

	public MyOrderActivity2() {
		super(R.layout.myorder);
	}

	int pageNum = 1;
	/**
	 * pageNum is only ever set to 1 here, so with a page size of 999 a single request fetches the
	 * whole list.
	 */
	int pageSize = 999;

	int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finalBitmap = FinalBitmap.create(context);
		listview = (ListView) findViewById(R.id.orderlistview);
		getdata();
		// Payment JSON supplied by whoever started this screen; Intent_topay passes it on
		// unchanged.
		json = getIntent().getStringExtra("json");
		listAdapter = new MyOrderListAdapter(context, data, this);
		listview.setAdapter(listAdapter);

		checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking selects every row except those whose status is the cancel label or
				// whose payment status is the paid label; unchecking clears every row.
				if (isChecked) {
					for (int i = 0; i < data.size(); i++) {
						if (!data.get(i).getStatus().toString().equals("取消")&&!data.get(i).getPaymentStatus().toString().equals("已支付")) {
							listAdapter.check.put(i, true);
						} else {
							listAdapter.check.put(i, false);
						}
					}
				} else {
					for (int i = 0; i < data.size(); i++) {
						listAdapter.check.put(i, false);
					}
				}
				listAdapter.notifyDataSetChanged();
				// Adds the payable amount of each checked row: rows "100.00" and "50.5" give
				// 150.5, shown after "¥" through NumberFormatUtils. The label is left as it is
				// when the check map is empty, and a non-numeric amount makes parseDouble throw.
				double money = 0.00;
				if (listAdapter.check.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						if (listAdapter.check.containsKey(i)) {
							if (listAdapter.check.get(i)) {
								money += Double
										.parseDouble(data.get(i)
												.getAmountPayable());
							}
						}
					}
					amount_p.setText("¥"
							+ NumberFormatUtils.format(money + ""));
				}
			}
		});
	}

	/**
	 * Request code 1 makes the return from OrderPayActivity reload the list in onActivityResult.
	 */
	public void Intent_topay() {
		Intent intent = new Intent(context, OrderPayActivity.class);
		intent.putExtra("json", json);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getdata() {
		// The token and paging values are sent in the query string, not as request parameters.
		String url = Constants_server.serverpath
				+ "/app/member/order/list.action" + "?token="
				+ wApplication.getToken() + "&pageNumber=" + pageNum
				+ "&pageSize=" + pageSize;
		finalHttp.get(url, new ToothAjaxCallBack("", context, true) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);

				try {
					JSONObject js = new JSONObject(o.toString());

					// The status is read as a string and must equal "true"; any other status sends
					// the user to LoginActivity.
					if (js.getString("status").equals("true")) {
						int total = js.getInt("total");
						// A total of 0 shows the placeholder and hides both the list and the
						// bottom pay bar.
						if (total == 0) {
							nulltishi.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							bottom.setVisibility(View.GONE);
						} else {
							nulltishi.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							bottom.setVisibility(View.VISIBLE);
							List<MyOrderMel> list = JSON.parseArray(
									js.optString("res"), MyOrderMel.class);
							// New orders are appended, not swapped in, which is why every reload
							// path clears data before calling here.
							data.addAll(list);
							listAdapter.setlist(data);
						}
					} else {
						IntentUtil.startIntent(context, LoginActivity.class);
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}

			}
		});

	}

	public void backfinish(View v) {
		finish();
	}

	/**
	 * The sn and token go in the URL of the POST; on success paging resets and the list is cleared
	 * and fetched again, otherwise the server message is shown.
	 */
	public void cancleorder(String sn) {
		String url = Constants_server.serverpath
				+ "/app/member/order/cancel.action?sn=" + sn + "&token="
				+ wApplication.getToken();

		finalHttp.post(url, new ToothAjaxCallBack("", context, true) {

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);

				try {
					JSONObject js = new JSONObject(o.toString());

					if (js.getString("status").equals("true")) {
						ToastUtil.showToast("订单取消成功！");
						pageNum = 1;
						data.clear();
						getdata();
					} else {
						ToastUtil.showToast(js.getString("message"));
					}
				} catch (Exception e) {

				}

			}
		});
	}

	/**
	 * Submits an alipay payment of type "payment" for one order and hands the whole response to
	 * OrderPayActivity without checking its status.
	 */
	public void getsn(String sn) {
		String url = Constants_server.serverpath
				+ "/app/member/payment/submit.action?";
		AjaxParams params = new AjaxParams();
		params.put("type", "payment");
		params.put("payMethod", "alipay");
		params.put("sn", sn);
		params.put("token", wApplication.getToken());
		finalHttp.post(url, params,
				new ToothAjaxCallBack("", this, true) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							Intent intent = new Intent(context,
									OrderPayActivity.class);
							intent.putExtra("json", js + "");
							startActivityForResult(intent, 1);
						} catch (Exception e) {
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return under request code 1 clears and refetches, whatever the result code;
		// this.data is needed because the parameter shadows the order list.
		if (requestCode == 1) {
			this.data.clear();
			getdata();
		}
	}

	public void myorder_pay(View v) {
		// The first pass only checks whether any row is selected, so the trailing-comma strip
		// below always has at least one sn to work on.
		boolean ischeck = false;
		for (int i = 0; i < data.size(); i++) {
			if (listAdapter.check != null && listAdapter.check.size() > 0) {
				if (listAdapter.check.containsKey(i)) {
					if (listAdapter.check.get(i)) {
						ischeck = true;
					}
				}
			}
		}
		if (ischeck) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < data.size(); i++) {
				if (listAdapter.check.containsKey(i)) {
					if (listAdapter.check.get(i)) {
						builder.append(data.get(i).getSn() + ",");
					}
				}
			}
			String sns = builder.toString();
			// Removes the final comma: "A1,B2," becomes "A1,B2".
			sns = sns.substring(0, sns.length() - 1);
			System.out.println(sns);
			String url = Constants_server.serverpath
					+ "/app/member/payment/pay.action";
			AjaxParams params = new AjaxParams();
			params.put("sns", sns);
			params.put("token", wApplication.getToken());
			finalHttp.post(url, params, new ToothAjaxCallBack("", context,
					true) {
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(String o) {
					super.onSuccess(o);
					try {
						JSONObject js = new JSONObject(o.toString());
						// If the status is "true", the pay response is passed to OrderPayActivity;
						// otherwise the server message is shown as a toast.
						if (js.getString("status").equals("true")) {
							Intent intent = new Intent(context,
									OrderPayActivity.class);
							intent.putExtra("json", js + "");
							startActivityForResult(intent, 1);
						} else {
							ToastUtil.showToast(js.getString("message"));
						}
					} catch (Exception e) {
					}
				}
			});

		} else {
			ToastUtil.showToast("至少选择一个");
		}
	}

	/**
	 * The single id is sent as the ids parameter; on success the list is cleared and fetched
	 * again, on failure the server message is shown, and parse errors are ignored.
	 */
	public void deleteorder(String id) {
		String url = Constants_server.serverpath
				+ "/app/member/order/delete.action";
		AjaxParams params = new AjaxParams();
		params.put("ids", id);
		params.put("token", wApplication.getToken());
		finalHttp.post(url, params, new ToothAjaxCallBack("", context, true) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					if (js.getString("status").equals("true")) {
						ToastUtil.showToast("删除成功！");
						data.clear();
						getdata();
					} else {
						ToastUtil.showToast(js.getString("message"));
					}
				} catch (Exception e) {
				}
			}
		});
	}
}
