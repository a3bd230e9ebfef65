/*
 * Shows the member's orders from the server's order list endpoint, skipping cancelled ones, and
 * switches between the list and an empty placeholder. initdata replaces the list with page 1, and
 * onLoadMore appends the next page. A reload can come from pull-to-refresh, a tap on the
 * placeholder, message 1 from the adapter through mHandler, an activity result code of 1, or the
 * payment-exit broadcast. The receiver for that broadcast is registered in onCreate and
 * unregistered in onBackPressed and backfinish, and onLoad ends the list's refresh and load-more
 * indicators after every request.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.MyOrderAdapter;
import com.norvonia.tyywedding.model.OrderInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderActivity extends Activity implements CustomListView.IXListViewListener {
	private CustomListView data_list;
	private Handler mHandler;
	private MyOrderAdapter myOrderAdapter;
	/**
	 * Number of the last page loaded; a reload resets it to 1, and load-more advances it only
	 * after a successful response.
	 */
	private int page=1;
	/**
	 * Page number the current load-more request asks for; it is copied into page once that page is
	 * accepted.
	 */
	private int perPage = 1;
	public FinalHttp finalHttp;
	public Context context;
	public WeddingApplication wApplication;
	/**
	 * Orders on screen, with cancelled ones left out; a reload clears and refills it, and
	 * load-more appends to it.
	 */
	List<OrderInfo> listOrderInfo = new ArrayList<OrderInfo>();
	private RelativeLayout empty;
	private int pageSize = 3;
	private double useBalance;
	MyBroadcastReceiver receiver;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		context = this;

		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		data_list = (CustomListView) findViewById(R.id.data_list);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(this);
		empty = (RelativeLayout) findViewById(R.id.empty);
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initdata();
			}
		});
		// The balance extra may arrive as a String or as a double. An empty or missing string
		// falls back to the double extra with default 0, so "12.5" gives 12.5 and no extra gives
		// 0.0. A non-numeric string makes parseDouble throw.
		String blance = getIntent().getStringExtra("useBalance");
		if(TextUtils.isEmpty(blance)){
			useBalance = getIntent().getDoubleExtra("useBalance",0);
		}else{
			useBalance = Double.parseDouble(blance);
		}
		
		// Created before the adapter because the adapter receives it; message what 1 marks a
		// finished payment and reloads the whole list.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: // 支付完成 1
					initdata();	//从新加载订单列表
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};
		myOrderAdapter = new MyOrderAdapter(this,useBalance, mHandler);
		data_list.setAdapter(myOrderAdapter);
		initdata();
		registBroad();
	}

	@Override
	public void onBackPressed() {
		unregistBroad();
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}
	public void backfinish(View v){
		unregistBroad();
		finish();
	}
	
	/**
	 * 获取订单列表数据
	 */
	private void initdata() {
		// 初始化数据
		String url = Constants_server.serverpath+ "/app/member/order/list.action";
		// The token header is set on the shared XRFinalHttp instance before the request is sent.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		
		AjaxParams param = new AjaxParams();
		param.put("pageNumber", "1");
		// A reload fetches up to 1000 orders as one page. Load-more then appends further pages of the same size.
		param.put("pageSize", String.valueOf(1000));
			XRFinalHttp.getInstance().get(url, param,new ToothAjaxCallBack("", this, true) {
				@Override
				public void onSuccess(String o) {
					super.onSuccess(o);
					try {	
						JSONObject js = new JSONObject(o.toString());
						// The list is cleared and page reset before the status is checked, so any
						// parsed response drops the previous contents.
						if (listOrderInfo != null) {
							listOrderInfo.clear();
						}
						page = 1;
						onLoad();
						// js.get returns the raw value, so this matches only a status sent as the
						// string "0"; a numeric 0 arrives as an Integer and is not equal.
						if (js.get("status").equals("0")) {
							List<OrderInfo> list = JSON.parseArray(
									js.getString("res"), OrderInfo.class);
							if (list != null && list.size() > 0) {
								for (OrderInfo info : list) {
									// Orders whose display status is the cancelled label are
									// skipped; all others are kept in server order.
									if (info.getShowstatus()
											.equals("已取消")) {

									} else {
										listOrderInfo.add(info);
									}
								}
							}

							// An empty result hides the list and shows the placeholder, which
							// reloads when tapped.
							if (listOrderInfo != null
									&& listOrderInfo.size() == 0) {
								empty.setVisibility(View.VISIBLE);
								data_list.setVisibility(View.GONE);
							} else {
								data_list.setVisibility(View.VISIBLE);
								empty.setVisibility(View.GONE);
							}
							
							((MyOrderAdapter) myOrderAdapter)
									.setAdapterList(listOrderInfo);
							((MyOrderAdapter) myOrderAdapter)
									.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
						onLoad();
					}

				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					System.out.println("7777777777777");
					onLoad();
				}
			});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 reloads the list, whatever the request code was.
		if(resultCode==1){
			initdata();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	public void registBroad()
	{
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();  
		filter.addAction(WeiXinPayExitActivity.FINISH_ACTIVITY);
		registerReceiver(receiver, filter);
	}
	
	public void unregistBroad()
	{
		unregisterReceiver(receiver);
	}
	       
	      class MyBroadcastReceiver extends BroadcastReceiver {  
	  
	        @Override  
	        public void onReceive(Context con, Intent intent) {  
	            String action = intent.getAction();  
	            // The payment-exit action reloads the list from page 1.
	            if(action.equals(WeiXinPayExitActivity.FINISH_ACTIVITY)) {
	            	initdata();
		    	}
	        }         
	    }  	
	

	@Override
	public void onRefresh() {
		page = 1;
		initdata();

	}

	@Override
	public void onLoadMore() {
		// Example: with page = 1, this requests page 2 with 1000 items per page.
		perPage = page + 1;
		String url = Constants_server.serverpath+ "/app/member/order/list.action";
		AjaxParams param = new AjaxParams();
		param.put("pageNumber", String.valueOf(perPage));
		param.put("pageSize", String.valueOf(1000));
		XRFinalHttp.getInstance().get(url, param, new ToothAjaxCallBack("",
		context, true) {

			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);

				try {
					JSONObject js = new JSONObject(o.toString());

					if (js.get("status").equals("0")) {
						onLoad();
						List<OrderInfo> list = JSON.parseArray(
								js.getString("res"), OrderInfo.class);
						if (list != null && list.size() > 0) {
							for (OrderInfo info : list) {
								if (info.getShowstatus()
										.equals("已取消")) {

								} else {
									// Rows are appended to the same list instance, and the adapter
									// is only notified later, with no second call to
									// setAdapterList.
									listOrderInfo.add(info);
								}
							}
						}

						if (listOrderInfo != null
								&& listOrderInfo.size() == 0) {
							empty.setVisibility(View.VISIBLE);
							data_list.setVisibility(View.GONE);
						} else {
							data_list.setVisibility(View.VISIBLE);
							empty.setVisibility(View.GONE);
						}
						
						myOrderAdapter.notifyDataSetChanged();
						
						// Page advances only after an accepted response, so a failed or rejected
						// load-more asks for the same page next time.
						page = perPage;
					}
				} catch (Exception e) {
					e.printStackTrace();
					onLoad();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				onLoad();
			}
		});
	}

	/**
	 * Both indicators are stopped because either a refresh or a load-more may be the request that
	 * just ended.
	 */
	private void onLoad() {
		data_list.stopRefresh();
		data_list.stopLoadMore();
	}

}
