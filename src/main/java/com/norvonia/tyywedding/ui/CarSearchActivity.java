/*
 * Shows a seller's wedding cars in a pull-to-refresh grid that can be filtered by brand, price
 * range and colour. On creation it requests the seller's filter choices, which fill three
 * drop-down popups, and it loads the first page of cars. Picking a choice only records it; tapping
 * the search row reloads page one with the recorded filters. Pulling down reloads page one,
 * pulling up appends the next page, and the page and perPage counters track which page is loaded
 * and which is being requested.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.CarOptionAdapter;
import com.norvonia.tyywedding.adapter.ProductCarAdapter;
import com.norvonia.tyywedding.model.CarOption;
import com.norvonia.tyywedding.model.ProductCar;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class CarSearchActivity extends Activity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, View.OnClickListener {
	private Context context;
	private String sellerId;
	private PullToRefreshGridView mPullRefreshGridView;
	private ProductCarAdapter adapter;
	/**
	 * Cars currently shown. A fresh load replaces the list and each appended page extends it; it
	 * is null until the first load succeeds.
	 */
	private List<ProductCar> dataList;
	private Logger logger = new Logger(CarSearchActivity.class);
	private LinearLayout car_layout;
	private EditText car_brand_et, car_color_et, car_price_et;
	/**
	 * Filter choices parsed from the server reply; they stay null until getCarOptions succeeds.
	 */
	private CarOption carbrandOption, carpricerageOption, carcolorOption;
	/**
	 * Drop-down lists for the three filters. They stay null until the options arrive, and onClick
	 * checks for null before showing them.
	 */
	private PopupWindow brandWindow = null;
	private PopupWindow priceWindow = null;
	private PopupWindow colorWindow = null;
	/**
	 * Static, so the same bitmap cache is shared by every instance of this activity;
	 * recycleBitmapCaches removes and recycles its entries.
	 */
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	private LinearLayout option_layout;
	 /**
	  * page is the last page merged into dataList, perPage is the page being requested, and
	  * pageSize is the rows per request. Example: after the first load page is 1; a pull-up sets
	  * perPage to 2, and once that page arrives page becomes 2.
	  */
	 private int page = 1;
	    private int pageSize = 10;
	    private int perPage = 1;
	    /**
	     * Currently chosen filter values; a null or empty value leaves that filter out of the
	     * product requests.
	     */
	    private String carbrandOptionStr, carpricerageOptionStr, carcolorOptionStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_search);
		car_brand_et = (EditText) findViewById(R.id.car_brand_et);
		car_color_et = (EditText) findViewById(R.id.car_color_et);
		car_price_et = (EditText) findViewById(R.id.car_price_et);
		// TYPE_NULL keeps the soft keyboard away, so these fields only display what was picked in
		// the popups.
		car_brand_et.setInputType(InputType.TYPE_NULL);
		car_color_et.setInputType(InputType.TYPE_NULL);
		car_price_et.setInputType(InputType.TYPE_NULL);
		
		LinearLayout search_layout=(LinearLayout)findViewById(R.id.search_layout);
		search_layout.setOnClickListener(this);
		
		RelativeLayout car_brand_layout = (RelativeLayout) findViewById(R.id.car_brand_layout);
		RelativeLayout car_price_layout = (RelativeLayout) findViewById(R.id.car_price_layout);
		RelativeLayout car_color_layout = (RelativeLayout) findViewById(R.id.car_color_layout);
		car_brand_layout.setOnClickListener(this);
		car_price_layout.setOnClickListener(this);
		car_color_layout.setOnClickListener(this);
		option_layout=(LinearLayout) findViewById(R.id.option_layout);
		search_layout.setOnClickListener(this);
		
		// The seller id is needed by the options request and by every product request, so it is
		// read before any of them start.
		sellerId = getIntent().getStringExtra("sellerId");
		context = CarSearchActivity.this;
		// The options request is asynchronous and builds the popups when it returns. init must run
		// before setAdapter, because setAdapter uses the grid view that init looks up.
		getCarOptions();
		init();
		setAdapter();
		// Loads page one before any filter has been chosen.
		initData(true);
	}

	/**
	 * Hands the company name and position from the launching intent to the grid adapter, then
	 * registers this activity for scroll and item clicks.
	 */
	private void setAdapter() {
		String companyName = getIntent().getStringExtra("companyName");
		String company_position = getIntent().getStringExtra("company_position");
		adapter = new ProductCarAdapter(this);
		adapter.setCompanyName(companyName);
		adapter.setCompany_position(company_position);
		mPullRefreshGridView.setAdapter(adapter);
		mPullRefreshGridView.setOnScrollListener(this);
		mPullRefreshGridView.setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void backfinish(View v) {
		this.finish();
	}

	/**
	 * Fetches the seller's filter choices with a GET request. When status is "0" it parses the
	 * carbrand, carpricerage and carcolor entries of res into CarOption objects and builds the
	 * popups. Any other status leaves the popups null, so onClick ignores taps on the filter rows.
	 */
	private void getCarOptions() {
		String url = Constants_server.serverpath
				+ "/app/company/productcarsearchcondition.action?id=" + sellerId;
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,true) {

			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					if (js.get("status").equals("0")) {
						JSONObject jres = js.getJSONObject("res");
						carbrandOption = JSON.parseObject(
								jres.getString("carbrand"), CarOption.class);
						carpricerageOption = JSON.parseObject(
								jres.getString("carpricerage"), CarOption.class);
						carcolorOption = JSON.parseObject(
								jres.getString("carcolor"), CarOption.class);

						initPopupWindow();						
					}
				} catch (Exception e) {
					e.printStackTrace();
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
	 * Builds one popup per filter, each wrapping a ListView of that filter's options. A pick
	 * stores the string, shows it in the matching field and closes the popup; it does not start a
	 * search.
	 */
	private void initPopupWindow() {
		ListView brandListView = (ListView) getLayoutInflater().inflate(
				R.layout.simple_listview, null);
		brandWindow = new PopupWindow(brandListView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Outside-touchable together with a background drawable lets a tap outside the list
		// dismiss the popup.
		brandWindow.setOutsideTouchable(true);
		brandWindow.setFocusable(true);
		brandWindow.setBackgroundDrawable(new PaintDrawable());
		CarOptionAdapter brandOptionAdapter = new CarOptionAdapter(this);
		brandOptionAdapter.setAdapterList(carbrandOption.getOptions());
		brandListView.setAdapter(brandOptionAdapter);
		brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same options list the adapter was given, so it maps
				// straight to the chosen string.
				carbrandOptionStr = carbrandOption.getOptions().get(position);
				car_brand_et.setText(carbrandOptionStr);
				brandWindow.dismiss();
			}
		});

		ListView priceListView = (ListView) getLayoutInflater().inflate(
				R.layout.simple_listview, null);
		priceWindow = new PopupWindow(priceListView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		priceWindow.setOutsideTouchable(true);
		priceWindow.setFocusable(true);
		priceWindow.setBackgroundDrawable(new PaintDrawable());
		CarOptionAdapter priceOptionAdapter = new CarOptionAdapter(this);
		priceOptionAdapter.setAdapterList(carpricerageOption.getOptions());
		priceListView.setAdapter(priceOptionAdapter);
		priceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				carpricerageOptionStr = carpricerageOption.getOptions().get(
						position);
				car_price_et.setText(carpricerageOptionStr);
				priceWindow.dismiss();
			}
		});

		ListView colorListView = (ListView) getLayoutInflater().inflate(
				R.layout.simple_listview, null);
		colorWindow = new PopupWindow(colorListView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		colorWindow.setOutsideTouchable(true);
		colorWindow.setFocusable(true);
		colorWindow.setBackgroundDrawable(new PaintDrawable());
		CarOptionAdapter colorOptionAdapter = new CarOptionAdapter(this);
		colorOptionAdapter.setAdapterList(carcolorOption.getOptions());
		colorListView.setAdapter(colorOptionAdapter);
		colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				carcolorOptionStr = carcolorOption.getOptions().get(position);
				car_color_et.setText(carcolorOptionStr);
				colorWindow.dismiss();
			}
		});
		// Each popup takes the width option_layout has when the options arrive, matching the row
		// it drops below.
		brandWindow.setWidth(option_layout.getWidth());
		priceWindow.setWidth(option_layout.getWidth());
		colorWindow.setWidth(option_layout.getWidth());
	}

	/**
	 * Finds the grid, sets its pull labels and wires the two pull gestures to the two loaders.
	 */
	private void init() {

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.car_gridview);
		mPullRefreshGridView.setOnItemClickListener(this);
		initIndicator();
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						Log.e("TAG", "onPullDownToRefresh");
						// 更新时间
						String label = StringUtils.dateToStrByFormat(new Date(),
								"yyyy-MM-dd HH:mm");
				        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				        		label);
			        
						// perPage is reset to 1; initData always asks for page one and replaces
						// the list.
						perPage = 1;
						initData(false);
					}

					// 上拉更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						Log.e("TAG", "onPullUpToRefresh");
						// Requests the page after the last one loaded. page only advances when
						// that request succeeds, so a failed pull-up retries the same page.
						perPage = page + 1;
						loadMoreData();
					}
				});
	}

	/**
	 * Sets the text the top header shows while pulling and refreshing, and the text the bottom
	 * footer shows while loading more.
	 */
	private void initIndicator() {
		ILoadingLayout startLabels = mPullRefreshGridView
				.getLoadingLayoutProxy(true, false);// 刷新
		startLabels.setPullLabel("松开刷新...");// 刚下拉时，显示的提示

		startLabels.setRefreshingLabel("正在刷新...");// 刷新时

		ILoadingLayout endLabels = mPullRefreshGridView.getLoadingLayoutProxy(
				false, true);// 加载
		endLabels.setRefreshingLabel("正在加载...");// 刷新时
	}

	/**
	 * item点击事件：跳转到商品详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes dataList, so the tapped car's id is passed as prod_id to the detail
		// screen.
		Intent intent = new Intent(context, SetMealActivity7.class);
		intent.putExtra("prod_id", dataList.get(position).getId());
		startActivity(intent);
	}

	/**
	 * Walks positions from fromPosition up to, but not including, toPosition, and uses each
	 * dataList item as the cache key. When a bitmap is found, it is removed from the map before it
	 * is recycled.
	 */
	private void recycleBitmapCaches(int fromPosition, int toPosition) {
		for (int del = fromPosition; del < toPosition; del++) {
			Bitmap delBitmap = gridviewBitmapCaches.get(dataList.get(del));
			if (delBitmap != null) {
				// 如果非空则表示有缓存的bitmap，需要清理
				logger.debug("release position:" + del);
				gridviewBitmapCaches.remove(dataList.get(del));
				delBitmap.recycle();
			}
		}
	}

	/**
	 * Releases cached bitmaps for everything off screen. Example: first visible 4, 6 visible and
	 * 20 total clears positions 0 to 3 and 10 to 19.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		recycleBitmapCaches(0, firstVisibleItem);
		recycleBitmapCaches(firstVisibleItem + visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 初始化数据
	 */
	public void initData(boolean init) {
		// Always starts from page one, so the response replaces dataList rather than adding to it.
		page = 1;
		String url = Constants_server.serverpath
				+ "/app/company/productlistsearchcar.action?pageNumber=" + page
				+ "&pageSize=" + pageSize;
		AjaxParams params = new AjaxParams();
		params.put("id", sellerId);
		// Only filters that have a value are sent; TextUtils.isEmpty treats null and empty strings
		// alike.
		if (!TextUtils.isEmpty(carbrandOptionStr)) {
			params.put("carbrand", carbrandOptionStr);
		}
		if (!TextUtils.isEmpty(carpricerageOptionStr)) {
			params.put("carpricerage", carpricerageOptionStr);
		}
		if (!TextUtils.isEmpty(carcolorOptionStr)) {
			params.put("carcolor", carcolorOptionStr);
		}
        // The user's token from the application object is added as a header before the post.
        XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
        // init is passed as the callback's third argument: true from onCreate and the search row,
        // false from a pull-down.
        XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, init) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					if (js.getString("status").equals("0")) {
						// The pull gesture is completed on every outcome (success, another status,
						// a parse error or a failure), so the grid leaves its refreshing state
						// each time.
						mPullRefreshGridView.onRefreshComplete();
						List<ProductCar> list = JSON.parseArray(js
								.getJSONObject("res")
								.getString("productlist"),
								ProductCar.class);
						// The new list replaces the old reference, and page stays 1.
						dataList = list;					
						adapter.setAdapterList(dataList);
						adapter.notifyDataSetChanged();
					} else {
						mPullRefreshGridView.onRefreshComplete();
					}

				} catch (Exception e) {
					e.printStackTrace();
					mPullRefreshGridView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mPullRefreshGridView.onRefreshComplete();
			}
		});
	}

	/**
	 * 加载更多数据
	 */
	public void loadMoreData() {
		// Requests page perPage with the same filters as initData. Unlike initData, it accepts a
		// status of "0" or "true", and on success it appends the rows to dataList.
		String url = Constants_server.serverpath
				+ "/app/company/productlistsearchcar.action?pageNumber=" + perPage
				+ "&pageSize=" + pageSize;
		AjaxParams params = new AjaxParams();
		params.put("id", sellerId);
		if (!TextUtils.isEmpty(carbrandOptionStr)) {
			params.put("carbrand", carbrandOptionStr);
		}
		if (!TextUtils.isEmpty(carpricerageOptionStr)) {
			params.put("carpricerage", carpricerageOptionStr);
		}
		if (!TextUtils.isEmpty(carcolorOptionStr)) {
			params.put("carcolor", carcolorOptionStr);
		}
        XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context,false) {

			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					if (js.getString("status").equals("0")||js.getString("status").equals("true")) {
						mPullRefreshGridView.onRefreshComplete();
						List<ProductCar> list = JSON.parseArray(js
								.getJSONObject("res")
								.getString("productlist"),
								ProductCar.class);
					
						dataList.addAll(list);
						adapter.setAdapterList(dataList);
						// page advances only here, after the rows are merged, so the next pull-up
						// asks for the following page.
						page=perPage;
						adapter.notifyDataSetChanged();
						mPullRefreshGridView.onRefreshComplete();
					}else{
						mPullRefreshGridView.onRefreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mPullRefreshGridView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mPullRefreshGridView.onRefreshComplete();
				logger.debug("strMsg:" + strMsg);
			}
		});
	}

	

	/**
	 * Each filter row toggles its popup below option_layout; a null popup means the options have
	 * not arrived, so the tap is ignored. The search row reloads page one with the current
	 * filters.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_brand_layout:
			if (brandWindow == null) {
				break;
			}
			if (brandWindow.isShowing()) {
				brandWindow.dismiss();
			} else {
				brandWindow.showAsDropDown(option_layout);
			}
			break;
		case R.id.car_price_layout:
			if (priceWindow == null) {
				break;
			}
			if (priceWindow.isShowing()) {
				priceWindow.dismiss();
			} else {
				priceWindow.showAsDropDown(option_layout);
			}
			break;
		case R.id.car_color_layout:
			if (colorWindow == null) {
				break;
			}
			if (colorWindow.isShowing()) {
				colorWindow.dismiss();
			} else {
				colorWindow.showAsDropDown(option_layout);
			}
			break;
		case R.id.search_layout:
			initData(true);
			break;
		default:

		}

	}

}
