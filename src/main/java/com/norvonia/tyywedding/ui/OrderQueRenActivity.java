/*
 * Shows an order confirmation screen built from the JSON string passed in the "data" extra.
 * jiexidata parses the "res" object into the order items and the receivers, binds them to the two
 * list views and calls calculateCount, which writes the payable total into amount_price. The
 * check_yue listener subtracts the balance from the total that was on screen when onCreate
 * finished. tijiao starts a background thread running HttpPostData. That method reads the checked
 * receiver from contactListAdapter.check and each item's payment type from adapter.selectqd, posts
 * the order as JSON, and opens MyOrderActivity2 when the status is "true".
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.adapter.ContactListAdapter;
import com.norvonia.tyywedding.adapter.Order_querenListAdapter;
import com.norvonia.tyywedding.model.ContactMel;
import com.norvonia.tyywedding.model.OrderListMel;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.NumberFormatUtils;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.util.Util;
import com.norvonia.tyywedding.view.ScrollviewListView;

import cz.msebera.android.httpclient.client.ClientProtocolException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderQueRenActivity extends BaseActivity {
	/**
	 * Order item rows, replaced by the parsed "items" array in jiexidata; the indexes of this list
	 * are the keys of adapter.selectqd.
	 */
	@ViewInject(id=R.id.orderlist)private List<OrderListMel>data=new ArrayList<OrderListMel>();
	private List<ContactMel>contactdata=new ArrayList<ContactMel>();
	String json;
	OrderListMel listMel;
	ScrollviewListView orderlist,contactlist;
	Order_querenListAdapter adapter;
	ContactListAdapter contactListAdapter;
	double dj_money,youhui,xianshi_price;
	@ViewInject(id=R.id.check_yue)CheckBox check_yue;
	TextView amount,amount_price;
	boolean isuse_yue=false,is_dingjin=false;
	/**
	 * yue holds the "balance" value from the payload; a zero balance disables check_yue.
	 */
	double yue=0,use_yue_p=0;
	double totalprice=0;//订单总额
	/**
	 * receiver_id stays "" until HttpPostData finds a checked receiver, and an empty value stops
	 * the submission.
	 */
	String token,receiver_id="";//联系人id
	public OrderQueRenActivity() {
		super(R.layout.orderqueren);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		amount=(TextView) findViewById(R.id.amount);
		amount_price=(TextView) findViewById(R.id.amount_price);
		
		json=getIntent().getStringExtra("data");
		System.out.println(json);
		contactlist=(ScrollviewListView) findViewById(R.id.contactlist);
		orderlist=(ScrollviewListView) findViewById(R.id.orderlist);
		jiexidata();
		// bottomprice is read once, after jiexidata has filled amount_price through
		// calculateCount, so every toggle of check_yue works from this starting total.
		final double bottomprice=Double.parseDouble(amount_price.getText().toString());
		check_yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// With a zero balance only a toast appears and isuse_yue keeps its value.
				if(yue==0){
					ToastUtil.showToast("您没有余额！");
				}else{
					if(isChecked){
						isuse_yue=true;
						// Example: with bottomprice 500 and yue 120 the display shows 380; with
						// yue 600 it shows 0.0; with equal values it shows 0 through this first
						// branch.
						if(bottomprice>=yue){
							double money=bottomprice-yue;
							amount_price.setText(NumberFormatUtils.format(money+""));
						}else{
							if(yue>bottomprice){
								amount_price.setText("0.0");
							}
						}
					}else{
						isuse_yue=false;
						amount_price.setText(NumberFormatUtils.format(bottomprice+""));
					}
				}
			}
		});
	}
	/**
	 * Any exception, such as a missing key or a non-numeric balance, ends parsing silently, so the
	 * steps after it (adapters, calculateCount) do not run.
	 */
	private void jiexidata() {
		JSONObject js;
		try {
			JSONObject jsonobj = new JSONObject(json);
			 js=jsonobj.getJSONObject("res");
			token=js.getString("token");
			yue=Double.parseDouble(js.getString("balance"));//用户余额
			if(yue==0){
				check_yue.setEnabled(false);
			}else{
				check_yue.setEnabled(true);
			}
			check_yue.setText("使用余额  "+js.getString("balance"));
			totalprice=Double.parseDouble(js.getString("effectivePrice"));//订单总额
			 data = JSON.parseArray(js.optString("items"), OrderListMel.class);
			 contactdata = JSON.parseArray(js.optString("receivers"), ContactMel.class);
			
			adapter = new Order_querenListAdapter(this, data,this);
			orderlist.setAdapter(adapter);
			
			contactListAdapter = new ContactListAdapter(this, contactdata);
			contactlist.setAdapter(contactListAdapter);
			calculateCount();
			} catch (Exception e) {
			}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void backfinish(View v) {
		finish();
	}
	public void tijiao(View v){
		jiesuan();
	}
	private void jiesuan() {
		// HttpPostData does blocking network I/O, so it runs off the UI thread; its toasts are
		// posted back to the UI thread.
		Thread thread2 = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpPostData();
			}
		});
		thread2.start();

	}
	private void HttpPostData() {
		try {
			// If several receivers are checked, the loop keeps overwriting receiver_id, so the
			// last checked index wins.
			for( int i=0;i<contactListAdapter.check.size();i++){
				if(contactListAdapter.check.get(i)){
					receiver_id=contactdata.get(i).getId();
				}
			}
				if (receiver_id.equals("")) {
					Util.toastMessage(this, "完善联系人联系方式!");
					return;
				}
				
				// Builds one {type, id} object for each item index that has an entry in selectqd,
				// such as the "payment" default that calculateCount fills in.
				JSONArray ja = new JSONArray();
				try {
					//将支付类型和编号封装到JSON对象里
					if(adapter.selectqd.size()>0){
						for(int i=0;i<data.size();i++){
							if(adapter.selectqd.containsKey(i)){
								JSONObject js=new JSONObject();
								js.put("type", adapter.selectqd.get(i));
								js.put("id", data.get(i).getId());
								ja.put(js);
							}
						}
					}
				} catch (Exception e) {
				}
				HttpClient httpclient = new DefaultHttpClient();
				// The session token from wApplication goes into the query string; the cart token
				// parsed from the payload goes into the body as cartToken.
				String uri = Constants_server.serverpath+"/app/member/order/create/do.action" + "?token=" + wApplication.getToken();
				HttpPost httppost = new HttpPost(uri);
				httppost.addHeader("Content-Type", "application/json");
				JSONObject obj = new JSONObject();
				obj.put("ids", getIntent().getStringExtra("ids"));
				obj.put("cartToken",token);
				obj.put("receiverId", receiver_id);
				// useBalance is sent as the text "true" or "false".
				obj.put("useBalance", isuse_yue+"");
				obj.put("items", ja);
					
				httppost.setEntity(new StringEntity(obj.toString()));
				HttpResponse response = httpclient.execute(httppost);
			// A response other than 200 produces no message.
			if (response.getStatusLine().getStatusCode() == 200) {
				String rev = EntityUtils.toString(response.getEntity());
				try {
					JSONObject jss=new JSONObject(rev);
					if (jss.getString("status").equals("true")) {
						Intent intent=new Intent(context, MyOrderActivity2.class);
						intent.putExtra("json", jss+"");
						startActivity(intent);
					}else{
						Util.toastMessage(this, jss.getString("message"));
					}
				} catch (Exception e) {
					e.getMessage();
					System.out.println(e.getMessage());
				}
		
		   }
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			Util.toastMessage(this, "网络异常！");
		} catch (Exception e) {
			e.getMessage();
		}
	}
	/**
	 * 计算订单应付总额
	 */
	public void calculateCount() {
		double amount=0.0;
		//在用户不单独选择的情况下为全款
		if(adapter.selectqd.size()==0){
			for(int i=0;i<data.size();i++){
				adapter.selectqd.put(i, "payment");
			}
		}
		for (int i = 0; i < data.size(); i++) {
			System.out.println(",,,,,,,,"+adapter.selectqd);
			if(data.get(i).getSupportEarnest().equals("true")){
				if(adapter.selectqd.containsKey(i)){
					if(adapter.selectqd.get(i).equals("earnest")){
						double eaenest=Double.parseDouble(data.get(i).getEarnestPayable());
						amount+=eaenest;
					}else if(adapter.selectqd.get(i).equals("payment")){
						double quankuan = Double.parseDouble(data.get(i).getAmountPayable());
						amount+=quankuan;
					}
				}
			}else{
				double quankuan = Double.parseDouble(data.get(i).getAmountPayable());
				amount+=quankuan;
			}
		}
		if(isuse_yue){
			amount=amount-yue;
			
		}
		amount_price.setText(NumberFormatUtils.format(""+amount));
		System.out.println("======================="+amount);
	}
}
