/*
 * Shows the logged-in member's shopping cart and turns the selected items into an order. onCreate
 * wires the list, buttons and check-all box, then initdata fetches the cart and hands it to
 * ShopCartAdapter, which owns selection and the total price view. Submitting posts the selected
 * ids and quantities to the settle endpoint and keeps the reply in orderListInfo. If the reply has
 * no receivers, the member first picks an address (request 2); otherwise the order confirmation
 * screen opens (request 1). onActivityResult chains these screens and ends on the payment screen.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.ShopCartAdapter;
import com.norvonia.tyywedding.model.CartInfo;
import com.norvonia.tyywedding.model.CartItemInfo;
import com.norvonia.tyywedding.model.OrderListInfo;
import com.norvonia.tyywedding.model.ReceiverItemInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ShoppingCarActivity extends Activity implements View.OnClickListener {

	@ViewInject(id = R.id.orderlist)
	private ListView cartlistView;
	private TextView total_price_tv;
	private RelativeLayout empty;
	private ShopCartAdapter daAdapter;
	/**
	 * Never read or written by the shown code; the adapter shows totals through total_price_tv
	 * instead.
	 */
	private double total_price;
	List<CartItemInfo> cartList;
	private Handler handler;
	private String memberid;
	public WeddingApplication wApplication;

	private int page = 1;
	private int perPage = 1;
	private OrderListInfo orderListInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshopcart);
		// The network state is read once, into static fields of WeddingApplication, so initdata
		// and submitOrder both test this same snapshot taken at creation.
		WeddingApplication.connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity
				.getActiveNetworkInfo();
		wApplication = (WeddingApplication) getApplication();
		cartlistView = (ListView) findViewById(R.id.cartlist);
		total_price_tv = (TextView) findViewById(R.id.total_price);
		empty = (RelativeLayout) findViewById(R.id.empty);
		// The adapter gets the total price view so it can refresh the total itself when selection
		// or items change.
		daAdapter = new ShopCartAdapter(this, total_price_tv);
		cartlistView.setAdapter(daAdapter);
		TextView submit = (TextView) findViewById(R.id.submit_order);
		submit.setOnClickListener(this);
		TextView clear_all = (TextView) findViewById(R.id.clear_all);
		clear_all.setOnClickListener(this);

		CheckBox check_all = (CheckBox) findViewById(R.id.check_all);
		check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					daAdapter.checkAll();
				} else {
					daAdapter.unCheckAll();
				}
			}
		});
		// Only message 1 is handled: it ticks the adapter's first checkbox once a loaded cart has
		// been handed over, and does nothing if the adapter has no such box.
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {

				switch (msg.what) {
				case 1:
					if (daAdapter.getFirstCheckBox() != null) {
						daAdapter.getFirstCheckBox().setChecked(true);
					}
					break;
				}
				super.handleMessage(msg);
			};
		};
		initdata();
	}

	private void initdata() {
		try {
			// The request is only sent on an available Wi-Fi or mobile connection; otherwise the
			// screen stays as laid out and nothing is shown.
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String memberid = wApplication.getLoginInfo().getMemberid();
				String url = Constants_server.serverpath
						+ "/app/member/cart/cartlist.action?memberid="
						+ memberid;
				XRFinalHttp.getInstance().get(url,
						new ToothAjaxCallBack("", this, true) {

							@Override
							public void onSuccess(String response) {
								super.onSuccess(response);
								try {
									JSONObject js = new JSONObject(response
											.toString());
									// js.get returns the raw value, so only a string "0" counts as
									// success; any other status leaves the list and empty view
									// untouched.
									if (js.get("status").equals("0")) {
										CartInfo cartInfo = JSON
												.parseObject(js.getString(
														"res").toString(),
														CartInfo.class);
										cartList = cartInfo.getItems();

										// An empty cart swaps the list for the empty layout; a
										// non-empty one is pushed into the adapter before message
										// 1 is queued, so the checkbox step runs after the adapter
										// is refreshed.
										if (cartList.size() == 0) {
											empty.setVisibility(View.VISIBLE);
											cartlistView.setVisibility(View.GONE);
										} else {
											cartlistView.setVisibility(View.VISIBLE);
											empty.setVisibility(View.GONE);
											daAdapter.setAdapterList(cartList);
											daAdapter.notifyDataSetChanged();
											handler.sendEmptyMessage(1);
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
								System.out.println("7777777777777");
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 continues the flow; any other result leaves the cart screen as it is.
		if (resultCode == 1) {

			// Request 2 returns from the receiver list with the chosen address, which is sent with
			// the orderListInfo stored by submitOrder; confirmation is started as request 1 so its
			// result comes back here too.
			if (requestCode == 2) {
				ReceiverItemInfo defaultReceiver = (ReceiverItemInfo) data
						.getSerializableExtra("defaultReceiver");
				Intent intent = new Intent();
				intent.putExtra("orderListInfo", orderListInfo);
				intent.putExtra("defaultReceiver", defaultReceiver);
				intent.setClass(this, OrderConfirmActivity.class);
				startActivityForResult(intent, 1);
			} else {
				// Any other request code, which here is the confirmation screen, returns the order
				// to pay and opens the payment screen with it.
				CartItemInfo orderInfo = (CartItemInfo) data
						.getSerializableExtra("orderInfo");
				Intent intent = new Intent(this, PayOrderActivity.class);
				intent.putExtra("orderInfo", orderInfo);
				startActivity(intent);
			}
		}
	}

	public void backfinish(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_all:

			// The non-cancelable dialog forces an explicit yes or no; only yes empties the cart
			// through the adapter.
			if (daAdapter.getAdapterList() != null) {
				final Dialog dialog = new Dialog(this, R.style.Dialog);
				dialog.setContentView(R.layout.delete_dialog);
				dialog.setCancelable(false);
				dialog.show();
				TextView txtcenter = (TextView) dialog
						.findViewById(R.id.txtcenter);
				txtcenter.setText("是否要清空购物车？");
				dialog.findViewById(R.id.yes).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								dialog.dismiss();
								daAdapter.deleteAll();
							}
						});
				dialog.findViewById(R.id.no).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
			}

			break;

		case R.id.submit_order:
			// Submitting needs a positive amount from the adapter; otherwise a toast asks the user
			// to choose goods.
			if (daAdapter.getAmount() <= 0) {
				ToastUtil.showToast("请选择商品");
			} else {
				submitOrder();
			}
			break;
		}
	}

	private void submitOrder() {
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.serverpath
						+ "/app/member/order/settle.action";
				String memberid = wApplication.getLoginInfo().getMemberid();
				AjaxParams params = new AjaxParams();
				List<Map<String, Integer>> orderList = daAdapter
						.getOrderList();
				String ids = "";
				String _quantity = "";
				// Each map is read as holding one entry, item id to quantity, and only its first
				// key is used; for [{12=2},{15=1}] the loop builds ids "12,15," and _quantity
				// "2,1,".
				for (Map<String, Integer> map : orderList) {
					String key = map.keySet().iterator().next().toString();
					ids += key + ",";
					_quantity += map.get(key) + ",";
				}

				// Trimming the last character drops the trailing comma, giving "12,15" and "2,1"
				// in the example.
				params.put("ids", ids.substring(0, ids.length() - 1));
				params.put("_quantity",
						_quantity.substring(0, _quantity.length() - 1));
				params.put("memberid", memberid);
				// The token header is set on the shared XRFinalHttp instance just before the post,
				// so the settle call carries the current login token.
				XRFinalHttp.getInstance().addHeader("token",
						WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().post(url, params,
						new ToothAjaxCallBack("", this, true) {

							@Override
							public void onSuccess(String response) {
								super.onSuccess(response);
								try {
									JSONObject js = new JSONObject(response
											.toString());
									if (js.get("status").equals("0")) {
										Intent intent = new Intent();
										// The parsed reply is kept in a field because
										// onActivityResult needs it again after an address is
										// chosen.
										orderListInfo = JSON.parseObject(
												js.getString("res"),
												OrderListInfo.class);
										List<ReceiverItemInfo> orderItemList = orderListInfo
												.getReceivers();
										// A null or empty receiver list sends the member to pick
										// an address, with fromShopCar set; otherwise confirmation
										// opens directly.
										if (orderItemList == null
												|| orderItemList.size() == 0) {
											intent.setClass(
													ShoppingCarActivity.this,
													ReceiveListActivity.class);
											intent.putExtra("fromShopCar", true);
											startActivityForResult(intent, 2);

										} else {
											intent.putExtra("orderListInfo",
													orderListInfo);
											intent.setClass(
													ShoppingCarActivity.this,
													OrderConfirmActivity.class);
											startActivityForResult(intent, 1);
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
								System.out.println("7777777777777");
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
