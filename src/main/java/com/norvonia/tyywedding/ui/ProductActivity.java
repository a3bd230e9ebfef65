/*
 * Shows a paged grid of products for one category that the user can filter by seller type and area
 * and sort by price or sales. onCreate reads the category id and title from the launching Intent
 * and stores the current network state in WeddingApplication statics. It then starts two requests
 * that fill the name lists behind the drop-down popups, and loads the first page. Filter and sort
 * clicks change productCategoryid, areaId or ordertype and call initData, which reloads from page
 * 1. Pulling up calls loadMoreData, which asks for the page after the last loaded one and appends
 * it. Each request is skipped unless the network state stored in onCreate was an available Wi-Fi
 * or mobile connection.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.ProductAdapter;
import com.norvonia.tyywedding.model.AreaInfo;
import com.norvonia.tyywedding.model.Sellertopsort;
import com.norvonia.tyywedding.model.WeddingProduct;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.widget.DropDownPopupWindow;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductActivity extends Activity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener ,View.OnClickListener{

	/**
	 * Every response path of initData and loadMoreData calls onRefreshComplete on this grid to
	 * stop the refresh indicator.
	 */
	private PullToRefreshGridView mPullRefreshGridView;
	
	public WeddingApplication wApplication;
	public  FinalHttp finalHttp;
	private ProductAdapter adapter;
	/**
	 * Null until the first successful initData response, which replaces it. loadMoreData appends
	 * to it, and onItemClick and recycleBitmapCaches index into it by grid position.
	 */
	private List<WeddingProduct> dataList;
	/**
	 * Sent as productCategoryid in every product request. A seller-type selection overwrites it,
	 * so later requests and the detail screen get the chosen seller-type id instead.
	 */
	private String productCategoryid;//由上级界面传过来
	private LinearLayout seller_type;//条件选择键
	private LinearLayout price_order;
	private LinearLayout sales_order;
	private LinearLayout area_linear;
	private TextView seller_type_tv;
	private TextView price_order_tv;
	private TextView sales_order_tv;
	private TextView area_tv;
	private ImageView price_arrow;
	private ImageView sales_arrow;
	private ImageView seller_type_arrow;
	private ImageView area_arrow;
	/**
	 * perPage is the page loadMoreData asks for, and page is the last page loaded. Example: after
	 * initData page=1, a pull-up sets perPage=2, and a successful reply sets page=2. A failed
	 * reply leaves page unchanged, so the next pull retries the same page.
	 */
	private int perPage =1;
	private int page =1;
	private int pageSize =10;
	private static final Logger logger = new Logger(ProductActivity.class);
	private static final String TAG = "ProductActivity";
	/**
	 * Static, so the map is shared by every instance of this screen and outlives it. onScroll
	 * removes and recycles entries for positions outside the visible range.
	 */
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();//图片的缓存
	/**
	 * Null means no ordertype parameter is sent. onClick sets it to priceAsc, priceDesc, salesAsc
	 * or salesDesc.
	 */
	private String ordertype;
	/**
	 * Taken from the application's area id. Sent as citycode when fetching areas, and as areaId
	 * whenever no area has been picked.
	 */
	private String parentaAeaId;
	/**
	 * Set by the area popup and preferred over parentaAeaId in product requests.
	 */
	private String areaId;
	/**
	 * Filled in the same order as sellerTypeNameList, so a popup position shown from the names
	 * list selects the matching entry here. The same pairing holds between areaInfoList and
	 * areaNameList.
	 */
	private List<Sellertopsort>sellerTypeList =new ArrayList<>();
	private List<AreaInfo> areaInfoList =new ArrayList<>();
	private List<String>sellerTypeNameList =new ArrayList<>();
	private List<String>areaNameList =new ArrayList<>();
	private DropDownPopupWindow areaWindow;
	private DropDownPopupWindow priceWindow;
	private DropDownPopupWindow sellerTypeWindow;
	private DropDownPopupWindow colorWindow;
	List<Map<String, String>> qudata = new ArrayList<>();
    public Context context;
	int index=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		context=ProductActivity.this;
		// All network methods below test this stored NetworkInfo rather than querying again, so a
		// connection gained after onCreate is not seen.
		WeddingApplication.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();

		finalHttp = ((WeddingApplication)getApplication()).getFinalHttp();
		wApplication=(WeddingApplication) getApplication();
		ImageView topbar_cart=(ImageView) findViewById(R.id.topbar_cart);
		topbar_cart.setOnClickListener(this);
		ImageView topbar_search=(ImageView) findViewById(R.id.topbar_search);
		topbar_search.setOnClickListener(this);
		ImageView back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		Intent intent=getIntent();
		productCategoryid=intent.getStringExtra("productCategoryid");
		TextView titleTv=(TextView) findViewById(R.id.top_title);
		String productCategoryname=intent.getStringExtra("productCategoryname");
		titleTv.setText(productCategoryname);
		seller_type_tv=(TextView) findViewById(R.id.seller_type_tv);
		price_order_tv=(TextView) findViewById(R.id.price_order_tv);
		area_tv=(TextView) findViewById(R.id.area_tv);
		// The area label starts from the application's area name, passed through
		// StringUtils.getShowAreaName, when one exists.
		if (wApplication.getAreaname()!=null){
			String areaname = wApplication.getAreaname();
			area_tv.setText(StringUtils.getShowAreaName(areaname));
		}
		sales_order_tv=(TextView) findViewById(R.id.sales_order_tv);
		area_arrow=(ImageView) findViewById(R.id.area_arrow);
		seller_type_arrow=(ImageView) findViewById(R.id.seller_type_arrow);
		price_arrow=(ImageView) findViewById(R.id.price_arrow);
		sales_arrow=(ImageView) findViewById(R.id.sales_arrow);
		area_linear=(LinearLayout) findViewById(R.id.area_linear);
		seller_type=(LinearLayout) findViewById(R.id.seller_type);
		price_order=(LinearLayout) findViewById(R.id.price_order);
		sales_order=(LinearLayout) findViewById(R.id.sales_order);
		area_linear.setOnClickListener(this);
		seller_type.setOnClickListener(this);
		price_order.setOnClickListener(this);
		sales_order.setOnClickListener(this);
		// Must be set before initAreaList and initData, which put it in their URLs.
		parentaAeaId=wApplication.getAreaid();
		initSellerTypeList();
		initAreaList();
		// The grid must exist before initData, because its callbacks call onRefreshComplete on it
		// and setAdapter below uses it.
		initPullRefresh();
		// Created before initData because the success callback hands the parsed list to this
		// adapter.
		adapter = new ProductAdapter(this);
		initData();
		mPullRefreshGridView.setAdapter(adapter);
		mPullRefreshGridView.setOnScrollListener(this);
		mPullRefreshGridView.setOnItemClickListener(this);
	}
	/**
	 * Fetches the child categories of productCategoryid. A status of "0" or "true" is accepted.
	 * res.sellertopsort is parsed into sellerTypeList, and each name is appended to
	 * sellerTypeNameList. Parse errors are printed and otherwise ignored, so the popup may open
	 * with an empty list.
	 */
	private void initSellerTypeList(){
		try {
			// The request runs only when a NetworkInfo was captured, it is available, and its type
			// is Wi-Fi or mobile. Otherwise nothing is sent and the list stays empty.
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

				String url = Constants_server.serverpath+"/app/home/goodstopsort.action?parentid="+productCategoryid;
			XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {
				@Override
				public void onSuccess(String o) {
					super.onSuccess(o);
					try {
						JSONObject js = new JSONObject(o.toString());
						if (js.getString("status").equals("0")||js.getString("status").equals("true")){
							JSONArray ja=js.getJSONObject("res").getJSONArray("sellertopsort");
							sellerTypeList = JSON.parseArray(ja.toString(), Sellertopsort.class);
							for (Sellertopsort sellerType:sellerTypeList) {
								sellerTypeNameList.add(sellerType.getName());
							}
						}
					}catch (Exception e) {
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
		}catch (Exception e){
			e.printStackTrace();
	}
	}
	/**
	 * Fetches the areas under parentaAeaId. Unlike the seller-type reply, res here is itself the
	 * array, and each AreaInfo name is appended to areaNameList.
	 */
	private void initAreaList(){
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

				String url = Constants_server.serverpath+"/app/product/productarea.action?citycode="+parentaAeaId;
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							if (js.getString("status").equals("0")||js.getString("status").equals("true")){
								JSONArray ja=js.getJSONArray("res");
								areaInfoList = JSON.parseArray(ja.toString(), AreaInfo.class);
								for (AreaInfo areaInfo:areaInfoList) {
									areaNameList.add(areaInfo.getName());
								}
							}
						}catch (Exception e) {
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
		}catch (Exception e){
			e.printStackTrace();
		}


	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays push_right_out as the exit animation, with no enter animation.
		overridePendingTransition(0, R.anim.push_right_out);
	}

	/**
	 * Finishes directly, without the exit animation that onBackPressed plays.
	 */
	public void backfinish(View view) {
		finish();
	}

	/**
	 * The position indexes dataList directly. The detail screen receives the product and company
	 * ids plus the current productCategoryid, which may hold a seller-type id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(context,SetMealActivity.class);
		intent.putExtra("prod_id", dataList.get(position).getId());
		intent.putExtra("sellerId", dataList.get(position).getCompanyid());
		intent.putExtra("title", "商品详情");
		intent.putExtra("productCategoryid", productCategoryid);
		
		startActivity(intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the login screen started from the cart button. When it returns result
		// code 16, the cart opens as though the user were already logged in.
		if (resultCode == 16 && requestCode == 2) {
			Intent intent = new Intent();
			intent.setClass(context,ShoppingCarActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public void onClick(View v) {
		// The four filter-bar cases first close the other popup, highlight their own label and
		// grey the rest. The area and seller-type cases also grey both sort arrows. This is visual
		// only: ordertype is kept, so later requests still sort.
		switch (v.getId()){
			case R.id.topbar_search:
				Intent intent = new Intent(context,
						SearchActivity.class);
				startActivity(intent);
				break;
			case R.id.back:
				finish();
				break;
			case R.id.topbar_cart:
				// Without a token the user is sent to login for a result, and onActivityResult
				// continues to the cart.
				if (wApplication.getToken()==null){
					Intent intent1 = new Intent(context, LoginActivity.class);
					startActivityForResult(intent1, 2);
				}else {
					Intent intent1 = new Intent(context, ShoppingCarActivity.class);
					startActivity(intent1);
				}
				break;
			case R.id.area_linear:
				if (sellerTypeWindow!=null){sellerTypeWindow.dismiss();}
				area_tv.setTextColor(getResources().getColor(R.color.main_color));
				seller_type_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
				// A new popup is built on every click from areaNameList as it stands now, so it is
				// empty if the area request has not answered.
				areaWindow = new DropDownPopupWindow(this, areaitemsOnClick, areaNameList);
				areaWindow.showAsDropDown(findViewById(R.id.car_top1));
				break;
			case R.id.price_order:
				if (sellerTypeWindow!=null){sellerTypeWindow.dismiss();}
				if (areaWindow!=null){areaWindow.dismiss();}
				seller_type_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				price_order_tv.setTextColor(getResources().getColor(R.color.main_color));
				sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				// Example: null or any sales value goes to priceAsc, priceAsc goes to priceDesc,
				// and priceDesc goes back to priceAsc. Clicking price after salesDesc therefore
				// gives priceAsc, and initData reloads page 1 in that order.
				if (ordertype==null){
					price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
					ordertype="priceAsc";
				}else if (ordertype.equals("priceAsc")){
					price_arrow.setBackgroundResource(R.drawable.arrow_order_desc);
					ordertype="priceDesc";
				}else if (ordertype.equals("priceDesc")){
					price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
					ordertype="priceAsc";
				}else {
					price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
					ordertype="priceAsc";
				}
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
				initData();
				break;
			case R.id.sales_order:
				if (sellerTypeWindow!=null){sellerTypeWindow.dismiss();}
				if (areaWindow!=null){areaWindow.dismiss();}
				seller_type_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				sales_order_tv.setTextColor(getResources().getColor(R.color.main_color));
				// Same toggle as for price, but with salesAsc and salesDesc. Any price value
				// restarts at salesAsc.
				if (ordertype==null){
					sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
					ordertype="salesAsc";
				}else if (ordertype.equals("salesAsc")){
					sales_arrow.setBackgroundResource(R.drawable.arrow_order_desc);
					ordertype="salesDesc";
				}else if (ordertype.equals("salesDesc")){
					sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
					ordertype="salesAsc";
				}else {
					sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
					ordertype="salesAsc";
				}

				price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
				initData();
				break;
			case R.id.seller_type:
				if (areaWindow!=null){areaWindow.dismiss();}
				seller_type_tv.setTextColor(getResources().getColor(R.color.main_color));
				area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
				price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
				sellerTypeWindow = new DropDownPopupWindow(this, sellerTypeItemsOnClick, sellerTypeNameList);
				sellerTypeWindow.showAsDropDown(findViewById(R.id.car_top1));
				break;
			default:
				break;
		}
	}
	/**
	 * The clicked position indexes areaInfoList, which lines up with the names the popup showed.
	 * dataList is emptied before initData asks for page 1 with the new areaId.
	 */
	private AdapterView.OnItemClickListener areaitemsOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			areaWindow.dismiss();
			area_tv.setText(areaInfoList.get(position).getName());
			areaId=areaInfoList.get(position).getId();
			if (dataList!=null){dataList.clear();}
			initData();
		}
	};
	private AdapterView.OnItemClickListener sellerTypeItemsOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			sellerTypeWindow.dismiss();
			seller_type_tv.setText(sellerTypeList.get(position).getName());
			// Replaces the category used by every later product request with the chosen seller
			// type's id.
			productCategoryid =sellerTypeList.get(position).getId();
			if (dataList!=null){dataList.clear();}
			initData();
		}
	};
