/*
 * Recharges a member's wallet. pay checks the amount, builds the URL for the chosen payment method
 * from memberId and the amount, and posts it with the token header. toPayConfim handles the
 * answer. initMember sets the title and member, and it is called after the views are found,
 * because it writes to title.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

/**
 * 钱包充值
 * Recharges memberId's wallet through the recharge action of the chosen method (Alipay, WeChat,
 * UnionPay). The payment record in the answer is shown by PayConfimActivity, whose confirm
 * makes the wallet reload. PayRewardActivity pays a reward the same way.
 */
public class EnterAccountActivity extends BaseActivity {
	// Looked up in onCreate, not injected, because PayRewardActivity uses them too.
	TextView title;
	/**
	 * Package-private, so other screens in this package can use them.
	 */
	EditText money;
	RadioGroup pay_type;
	/** 充值的会员 */
	String memberId;

	public EnterAccountActivity() {
		super(R.layout.activity_enter_account);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = (TextView) findViewById(R.id.title);
		money = (EditText) findViewById(R.id.money);
		pay_type = (RadioGroup) findViewById(R.id.pay_type);
		initMember();
	}

	/**
	 * The logged-in member recharges their own wallet.
	 */
	void initMember() {
		title.setText("充值");
		// The logged-in member's id; the user info must exist.
		memberId = wApplication.getUserInfo().getId();
	}

	public void backfinish(View v) {
		finish();
	}

	public void pay(View v) {
		String sum = money.getText().toString();
		// The empty check comes first so parseDouble never sees "". For example "0" or "-5" shows
		// the toast, and "12.5" goes on.
		if (sum.equals("") || Double.parseDouble(sum) <= 0) {
			ToastUtil.showToast("请输入金额！");
			return;
		}
		String url;
		// No selection, or Alipay selected, falls to the default.
		switch (pay_type.getCheckedRadioButtonId()) {
		case R.id.weixin:
			url = Constants_server.getRewardWXUrl(memberId, Double.parseDouble(sum));
			break;
		case R.id.yinlian:
			url = Constants_server.getRewardYLUrl(memberId, Double.parseDouble(sum));
			break;
		default:
			url = Constants_server.getRewardZFBUrl(memberId, Double.parseDouble(sum));
			break;
		}
		// The token is set as a header on the shared XRFinalHttp instance, because the post
		// carries no parameters; the URL carries the member and amount.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		// On success, toPayConfim opens PayConfimActivity and closes this screen with result 1.
		XRFinalHttp.getInstance().post(url, PayOrderActivity.toPayConfim(this, url));
	}
}
