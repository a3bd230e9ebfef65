/*
 * Opens the seller detail layout and keeps the context, the application's shared FinalHttp and the
 * WeddingApplication in public fields. The back key finishes with a slide-right exit animation,
 * while backfinish closes it without one.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;

import net.tsz.afinal.FinalHttp;

public class ProductDetailActivity extends Activity {
	public Context context;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_product_seller_detail);
		context = this;
		finalHttp = ((WeddingApplication)this.getApplication()).getFinalHttp();
		wApplication = (WeddingApplication)this.getApplication();
	}
	
	/*
	* 对返回键进行监听
	* @see android.app.Activity#onBackPressed()
	*/
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}
	
	public void backfinish(View v){
		finish();
	}
}
