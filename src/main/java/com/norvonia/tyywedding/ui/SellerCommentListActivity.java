/*
 * Shows a paged, pull-to-refresh list of reviews for either a company or a product, chosen by the
 * commentType intent extra. onCreate makes this activity the list's refresh and load-more
 * listener, then loads page one. onRefresh goes back to page one, and onLoadMore requests the next
 * page and appends it. Both request paths first check the connectivity state shared in
 * WeddingApplication, build the same kind of URL, and parse the "res" array into SellerReview
 * objects for the adapter. The page and perPage counters keep these calls in step, and onLoad
 * closes whichever spinner is showing.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SellerCommentAdapter;
import com.norvonia.tyywedding.model.SellerReview;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellerCommentListActivity extends Activity implements CustomListView.IXListViewListener{
	public Context context;
	public WeddingApplication wApplication;
	public FinalHttp finalHttp;
	
	private CustomListView data_listview;
	private RelativeLayout img_display_layout;
	
	private List<SellerReview> dataList;
	private String companyid,prod_id;
	private SellerCommentAdapter sellerCommentAdapter;
	
	/**
	 * page is the last page loaded and perPage is the page a load-more is asking for. pageSize is
	 * sent as the page length on every request.
	 */
	private int commentType,page=1,perPage=1,pageSize=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_comment_list);
		
		// Only one of companyid and prod_id is read here; the URL builders send any type other
		// than 0 to the product endpoint.
		commentType = getIntent().getIntExtra("commentType", 0);// 0：公司商家，1：商品
		if (commentType == 0) {
			companyid=getIntent().getStringExtra("companyid");
		}else if (commentType == 1) {
			prod_id=getIntent().getStringExtra("prod_id");
		}
		
		context = this;
		// getdata and onLoadMore refresh and test this snapshot, first taken here. Without an
		// available Wi-Fi or mobile connection, neither sends a request.
		WeddingApplication.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity
				.getActiveNetworkInfo();
		finalHttp = ((WeddingApplication) getApplication())
				.getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		data_listview = (CustomListView) findViewById(R.id.data_list);
		img_display_layout=(RelativeLayout) findViewById(R.id.img_display_layout);
		sellerCommentAdapter=new SellerCommentAdapter(this);
		data_listview.setAdapter(sellerCommentAdapter);
		// The adapter is handed the image display layout found just above, so that lookup has to
		// come before this call.
		sellerCommentAdapter.setImg_display_layout(img_display_layout);
		// Enables the load-more gesture; with the listener set below, pulls call back into
		// onRefresh and onLoadMore here.
		data_listview.setPullLoadEnable(true);
		data_listview.setXListViewListener(this);
		
		// init is true only for this first load; refresh and load-more pass false to
		// ToothAjaxCallBack.
		getdata(true);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays push_right_out for the closing screen, with no enter animation.
		overridePendingTransition(0, R.anim.push_right_out);
	}
	public void backfinish(View v) {
		finish();
	}
	
	@Override
	public void onRefresh() {
			if (dataList != null) {
				dataList.clear();
			}
			// Resets to the first page; getdata then replaces dataList with the result instead of
			// appending to it.
			page = 1;
			getdata(false);
	}
	
	// 加载第一页评论
	private void getdata(boolean init) {
		try {
			WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = "";
				if (commentType == 0) {// 公司列表
					// Example: companyid 7 on page 1 gives
					// listcompany.action?companyid=7&pageNumber=1&pageSize=10 after the server
					// path.
					url = Constants_server.serverpath + "/app/review/listcompany.action?companyid="+companyid+"&pageNumber="+page+"&pageSize="+pageSize;
				}else {// 商品列表
					url = Constants_server.serverpath + "/app/review/listproduct.action?productid="+prod_id+"&pageNumber="+page+"&pageSize="+pageSize;
				}
				// The current login token goes in a request header before the GET is sent.
				XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().get(url,new ToothAjaxCallBack("", context, init) {
							@Override
							public void onSuccess(String o) {
								super.onSuccess(o);
								try {
									JSONObject js = new JSONObject(o.toString());
									// Only a status string of "0" or "true" counts as success; any
									// other value leaves the shown list as it was.
									if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
										// The refresh-time label is updated only on a successful
										// reply, using the current time in yyyy-MM-dd HH:mm form.
										data_listview.setRefreshTime(StringUtils.dateToStrByFormat(new Date(),"yyyy-MM-dd HH:mm"));// 刷新时间
										if (js.get("status").equals("0") || js.get("status").equals("true")) {
											onLoad();
												JSONArray ja=js.getJSONArray("res");
												List<SellerReview> list = JSON.parseArray(ja.toString(),SellerReview.class);
												// The first page replaces the whole list, so a
												// refresh never keeps rows from pages loaded
												// earlier.
												dataList = list;
												sellerCommentAdapter.setAdapterList(dataList);
												sellerCommentAdapter.notifyDataSetChanged();
										} else {
											onLoad();
										}
									} else {
										onLoad();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							};

							@Override
							public void onFailure(Throwable t, int errorNo,String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								onLoad();
							}
						});
			} else {
				onLoad();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onLoadMore() {
		try {
			WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {
				// Example: with page 2 loaded, perPage becomes 3 and pageNumber=3 is requested;
				// page moves to 3 only in onSuccess.
				perPage = page + 1;
				String url = "";
				if (commentType == 0) {// 公司列表
					url = Constants_server.serverpath + "/app/review/listcompany.action?companyid="+companyid+"&pageNumber="+perPage+"&pageSize="+pageSize;
				}else {// 商品列表
					url = Constants_server.serverpath + "/app/review/listproduct.action?productid="+prod_id+"&pageNumber="+perPage+"&pageSize="+pageSize;
				}
				XRFinalHttp.getInstance().get(url,new ToothAjaxCallBack("", context, false) {
							@Override
							public void onSuccess(String o) {
								super.onSuccess(o);
								try {
									JSONObject js = new JSONObject(o.toString());
									if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
										onLoad();
										JSONArray ja=js.getJSONArray("res");
										List<SellerReview> list = JSON.parseArray(ja.toString(), SellerReview.class);
										// Appends to the list that getdata set, so this path
										// relies on a first page already held in dataList.
										dataList.addAll(list);
										sellerCommentAdapter.setAdapterList(dataList);
										sellerCommentAdapter.notifyDataSetChanged();
										// Advancing page only here means a failure or a bad status
										// leaves page unchanged, and the next load-more asks for
										// the same page again.
										page=perPage;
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
			} else {
				onLoad();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stops both the pull-to-refresh and the load-more indicators, so any outcome of either
	 * request can call it without knowing which gesture started it.
	 */
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
	}	
	
}
