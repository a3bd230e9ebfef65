/*
 * Lists the products of one gift promotion, chosen by the "type" intent extra: 0, 1 or 2 map to a
 * title and a promotion name. The data is fetched only when the shared network info shows an
 * available Wi‑Fi or mobile connection. The gifts list is both the adapter's list and the target
 * of each reload. A tap opens a detail screen that depends on type. A result with request code 120
 * posts a claim for a receiver and a product.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.LimitProductAdapter;
import com.norvonia.tyywedding.entity.LimitProduct;
import com.norvonia.tyywedding.entity.LimitPromotion;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class HomePageGiftActivity extends Activity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView back;
	private WebView webView;
	private int type;
	private ListView listView;
	private Context context;
	/**
	 * The same list instance is given to the adapter, so clearing and refilling it followed by
	 * notifyDataSetChanged is enough to redraw.
	 */
	private List<LimitProduct> gifts = new ArrayList<LimitProduct>();
	private LimitProductAdapter adapter;
	/**
	 * Indexed by type in step with promotionNames: 0 is this week, 1 is next week, 2 is hot
	 * products.
	 */
	private String[] TYPE_NAME = new String[] { "本周礼品", "下周礼品", "热门商品" };
	private String[] promotionNames = new String[] { "freeGiftsWeek",
			"freeGiftsNextWeek", "hotProduct" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_gift);
		listView = (ListView) findViewById(R.id.listview);
		context = this;
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);

		// Defaults to -1 when the extra is absent.
		type = getIntent().getIntExtra("type", -1);
		adapter = new LimitProductAdapter(this, gifts, promotionNames[type]);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The title and the request are set only for types 0 to 2.
		if (type >= 0 && type <= 2) {
			title.setText(TYPE_NAME[type]);
			loadData(promotionNames[type]);
		}
	}

	private void loadData(String name) {
		try {
			// With no network info, or a connection that is neither Wi‑Fi nor mobile, no request
			// is made and the list stays empty.
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.getTypeGiftUrl(name);
				XRFinalHttp.getInstance().get(url,
						new ToothAjaxCallBack("", context, false) {
							@Override
							public void onSuccess(String result) {
								super.onSuccess(result);
								try {
									JSONObject js = new JSONObject(result
											.toString());
									// org.json's getBoolean accepts a boolean or the string
									// "true"/"false"; any other status value throws and lands in
									// the catch, leaving the old rows.
									if (js.getBoolean("status")) {
										gifts.clear();
										// The "promotion" object is re-serialised and bound to
										// LimitPromotion so that its product list can be copied
										// into gifts.
										LimitPromotion data=JSON.parseObject(js.getJSONObject("promotion").toString(),LimitPromotion.class);
										gifts.addAll(data.getProducts());
										adapter.notifyDataSetChanged();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent = null;
		// The detail screen follows type only; 0 and 1 have their own screens and every other
		// value opens the hot-gift screen.
		if (type == 0) {
			intent = new Intent(context, ThisWeekGiftDetil.class);
		} else if (type == 1) {
			intent = new Intent(context, NextWeekGiftDetil.class);
		} else {
			intent = new Intent(context, HotGiftDetil.class);
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// Request code 120: an OK result carries receiverId and prod_id, which are sent as a
		// claim. Any other result shows a failure toast.
		case 120:
			if (resultCode == Activity.RESULT_OK) {
				String receiverId = data.getStringExtra("receiverId");
				String prod_id = data.getStringExtra("prod_id");
				lingqu(receiverId,prod_id);
			} else {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "领取失败", 0).show();
			}
			 break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Posts receiverId and productId with the session token, under the same network check as
	 * loadData. A status of "0" or "true" toasts success; otherwise the server's message is shown.
	 */
	public void lingqu(String receiverId,String prod_id){
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.getLiPinUrl();
				AjaxParams params=new AjaxParams();
				params.put("receiverId", receiverId);
				params.put("productId", prod_id);
				XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().post(url,params,
						new ToothAjaxCallBack("", context, true) {
							@Override
							public void onSuccess(String result) {
								super.onSuccess(result);
								try {
									JSONObject js = new JSONObject(result
											.toString());
									// The message is read before the status is checked, so a reply
									// without "message" throws and no toast appears.
									String message=js.getString("message");
									if ("0".equals(js.getString("status"))||"true".equals(js.getString("status"))) {
										Toast.makeText(context, "领取成功", 0).show();
									}else{
										Toast.makeText(context, message, 0).show();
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
