/*
 * Lists the user's merchant applications from the memberregcompany endpoint in a paged,
 * pull-to-refresh list under a header row, and shows an empty view instead when the first page has
 * no entries. onCreate builds the list and a Handler that the adapter can signal with what 1 to
 * reload from page one, then loads the first page. onRefresh and onLoadMore share one page/perPage
 * scheme: a refresh replaces focusList and a load-more appends to it. When the screen is opened
 * with isApply set, it also shows a notice that the application was submitted and marks the stored
 * user info with issq "0".
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SellerApplyAdapter;
import com.norvonia.tyywedding.model.SellerApplyInfo;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class SellerStatusActivity extends Activity implements CustomListView.IXListViewListener{
	public Context context;
	public WeddingApplication wApplication;
	public FinalHttp finalHttp;
	private CustomListView data_list;
	private RelativeLayout empty;
	private List<SellerApplyInfo> focusList;
	private SellerApplyAdapter walletAdapter;
	/**
	 * page is the last page loaded and perPage is the page a load-more is asking for; page takes
	 * perPage's value only after that page arrives.
	 */
	private int page=1,perPage=1,pageSize=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_status);
		
		context = this;
		finalHttp = ((WeddingApplication) getApplication())
				.getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		finalHttp = ((WeddingApplication) getApplication())
				.getFinalHttp();
		empty = (RelativeLayout) findViewById(R.id.empty);

		data_list = (CustomListView) findViewById(R.id.data_list);
		// Inflated with a null parent, so the layout params on the XML root are not applied to the
		// header.
		LinearLayout headerView=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_seller_apply, null);
		data_list.addHeaderView(headerView);
		// Created in onCreate, so its messages run on the main thread. The adapter gets this
		// handler and can post what 1 to force a fresh first-page load with init true; other
		// message codes do nothing.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					page = 1;
					getdata(true);
					break;
				}
				super.handleMessage(msg);
			}
		};
		walletAdapter = new SellerApplyAdapter(this, handler);
		data_list.setAdapter(walletAdapter);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(this);
		// The first page is requested before the optional notice is built, so the load is already
		// under way when the dialog appears.
		getdata(true);
		
		//是否显示弹窗
		boolean isApply = getIntent().getBooleanExtra("isApply", false);
		if (isApply) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("商家申请已提交,请您耐心等待,稍后我们的客服会与您取得联系!");
			builder.setNegativeButton("好的",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
				}
			});
			
			AlertDialog ad = builder.create();
			ad.show();
			
			// Changes issq on the application's user info and stores it back through setUserInfo,
			// so later reads through wApplication see "0".
			WeddingUserInfo userInfo=wApplication.getUserInfo();//自动设为正在申请
			userInfo.setIssq("0");
			wApplication.setUserInfo(userInfo);
			
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	public void backfinish(View v) {
		finish();
	}
	
	public void apply(View v) {
		Intent intent = new Intent(this, SellerApplyActivity.class);
		// Opens the application form with request code 1.
		startActivityForResult(intent, 1);
	}

	private void getdata(boolean init) {
		String url = Constants_server.serverpath
				+ "/app/memberregcompany/list.action?pageNumber="+page+"&pageSize="+pageSize;
		// No connectivity check comes before this request; the token header is added before each
		// GET.
		XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url,new ToothAjaxCallBack("", context, init) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							if (js.getString("status").equals("0")|| js.getString("status").equals("true")) {
								data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(),"yyyy-MM-dd HH:mm"));// 刷新时间
								onLoad();
								List<SellerApplyInfo> applyList = JSON.parseArray(js.getString("res"),SellerApplyInfo.class);
								// The empty view is chosen only from the first-page result.
								// Example: a reply with "res" as [] shows the empty view and hides
								// the list, and focusList keeps its old value.
								if (applyList.size() == 0) {
									empty.setVisibility(View.VISIBLE);
									data_list.setVisibility(View.GONE);
								} else {
									data_list.setVisibility(View.VISIBLE);
									empty.setVisibility(View.GONE);
									focusList = applyList;
									walletAdapter.setAdapterList(focusList);
									walletAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							onLoad();
						}
					};

					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onLoad();
					}
				});
	}
	@Override
	public void onRefresh() {
			if (focusList != null) {
				focusList.clear();
			}
			page = 1;
			getdata(false);
	}
	
	@Override
	public void onLoadMore() {
			// Example: after page 1, perPage is 2 and pageNumber=2 is requested.
			perPage = page + 1;
			String url = Constants_server.serverpath
					+ "/app/memberregcompany/list.action?pageNumber="+perPage+"&pageSize="+pageSize;
			XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
			XRFinalHttp.getInstance().get(url,new ToothAjaxCallBack("", context, false) {
						@Override
						public void onSuccess(String o) {
							super.onSuccess(o);
							try {
								JSONObject js = new JSONObject(o.toString());
								if (js.getString("status").equals("0")
										|| js.getString("status").equals("true")) {
									onLoad();
									List<SellerApplyInfo> applyList = JSON.parseArray(js.getString("res"),SellerApplyInfo.class);
									// Appends to the list set by getdata; an empty page adds
									// nothing but still moves page forward.
									focusList.addAll(applyList);
									walletAdapter.setAdapterList(focusList);
									walletAdapter.notifyDataSetChanged();
									page = perPage;
								} else {
									onLoad();
								}
							} catch (Exception e) {
								e.printStackTrace();
								onLoad();
							}
						};

						@Override
						public void onFailure(Throwable t, int errorNo,	String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							onLoad();
						};
					});
	}
	
	/**
	 * Stops both list indicators, so every reply path can call it whichever gesture started the
	 * request.
	 */
	private void onLoad() {
		data_list.stopRefresh();
		data_list.stopLoadMore();
	}	
	
}