@SuppressWarnings({ "unchecked" })
	private void initPullRefresh() {

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.prod_gridview);
		initIndicator();
		// OnRefreshListener2 reports pull-down and pull-up separately. Pull-down resets perPage
		// and reloads page 1, while pull-up asks loadMoreData for page+1.
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG","onPullDownToRefresh");
				perPage=1;
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				perPage = page + 1;
				loadMoreData();
			}
		});
	}
	/**
	 * The same three labels are set on the start loading layout (true, false) and on the end one
	 * (false, true).
	 */
	private void initIndicator() {
		mPullRefreshGridView.getLoadingLayoutProxy(true, false)
				.setPullLabel("查看更多");
		mPullRefreshGridView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("松开载入更多");
		mPullRefreshGridView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("松开载入更多");
		mPullRefreshGridView.getLoadingLayoutProxy(false, true)
				.setPullLabel("查看更多");
		mPullRefreshGridView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("松开载入更多");
		mPullRefreshGridView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("松开载入更多");
	}
	/**
	 * 释放指定位置区间内缓存的图片
	 * 
	 */
	private void recycleBitmapCaches(int fromPosition, int toPosition) {
		Bitmap delBitmap = null;
		// Covers positions from fromPosition up to but not including toPosition, and does nothing
		// when fromPosition >= toPosition. Each bitmap is removed from the map before it is
		// recycled.
		for (int del = fromPosition; del < toPosition; del++) {
			delBitmap = gridviewBitmapCaches.get(dataList.get(del));
			if (delBitmap != null) {
				Log.d(TAG, "release position:" + del);
				// 从缓存中删除
				gridviewBitmapCaches.remove(dataList.get(del));
				// 释放Bitmap
				delBitmap.recycle();
			}
		}
	}

	/**
	 * Runs on every scroll. Example: firstVisibleItem=4, visibleItemCount=6, totalItemCount=20
	 * releases positions 0–3 and 10–19 and keeps 4–9.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 释放当前屏幕之前的图像
		recycleBitmapCaches(0, firstVisibleItem);
		// 释放当前屏幕之后的图像
		recycleBitmapCaches(firstVisibleItem + visibleItemCount, totalItemCount);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	/**
	 * Always starts from page 1. The area parameter uses areaId if it is non-empty and
	 * parentaAeaId otherwise, and ordertype is added only when set. Only a status of "0" is
	 * accepted. The whole res array replaces dataList and is passed to the adapter. Success, a
	 * non-zero status, a parse error and a failure all end the refresh.
	 */
	@SuppressWarnings({ "unchecked" })
	public void initData(){
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				page = 1;
				String url = Constants_server.serverpath+"/app/product/listcategoryandsonproduct.action?productCategoryid="+productCategoryid+"&pageNumber="+page+"&pageSize="+pageSize;
				if (!TextUtils.isEmpty(areaId)){url +="&areaId="+areaId;}
				else {url +="&areaId="+parentaAeaId;}
				if (!TextUtils.isEmpty(ordertype)){url +="&ordertype="+ordertype;}
				// The token header is added on the shared XRFinalHttp instance. loadMoreData does
				// not add it itself.
				XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().get(url,new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try{
							JSONObject js = new JSONObject(o.toString());
							if (js.getString("status").equals("0")){
								mPullRefreshGridView.onRefreshComplete();
								dataList = JSON.parseArray(js.getString("res"), WeddingProduct.class);
								adapter.setAdapterList(dataList);
								adapter.notifyDataSetChanged();
							} else {
								mPullRefreshGridView.onRefreshComplete();
							}
						}catch (Exception e) {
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Builds the same URL as initData, but with pageNumber set to perPage. The reply is appended
	 * rather than replacing the list.
	 */
	@SuppressWarnings({ "unchecked" ,"rawtypes"})
	public void loadMoreData() {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.serverpath+"/app/product/listcategoryandsonproduct.action?productCategoryid="+ productCategoryid+"&pageNumber="+ perPage+"&pageSize=" + pageSize;
				if (!TextUtils.isEmpty(areaId)){url +="&areaId="+areaId;}
				else {url +="&areaId="+parentaAeaId;}
				if (!TextUtils.isEmpty(ordertype)){url +="&ordertype="+ordertype;}
				XRFinalHttp.getInstance().get(url,new ToothAjaxCallBack("", context, false) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							if (js.get("status").equals("0")) {
								List<WeddingProduct> list = JSON.parseArray(js.getString("res"), WeddingProduct.class);
								// page advances to perPage even when the page comes back empty.
								// Example: an empty page 3 leaves page=3, so the next pull asks
								// for page 4.
								page = perPage;
								if (list != null && list.size() > 0) {
									// The new page is added after the ones shown. If no first-page
									// response has set dataList yet, the add throws, and the
									// catch below still ends the refresh.
									for (WeddingProduct wp : list) {
										dataList.add(wp);
									}
									adapter.notifyDataSetChanged();
								}else {
									// An empty or null page shows a long toast saying there is no
									// more data, and leaves the list untouched.
									Toast.makeText(ProductActivity.this, "没有更多数据", Toast.LENGTH_LONG).show();
								}
								mPullRefreshGridView.onRefreshComplete();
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
						// The failure message is written through the class logger after the
						// refresh is ended.
						logger.debug("strMsg:" + strMsg);
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	

}
