/*
 * Shows a seller's menu packages in a pull-to-refresh list from the productlistbytradetype3
 * endpoint, paged by pageNumber and pageSize. getdata loads the current page and replaces
 * focusList. onRefresh resets to page 1, and onLoadMore requests page+1 and appends it. Tapping a
 * row passes that MenuCase object to MenuDetailActivity. All response paths call onLoad to stop
 * the list's indicators.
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
import com.norvonia.tyywedding.adapter.MenuCaseAdapter;
import com.norvonia.tyywedding.model.MenuCase;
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

public class MealListActivity extends Activity implements CustomListView.IXListViewListener {
	private int page = 1;
	/**
	 * Holds the page requested by onLoadMore. page only advances to it after a successful
	 * response, so failures retry the same page.
	 */
	private int perPage = 1;
	private int pageSize = 10;
	private static final Logger logger = new Logger(MealListActivity.class);
	public FinalHttp finalHttp;
	public Context context;
	public WeddingApplication wApplication;
	private CustomListView data_list;
	/**
	 * Handles what 1 by resetting to page 1, reloading with init true and setting isDeleted; other
	 * codes do nothing.
	 */
	private Handler mHandler;
	private MenuCaseAdapter  menuCaseAdapter;
	private List<MenuCase> focusList;
	private boolean isDeleted;
	private String sellerId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_list);
		context = this;
		sellerId = getIntent().getStringExtra("sellerId");
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		data_list=(CustomListView) findViewById(R.id.data_list);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(this);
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
		menuCaseAdapter = new MenuCaseAdapter(this);
		
		data_list.setAdapter(menuCaseAdapter);
		data_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(MealListActivity.this,MenuDetailActivity.class);
				// Positions run one ahead of the adapter's items, so position 1 gives item 0. The
				// object travels as the "menuCase" extra, which MenuDetailActivity reads with
				// getSerializableExtra.
				intent.putExtra("menuCase", menuCaseAdapter.getItem(position-1));
				startActivity(intent);
			}});
		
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
		// For example, page 2 gives "?id=<sellerId>&pageNumber=2&pageSize=10".
		String url = Constants_server.serverpath + "/app/company/productlistbytradetype3.action"+"?id="+sellerId+"&pageNumber="+page+"&pageSize="+pageSize;
		// The token header is attached to the shared XRFinalHttp instance here; the load-more
		// request adds no header of its own.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		// init goes to ToothAjaxCallBack: true for the first load and Handler reloads, false for
		// pull-to-refresh.
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,init) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					// Prints the raw response to standard output before it is parsed.
					System.out.println("===="+response.toString());
					JSONObject js = new JSONObject(response.toString());
					// Only a status of "0" or "true" updates the list; anything else just stops
					// the indicators.
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(),"yyyy-MM-dd HH:mm"));
						onLoad();
						// res must be an object containing a productlist array. Any other shape
						// throws, and the catch only stops the indicators.
						List<MenuCase> list = JSON.parseArray(js.getJSONObject("res").getString("productlist"),MenuCase.class);
						focusList = list;
						menuCaseAdapter.setAdapterList(focusList);
						menuCaseAdapter.notifyDataSetChanged();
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
			// Existing items are emptied at once; getdata later replaces focusList with the new
			// first page.
			focusList.clear();
		}
		page = 1;
		getdata(false);
	}
	@Override
	public void onLoadMore() {
		// If page is 1, this asks for page 2 and leaves page at 1 until the response succeeds.
		perPage = page + 1;
		String url = Constants_server.serverpath + "/app/company/productlistbytradetype3.action"+"?id="+sellerId+"&pageNumber="+perPage+"&pageSize="+pageSize;
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,false) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject js = new JSONObject(response.toString());
					if (js.getString("status").equals("0")
							|| js.getString("status").equals("true")) {
						onLoad();
						List<MenuCase> list = JSON.parseArray(js.getJSONObject("res").getString("productlist"), MenuCase.class);
						// focusList must already come from a successful getdata. Otherwise it is
						// null, and the exception goes to the catch, which stops the indicators.
						focusList.addAll(list);
						menuCaseAdapter.setAdapterList(focusList);
						menuCaseAdapter.notifyDataSetChanged();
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
	 * Stops both the refresh and the load-more indicators, so every response path can call it
	 * whichever gesture started the request.
	 */
	private void onLoad() {
		data_list.stopRefresh();
		data_list.stopLoadMore();
	}

}
