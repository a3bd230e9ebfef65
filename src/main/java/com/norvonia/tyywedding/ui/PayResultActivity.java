/*
 * Shows a static payment-result layout. A back press closes it with the push_right_out exit
 * animation, while backfinish just finishes.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;

import net.tsz.afinal.FinalHttp;

public class PayResultActivity extends Activity{

		public Context context;
		public FinalHttp finalHttp;
		public WeddingApplication wApplication;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_pay_result);
			context = this;
			finalHttp = ((WeddingApplication) this.getApplication()).getFinalHttp();
			wApplication = (WeddingApplication) this.getApplication();
		}
		
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			// This is called after super.onBackPressed has finished the activity, so it sets the
			// closing transition: 0 gives no enter animation, and push_right_out plays on exit.
			overridePendingTransition(0, R.anim.push_right_out);
		}
		
		public void backfinish(View v) {
			finish();
		}
}
