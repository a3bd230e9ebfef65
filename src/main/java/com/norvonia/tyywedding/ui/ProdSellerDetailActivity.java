/*
 * Sets up a seller detail screen: it reads the seller id from the intent and attaches a case
 * adapter to a scrolling list. Tapping any row opens ProductDetailActivity. getSellerList requests
 * the company detail for that id through the shared XRFinalHttp client and reads the response's
 * res object.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SellerDetailCaseAdapter;
import com.norvonia.tyywedding.adapter.SellerDetailVedioAdapter;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.view.ScrollviewListView;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class ProdSellerDetailActivity extends Activity {

	private ScrollviewListView seller_list_case;
	private ScrollviewListView seller_list_vedio;
	public Context context;
	public FinalHttp finalHttp;
	private String productCategoryid;
	public WeddingApplication wApplication;
	private String sellerId;
	private SellerDetailCaseAdapter sellerDetailCaseAdapter;
	private SellerDetailVedioAdapter sellerDetailVedioAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prod_seller_detail);
		context = this;
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
                Intent intent = getIntent();
		// If the extra is absent, sellerId is null and the request URL would end in "id=null".
		sellerId=intent.getStringExtra("sellerId");
		productCategoryid=intent.getStringExtra("sellerId");
		seller_list_vedio=(ScrollviewListView) findViewById(R.id.seller_list_vedio);
		
		sellerDetailCaseAdapter=new SellerDetailCaseAdapter(ProdSellerDetailActivity.this);
		
		seller_list_vedio.setAdapter(sellerDetailCaseAdapter);
		// The tapped position is not used, so every row opens the same product screen with no
		// extras.
		seller_list_vedio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data = new Intent(ProdSellerDetailActivity.this, ProductDetailActivity.class);
				startActivity(data);
			}
			
		});
		
	}
	/**
	 * Only sellerId shapes the request URL; none of the five parameters is used.
	 */
	private void getSellerList(String companytype,
			   String orderType,
			   String Areaid,
			   String startprice,
			   String endprice) {
		
		String url=Constants_server.serverpath;
		url=url+"/app/company/detail.action?id="+sellerId;
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("",
				context, true) {

			@Override
			public void onSuccess(String t) {

				super.onSuccess(t);
				try {
					JSONObject js = new JSONObject(t.toString());

					// get returns an Object, so this matches only when status is the string "0"; a
					// numeric 0 would not match.
					if (js.get("status").equals("0")) {

						JSONObject jo =js.getJSONObject("res");
					}
				} catch (Exception e) {
				}

				}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("7777777777777");
			}
		});
		
	}
	/**
	 * Plays the push_right_out exit animation when the back key is pressed, with no enter
	 * animation.
	 */
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    overridePendingTransition(0, R.anim.push_right_out);
	}
	
	
	/**
	 * Finishes without overriding the transition, unlike the back key path.
	 */
	public void backfinish(View v){
		this.finish();
	}
}
