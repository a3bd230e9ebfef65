/*
 * Displays the order number, payment method and amount from the PayResult passed in the
 * "payResult" extra. Confirming sends the WeiXinPayExitActivity.FINISH_ACTIVITY broadcast and then
 * closes this screen.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.PayResult;

public class PayConfimActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_confirm);
		TextView order_sn = (TextView) findViewById(R.id.order_sn);
		TextView pay_type = (TextView) findViewById(R.id.pay_type);
		TextView amount = (TextView) findViewById(R.id.amount);
		// The extra must be present, because the getters below are called on it without a null
		// check.
		PayResult payResult = (PayResult) getIntent().getSerializableExtra("payResult");
		order_sn.setText(payResult.getSn());
		pay_type.setText(payResult.getPaymethod());
		amount.setText(payResult.getPaymoney());
	}

	public void backfinish(View v) {
		finish();
	}

	public void confim(View v) {
		// The broadcast goes out before this screen finishes, so receivers for that action are
		// notified first.
		Intent intent = new Intent(WeiXinPayExitActivity.FINISH_ACTIVITY);
		sendBroadcast(intent);
		backfinish(v);
	}

}
