/*
 * Shows a seller's products in a pull-to-refresh list, paging with the pageNumber and pageSize
 * query parameters of the listbycompany endpoint. getdata fetches the page numbered by page and
 * replaces the list. onRefresh resets to page 1, and onLoadMore fetches the next page and appends
 * it. Tapping a row opens SetMealActivity for that product. Every response path ends in onLoad,
 * which stops the list's loading indicators.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SellerDetailCaseAdapter;
import com.norvonia.tyywedding.model.SellerProductItem;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class MealCaseActivity extends Activity implements CustomListView.IXListViewListener {
	private int page = 1;
	/**
	 * Page number requested by onLoadMore. It is copied into page only after a successful
	 * response, so a failed load asks for the same number again next time.
	 */
	private int perPage = 1;
	private int pageSize = 10;
	private static final Logger logger = new Logger(MealCaseActivity.class);
	public FinalHttp finalHttp;
	public Context context;
	public WeddingApplication wApplication;
	private CustomListView data_list;
	/**
	 * A message with what 1 reloads from page 1 and sets isDeleted; any other code is ignored.
	 */
	private Handler mHandler;
	private SellerDetailCaseAdapter sellerDetailCaseAdapter;
	private List<SellerProductItem> focusList;
	private boolean isDeleted;
	private String sellerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_case);
		context = this;
		sellerId = getIntent().getStringExtra("sellerId");
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		
		data_list=(CustomListView) findViewById(R.id.data_list);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(this);
		data_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent(context,SetMealActivity.class);
				// List positions are one ahead of focusList, so position 1 maps to index 0. The
				// id, the sellerId and the category id go to SetMealActivity.
				intent.putExtra("prod_id", focusList.get(position-1).getId());
				intent.putExtra("sellerId", sellerId);
				intent.putExtra("productCategoryid", focusList.get(position-1).getProducategoryid());
				startActivity(intent);
			}});
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					page = 1;
					getdata( true);
					isDeleted = true;
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		sellerDetailCaseAdapter=new SellerDetailCaseAdapter(this);
		data_list.setAdapter(sellerDetailCaseAdapter);
		getdata(true);
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}
	
	
	public void backfinish(View v){
		onBackPressed();
	}
	
	
	// 获取列表
	private void getdata(boolean init) {
		// With page 1 this requests "?id=<sellerId>&pageNumber=1&pageSize=10".
		String url = Constants_server.serverpath + "/app/product/listbycompany.action"+"?id="+sellerId+"&pageNumber="+page+"&pageSize="+pageSize;
		// The token header is set on the shared XRFinalHttp instance before the request.
		// onLoadMore does not call addHeader itself.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		// init is passed straight to ToothAjaxCallBack: true on first load and on a Handler
		// reload, false on pull-to-refresh.
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,init) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject js = new JSONObject(response.toString());
					// A status of "0" or "true" counts as success. Any other status only stops the
					// indicators and leaves the list as it was.
					if (js.getString("status").equals("0")
							|| js.getString("status").equals("true")) {
						data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(),"yyyy-MM-dd HH:mm"));
						onLoad();
						List<SellerProductItem> list = JSON.parseArray(js.getString("res"),SellerProductItem.class);
						// The parsed list replaces focusList, so a page-1 load discards earlier
						// items. onLoadMore later appends to this same list object.
						focusList = list;
						sellerDetailCaseAdapter.setAdapterList(focusList);
						sellerDetailCaseAdapter.notifyDataSetChanged();
					} else {
						onLoad();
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

	@Override
	public void onRefresh() {
		if(focusList!=null){
			// Old items are cleared before the request, and getdata then replaces the list.
			focusList.clear();
		}
		page = 1;
		getdata(false);
	}
	@Override
	public void onLoadMore() {
		// With page at 2, this requests page 3. page itself stays at 2 until the response
		// succeeds.
		perPage = page + 1;
		String url = Constants_server.serverpath + "/app/product/listbycompany.action"+"?id="+sellerId+"&pageNumber="+perPage+"&pageSize="+pageSize;
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,false) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject js = new JSONObject(response.toString());
					if (js.getString("status").equals("0")
							|| js.getString("status").equals("true")) {
						onLoad();
						List<SellerProductItem> list = JSON.parseArray(js.getString("res"), SellerProductItem.class);
						// focusList is null until a first page has loaded. In that case the
						// exception falls into the catch, which only stops the indicators.
						focusList.addAll(list);
						sellerDetailCaseAdapter.setAdapterList(focusList);
						sellerDetailCaseAdapter.notifyDataSetChanged();
						page = perPage;
					} else {
						onLoad();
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
				logger.debug("strMsg:" + strMsg);
			}
		});
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever one started, so each caller
	 * can use it without knowing which one is active.
	 */
	private void onLoad() {
		data_list.stopRefresh();
		data_list.stopLoadMore();
	}

}
