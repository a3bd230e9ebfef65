/*
 * Confirms an order that is passed in through the intent. The adapter lists the order's items and
 * is given the pay-amount view. A receiver is taken from the intent, or else picked from the
 * order's own receivers, and the user can replace it with one chosen in ReceiveListActivity.
 * Pressing pay turns the cart token, balance, receiver id and per-item pay types into JSON and
 * posts it to the order-create endpoint. A response with status "0" opens MyOrderActivity. The
 * receiverId field is written only by showReceiveInfo and read by submitOrder, so a receiver must
 * be shown before submitting.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.OrderConfirmAdapter;
import com.norvonia.tyywedding.model.OrderCreateInfo;
import com.norvonia.tyywedding.model.OrderCreateInfoItem;
import com.norvonia.tyywedding.model.OrderItemInfo;
import com.norvonia.tyywedding.model.OrderListInfo;
import com.norvonia.tyywedding.model.ReceiverItemInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * <p>
 * 订单确定页
 * </p>
 * 
 */
public class OrderConfirmActivity extends Activity implements View.OnClickListener {
	public Context context;
	public WeddingApplication wApplication;
	public FinalHttp finalHttp;

	private OrderConfirmAdapter adapter;
	private OrderListInfo orderListInfo;
	private String receiverId;
	private ReceiverItemInfo defaultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		context = this;
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		ListView data_list = (ListView) findViewById(R.id.data_list);

		TextView pay_amount = (TextView) findViewById(R.id.pay_amount);
		adapter = new OrderConfirmAdapter(this, pay_amount);
		data_list.setAdapter(adapter);

		TextView pay = (TextView) findViewById(R.id.pay);
		pay.setOnClickListener(this);
		// 订单信息
		orderListInfo = (OrderListInfo) getIntent().getSerializableExtra(
				"orderListInfo");
		// 收货信息
		defaultReceiver = (ReceiverItemInfo) getIntent().getSerializableExtra(
				"defaultReceiver");
		// This must run after both extras are read: it dereferences orderListInfo, and it falls
		// back to the order's receivers only when no receiver was passed in.
		showData();

		// 切换收货人
		RelativeLayout select_receiver = (RelativeLayout) findViewById(R.id.select_receiver);
		select_receiver.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_receiver: {
			Intent intent = new Intent(this, ReceiveListActivity.class);
			intent.putExtra("fromShopCar", true);
			// Request code 2 is the one onActivityResult checks, together with result code 1.
			startActivityForResult(intent, 2);
			break;
		}
		case R.id.pay:
			submitOrder();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from request 2 replaces the receiver; any other result keeps the
		// current one.
		if (requestCode == 2
				&& resultCode == 1) {
			defaultReceiver = (ReceiverItemInfo) data
					.getSerializableExtra("defaultReceiver");
			showReceiveInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showData() {
		List<OrderItemInfo> orderItemList = orderListInfo.getItems();
		List<ReceiverItemInfo> receiverList = orderListInfo.getReceivers();
		adapter.setAdapterList(orderItemList);
		if (defaultReceiver == null) {
			// The loop has no break, so if several receivers are flagged default the last wins.
			// For example, [A(default), B, C(default)] picks C. If none is flagged, the first
			// receiver is used; an empty list leaves the receiver null.
			for (ReceiverItemInfo receiverItemInfo : receiverList) {
				if (receiverItemInfo.isDefault()) {
					defaultReceiver = receiverItemInfo;
				}
			}
			if (defaultReceiver == null && receiverList.size() > 0) {
				defaultReceiver = receiverList.get(0);
			}
		}
		showReceiveInfo();
	}

	private void showReceiveInfo() {
		if (defaultReceiver != null) {
			TextView consignee = (TextView) findViewById(R.id.consignee);
			TextView address = (TextView) findViewById(R.id.address);
			TextView phone = (TextView) findViewById(R.id.phone);

			consignee.setText("收货人：" + defaultReceiver.getConsignee());
			address.setText("收货地址：" + defaultReceiver.getAddress());
			phone.setText("电话：" + defaultReceiver.getPhone());

			// This is the only place receiverId is set. With no receiver it stays null and is sent
			// as null.
			receiverId = defaultReceiver.getId();
		}
	}

	/**
	 * 提交数据生成订单
	 * */
	private void submitOrder() {
		String url = Constants_server.serverpath
				+ "/app/member/order/create/do.action";
		AjaxParams params = new AjaxParams();

		// 提交创建订单数据
		OrderCreateInfo orderCreateInfo = new OrderCreateInfo();

		orderCreateInfo.setCarToken(orderListInfo.getToken());
		orderCreateInfo.setUseBalance(orderListInfo.getBalance());
		orderCreateInfo.setReceiverId(receiverId);
		Map<String, String> map = adapter.getPayTypeMap();
		List<OrderCreateInfoItem> items = new ArrayList<OrderCreateInfoItem>();
		// Builds one item per map entry, with the key as the item id and the value as its pay
		// type; {"12":"1"} becomes [{id:"12", type:"1"}]. Items follow the map's iteration order.
		for (String key : map.keySet()) {
			OrderCreateInfoItem item = new OrderCreateInfoItem();
			item.setId(key);
			item.setType(map.get(key));
			items.add(item);
		}
		orderCreateInfo.setItems(items);

		String data = JSON.toJSONString(orderCreateInfo);

		params.put("params", data);

		StringEntity entity = null;
		try {
			entity = new StringEntity(data, "UTF-8");
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		}

		XRFinalHttp.getInstance().addHeader("Content-Type",
				"application/json ; charset=utf-8");
		XRFinalHttp.getInstance().addHeader("contentType", "application/json");
		XRFinalHttp.getInstance().addHeader("dataType", "json");
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());

		XRFinalHttp.getInstance().post(url, entity, "application/json",
				new ToothAjaxCallBack("", OrderConfirmActivity.this, true) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// This compares against the string "0". A numeric status 0 parses as
							// an Integer, does not match, and falls through to the message toast.
							if (js.get("status").equals("0")) {
								Intent intent = new Intent();
								intent.putExtra("useBalance",
										orderListInfo.getBalance());
								intent.setClass(OrderConfirmActivity.this,
										MyOrderActivity.class);
								startActivityForResult(intent, 1);
							} else {
								ToastUtil
										.showToast(js.getString("message"), true);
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
}
