/*
 * Pays one order. The order and amount come from the intent, and the payment call is shared with
 * the other payment screens. payMethod turns the radio choice into a method name. submitPay posts
 * the payment. toPayConfim opens the confirmation and closes the paying screen with result 1.
 * OrderPayActivity and EnterAccountActivity also use these static helpers, so their behaviour is
 * shared.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.CartItemInfo;
import com.norvonia.tyywedding.model.OrderInfo;
import com.norvonia.tyywedding.model.PayResult;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 订单支付
 * Pays one order: "payInfo" (an OrderInfo, from the order list, with the "useBalance" the member
 * may use) or "orderInfo" (from the cart). The payment is submitted with the chosen method and
 * its record is shown by PayConfimActivity.
 */
public class PayOrderActivity extends BaseActivity {
	@ViewInject(id = R.id.company)
	TextView company;
	@ViewInject(id = R.id.sn)
	TextView sn;
	@ViewInject(id = R.id.amount)
	TextView amount;
	@ViewInject(id = R.id.check_yue)
	CheckBox check_yue;
	@ViewInject(id = R.id.pay_type)
	RadioGroup pay_type;
	private String ordersn;

	public PayOrderActivity() {
		super(R.layout.payorder);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// payInfo is checked first. Without it, "orderInfo" must be present, because it is read
		// without a null check.
		OrderInfo payInfo = (OrderInfo) getIntent().getSerializableExtra("payInfo");
		if (payInfo != null) {
			ordersn = payInfo.getSn();
			company.setText(payInfo.getCompanyName());
			amount.setText("应付：¥" + payInfo.getAmountPayable());
		} else {
			CartItemInfo orderInfo = (CartItemInfo) getIntent().getSerializableExtra("orderInfo");
			// For a cart item, its id is sent as the sn.
			ordersn = orderInfo.getId();
			company.setText(orderInfo.getCompanyname());
			amount.setText("应付：¥" + orderInfo.getPrice());
		}
		sn.setText("订单编号：" + ordersn);
		// Without a balance the box cannot be ticked.
		double useBalance = getIntent().getDoubleExtra("useBalance", 0);
		check_yue.setText("使用余额  " + useBalance);
		check_yue.setEnabled(useBalance > 0);
	}

	public void backfinish(View v) {
		finish();
	}

	public void pay(View v) {
		// isChecked() + "" gives "true" or "false", the form the server is sent.
		submitPay(this, ordersn, payMethod(pay_type), check_yue.isChecked() + "");
	}

	/**
	 * The method ticked in the pay_type group: alipay unless WeChat or UnionPay is chosen.
	 */
	static String payMethod(RadioGroup pay_type) {
		// Maps the selection to the server's method name, for example the WeChat button gives
		// "weixinpay".
		switch (pay_type.getCheckedRadioButtonId()) {
		case R.id.weixin:
			return "weixinpay";
		case R.id.yinlian:
			return "unionpay";
		default:
			return "alipay";
		}
	}

	/** Posts the payment of sn (one sn or a comma list); the answer goes to toPayConfim. */
	static void submitPay(final Activity activity, String sn, String payMethod, String useBalance) {
		// The token travels as a form parameter here, not as a header.
		String url = Constants_server.serverpath + "/app/member/payment/submit.action";
		AjaxParams params = new AjaxParams();
		params.put("type", "payment");
		params.put("payMethod", payMethod);
		params.put("sn", sn);
		params.put("useBalance", useBalance);
		params.put("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, toPayConfim(activity, url));
	}

	/**
	 * The answer to a payment or a recharge: on success the payment record in "res" (sn,
	 * paymethod, paymoney) opens PayConfimActivity, and the paying screen closes with result code
	 * 1; otherwise the server's message is shown.
	 */
	static ToothAjaxCallBack toPayConfim(final Activity activity, String url) {
		return new ToothAjaxCallBack("", activity, true, url) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o);
					// Both "0" and "true" count as success.
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						PayResult payResult = JSON.parseObject(js.getString("res"), PayResult.class);
						Intent intent = new Intent(activity, PayConfimActivity.class);
						intent.putExtra("payResult", payResult);
						activity.startActivity(intent);
						// The result is set before finish so the calling screen receives code 1
						// and can refresh.
						activity.setResult(1);
						activity.finish();
					} else {
						ToastUtil.showToast(js.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
}
