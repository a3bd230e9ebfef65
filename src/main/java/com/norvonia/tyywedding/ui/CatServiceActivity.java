/*
 * Shows a paged, filterable list of sellers for one product category, or of hot sellers when the
 * isHot extra is "true". onCreate reads the category, fills the sub-type choices, starts two side
 * requests that fill the area and seller-type name lists, and then loads the first page. Filter
 * state lives in fields (areaId or the city's parentaAeaId, ordertype, type). The click handlers
 * and popup listeners change those fields, then call getSellerList, which rebuilds the request URL
 * from them and refills chaozhidata, the list shared with CompanyListAdapter. Pull-to-refresh
 * restarts at page 1, while load-more asks for page + 1.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.CompanyListAdapter;
import com.norvonia.tyywedding.model.AreaInfo;
import com.norvonia.tyywedding.model.HomeHotSeller;
import com.norvonia.tyywedding.model.Sellertopsort;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;
import com.norvonia.tyywedding.widget.DropDownPopupWindow;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家列表
 */
public class CatServiceActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, CustomListView.IXListViewListener {
	private Context context;
	private CustomListView czlistview;
	/**
	 * Backing list of sellers that is handed to CompanyListAdapter through setAdapterList, so
	 * clearing or appending here changes what the list view shows after notifyDataSetChanged.
	 */
	private List<HomeHotSeller> chaozhidata = new ArrayList<HomeHotSeller>();
	/**
	 * Number of sellers asked for per request; sent as pageSize in both the first-page and the
	 * load-more URLs.
	 */
	private int pageSize = 10;
	public FinalHttp finalHttp;
	private CompanyListAdapter companylistadapter;
	private List<String> sjdata = new ArrayList<String>();
	private List<String> paixu = new ArrayList<String>();
	private List<String> price = new ArrayList<String>();
	private List<String> quData = new ArrayList<String>();
	public WeddingApplication wApplication;
	private TextView top_tv,price_order_tv,area_tv,sales_order_tv;
	private ImageView top_order,price_arrow,sales_arrow,topbar_search;
	private LinearLayout top_linear,price_order,sales_order,area_linear;
	private DropDownPopupWindow areaWindow;
	private DropDownPopupWindow subtypeWindow;
	RelativeLayout top;
	String ctype = "",paixutype="",AreaId="",startPrice="",endPrice="";
	private TextView service_areatv,car_colortv,car_alltv;
	private Handler mHandler;
	List<Map<String, String>> qudata = new ArrayList<Map<String, String>>();
	private String productCategoryid = "1";  //产品类型
	private ImageView area_arrow;
	/**
	 * page is the last page that loaded successfully; perPage is the page a load-more request is
	 * currently asking for, and it is copied into page only when that request succeeds.
	 */
	private int page = 1, perPage = 1;
	private String isHot;
	private List<Sellertopsort> sellerTypeList = new ArrayList<Sellertopsort>();
	/**
	 * Filled by initAreaList in the same order as areaNameList, so a position picked in the area
	 * popup indexes both lists alike.
	 */
	private List<AreaInfo> areaInfoList = new ArrayList<AreaInfo>();
	private List<String>  sellerTypeNameList = new ArrayList<String>();
	private List<String>  areaNameList = new ArrayList<String>();
	private List<Map<String, String>> subTypeListData = new  ArrayList<Map<String, String>>();
	/**
	 * Labels for the sub-type popup; position 0 always means all, and positions 1 and 2 are turned
	 * into a type code by subTypeOnClick.
	 */
	private List<String>  subTypeList = new ArrayList<String>();
	
	private String ordertype;  // 价格和销量的排序 priceAsc/priceDesc/salesAsc/salesDesc
	private String parentaAeaId;// 当前城市的地区Id
	private String areaId;          //子地区的Id
	private String type = "all"; // 商家类型
	int flag = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		Intent intent = getIntent();
		// The switch below runs on this string, so a missing productCategoryid extra makes it
		// throw NullPointerException; callers must always supply it.
		productCategoryid = intent.getStringExtra("productCategoryid");
		subTypeList.clear();
		switch (productCategoryid) {
		// Each known category gets three choices; categories 2 and 8 differ in their second and
		// third labels, and an unknown category leaves the popup empty.
		case "1":
			subTypeList.add("全部");
			subTypeList.add("个人" );
			subTypeList.add("工作室" );
			break;
		case "2":
			subTypeList.add("全部");
			subTypeList.add("工作室" );
			subTypeList.add("影楼" );
			break;
		case "3":
			subTypeList.add("全部");
			subTypeList.add("个人");
			subTypeList.add("工作室");
			break;
		case "4":
			subTypeList.add("全部");
			subTypeList.add("个人");
			subTypeList.add("工作室");
			break;
		case "5":
			subTypeList.add("全部");
			subTypeList.add("个人");
			subTypeList.add("工作室");
			break;
		case "6":
			subTypeList.add("全部");
			subTypeList.add("个人" );
			subTypeList.add("工作室" );
			break;
		case "7":
			subTypeList.add("全部");
			subTypeList.add("个人" );
			subTypeList.add("工作室" );
			break;		
		case "8":
			subTypeList.add("全部");
			subTypeList.add("星级酒店 ");
			subTypeList.add("特色酒店 ");
			break;
		default:
			break;
		}
		
		isHot = intent.getStringExtra("isHot");
		String productCategoryname = intent.getStringExtra("productCategoryname");
		setContentView(R.layout.activity_cat_service);
		TextView titleTv = (TextView)findViewById(R.id.title_tv);
		// Hot sellers get a fixed title; otherwise the category name passed in the intent is
		// shown.
		if ("true".equals(isHot)) {
			titleTv.setText("热门商家");
		} else {
			titleTv.setText(productCategoryname);
		}
		context = CatServiceActivity.this;	
		// The active network is captured once here into shared static fields, and every request
		// method below checks that snapshot rather than asking again.
		WeddingApplication.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
		top_tv = (TextView) findViewById(R.id.top_tv);
		price_order_tv = (TextView) findViewById(R.id.price_order_tv);
		area_tv = (TextView) findViewById(R.id.area_tv);
		// When the application already knows a city, its name is shown on the area tab in the form
		// produced by StringUtils.getShowAreaName.
		if (null != wApplication.getAreaname()) {
			String areaname = wApplication.getAreaname();
			area_tv.setText(StringUtils.getShowAreaName(areaname));
		}
		sales_order_tv = (TextView) findViewById(R.id.sales_order_tv);
		area_arrow = (ImageView) findViewById(R.id.area_arrow);
		top_order = (ImageView) findViewById(R.id.top_order);
		price_arrow = (ImageView) findViewById(R.id.price_arrow);
		sales_arrow = (ImageView) findViewById(R.id.sales_arrow);
		topbar_search = (ImageView) findViewById(R.id.topbar_search);
		
		area_linear = (LinearLayout) findViewById(R.id.area_linear);
		top_linear = (LinearLayout) findViewById(R.id.top_linear);
		price_order = (LinearLayout) findViewById(R.id.price_order);
		sales_order = (LinearLayout) findViewById(R.id.sales_order);
		area_linear.setOnClickListener(this);
		top_linear.setOnClickListener(this);
		price_order.setOnClickListener(this);
		sales_order.setOnClickListener(this);
		topbar_search.setOnClickListener(this);
		// Must be set before initAreaList, whose URL sends this id as citycode, and it is the
		// fallback areaId for seller requests until a sub-area is chosen.
		parentaAeaId = wApplication.getAreaid();
		initSellerTypeList();
		initAreaList();
		ImageView topbar_cart = (ImageView) findViewById(R.id.topbar_cart);
		topbar_cart.setOnClickListener(this);
		// Created before initpuuview because the adapter is built with this handler; a message
		// with what == 1 posted to it reloads the first page through onRefresh.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					onRefresh();
					break;

				}
				super.handleMessage(msg);
			}
		};
		initpuuview();
	}
	private void initpuuview() {
		czlistview = (CustomListView) findViewById(R.id.czlistview);
		// Rows are separated by a divider drawn in the bgcolor resource, and pull-up loading is
		// enabled so onLoadMore can fire.
		czlistview.setDivider(new ColorDrawable(getResources().getColor(R.color.bgcolor)));
		czlistview.setVerticalScrollBarEnabled(false);
		czlistview.setPullLoadEnable(true);
		czlistview.setXListViewListener(this);		
		// The adapter receives mHandler here, which is why the handler has to exist before this
		// method runs.
		companylistadapter = new CompanyListAdapter(context, mHandler);
		czlistview.setAdapter(companylistadapter);	
		chaozhidata = new ArrayList<HomeHotSeller>();
		page = 1;
		// Passes true through to ToothAjaxCallBack for the first load, while a pull-to-refresh
		// passes false.
		getSellerList(true);
	}
	private void getSellerList(boolean isloading){
		// No request is sent unless the captured network is available and is Wi-Fi or mobile data.
		try {
			if (null != WeddingApplication.netInfo
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {// 网络链接成功
				// Every call loads the first page again: the list is emptied before the request and
				// refilled on success.
				chaozhidata.clear();
				page = 1;
				String url;
				if ("true".equals(isHot)) {
					// The hot URL carries a dummy 1=1 query parameter so every later parameter can
					// be appended with a leading ampersand, like the category URL.
					url = Constants_server.serverpath + "/app/product/list.action?1=1";
				} else {
					url = Constants_server.serverpath + "/app/product/listcategoryproduct.action?productCategoryid="+productCategoryid;
				}
				// Example for category 3, no sub-area picked and price ascending:
				// productCategoryid=3&pageNumber=1&pageSize=10&areaId=(city
				// id)&ordertype=priceAsc&type=all&lat=..&lng=..
				url += "&pageNumber=" + page+"&pageSize="+pageSize;
				// A chosen sub-area wins over the city id, and when both are empty no areaId
				// parameter is sent at all.
				if (!TextUtils.isEmpty(areaId)) {
					url += "&areaId="+areaId;
				} else if (!TextUtils.isEmpty(parentaAeaId)) {  // 进来的时候地区Id
					url += "&areaId="+parentaAeaId;
				}
				if (!TextUtils.isEmpty(ordertype)) {   // 排序
					url += "&ordertype="+ordertype;
				}
				url += "&type="+type;   //商家类型
				url += "&lat=" + WeddingApplication.curLat;
				url += "&lng=" + WeddingApplication.curLot;
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, isloading) {				
					@Override
					public void onSuccess(final String response) {
						super.onSuccess(response);
						try {
							JSONObject js = new JSONObject(response.toString());
							// Only status "0" counts as success; the sellers are read from the res
							// array and parsed into HomeHotSeller objects with fastjson.
							if (js.getString("status").equals("0")) {
								JSONArray ja = js.getJSONArray("res");
								czlistview.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
								List<HomeHotSeller> pageData = JSON.parseArray(ja.toString(), HomeHotSeller.class);
								// Stops both the refresh and the load-more indicators before the
								// new rows are appended.
								onLoad();						
								chaozhidata.addAll(pageData);
								companylistadapter.setAdapterList(chaozhidata);
								companylistadapter.notifyDataSetChanged();
							}	
						} catch (Exception e) {
							e.printStackTrace();
							// A malformed reply still stops the indicators so the list does not
							// stay in its loading state.
							onLoad();
						}							 							
					}	
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onLoad();
						System.out.println("7777777777777");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent;
		// Categories 7 and 8 open their own detail screens; every other category uses
		// SellerDetailActivity.
		if (productCategoryid.equals("7")) {
			intent = new Intent(context, SellerDetailActivity7.class);
		} else if (productCategoryid.equals("8")) {
			intent = new Intent(context, SellerDetailActivity8.class);
		} else {
			intent = new Intent(context, SellerDetailActivity.class);
		}
		
		// The row position is lowered by one before indexing chaozhidata, so position 1 maps to
		// the first seller.
		intent.putExtra("sellerId", chaozhidata.get(position - 1).getCompanyid());
		intent.putExtra("productCategoryid", productCategoryid);
		startActivity(intent);
	}
	public void back(View v) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_search:     // 搜索
			Intent intent1 = new Intent(context, SearchActivity.class);
			startActivity(intent1);
			break;
		case R.id.topbar_cart:    //购物车
			// Without a token the user is sent to login with request code 2, and onActivityResult
			// opens the cart once login reports back.
			if (wApplication.getToken() == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 2);
			} else {
				Intent intent = new Intent(context, ShoppingCarActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.area_linear:    // 地区
			// Highlights the area tab, greys the other tabs and resets both sort arrows, then
			// opens the area popup built from the names loaded by initAreaList.
			area_tv.setTextColor(getResources().getColor(R.color.main_color));
			top_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
			sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
			areaWindow = new DropDownPopupWindow(this, areaitemsOnClick,
					areaNameList);
			areaWindow.showAsDropDown(findViewById(R.id.car_top1));
			break;
		case R.id.top_linear:    // 二级分类
			top_tv.setTextColor(getResources().getColor(R.color.main_color));
			area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			// The popup lists subTypeList as filled in onCreate; subTypeOnClick maps the picked
			// position to a type code.
			subtypeWindow = new DropDownPopupWindow(this, subTypeOnClick,
					subTypeList);
			subtypeWindow.showAsDropDown(findViewById(R.id.top_linear));
			break;
		case R.id.price_order:        // 价格
			top_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			price_order_tv.setTextColor(getResources().getColor(R.color.main_color));
			sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			// Toggles price order: null gives priceAsc, priceAsc gives priceDesc, priceDesc gives
			// priceAsc, and any sales order switches to priceAsc.
			if (null == ordertype) {
				price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "priceAsc";
			} else if (ordertype.equals("priceAsc")){
				price_arrow.setBackgroundResource(R.drawable.arrow_order_desc);
				ordertype = "priceDesc";
			} else if (ordertype.equals("priceDesc")){
				price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "priceAsc";
			} else  {
				price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "priceAsc";
			}
			sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
			// Reloads from page 1 with the new order; the sales arrow is greyed because only one
			// order can apply.
			getSellerList(true);
			break;
		case R.id.sales_order:     // 销量
			top_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			sales_order_tv.setTextColor(getResources().getColor(R.color.main_color));
			// Same toggle as price: null or any price order gives salesAsc, salesAsc gives
			// salesDesc, and salesDesc gives salesAsc.
			if (null == ordertype) {
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "salesAsc";
			} else if (ordertype.equals("salesAsc")){
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_desc);
				ordertype = "salesDesc";
			} else if (ordertype.equals("salesDesc")){
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "salesAsc";
			} else  {
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "salesAsc";
			}

			price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
			getSellerList(true);
			break;
		default:
			break;
		}
	}
	private AdapterView.OnItemClickListener areaitemsOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			areaWindow.dismiss();
			// The position indexes areaInfoList directly, which holds only because areaNameList
			// was built from it in the same order.
			area_tv.setText(areaInfoList.get(position).getName());
			// Setting areaId makes it take priority over the city's parentaAeaId in later
			// requests.
			areaId = areaInfoList.get(position).getId();
			if (null != chaozhidata) {
				chaozhidata.clear();
			} 
			getSellerList(true);
		}
	};
	private AdapterView.OnItemClickListener subTypeOnClick = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			subtypeWindow.dismiss();
			top_tv.setText(subTypeList.get(position));						
			// A non-empty label maps its position to the server's type code; an unknown category
			// leaves type unchanged.
			if (!"".equals(subTypeList.get(position))) {
				String selectedSubtype = String.valueOf(position);
				switch (productCategoryid) {
				// Categories 1 and 3 to 7 map 1 to personal and 2 to studio; category 2 maps 1 to
				// studio and 2 to yinglou; category 8 maps 1 to star and 2 to characteristic.
				case "1":					
					if ("0".equals(selectedSubtype)) {
						type = "all";
					}else if ("1".equals(selectedSubtype)) {
						type = "personal";
					}
					else if ("2".equals(selectedSubtype)) {
						type = "studio";
					}
					break;
				case "2":
					if ("0".equals(selectedSubtype)) {
						type = "all";
					}else if ("1".equals(selectedSubtype)) {
						type = "studio";
					}
					else if ("2".equals(selectedSubtype)) {
						type = "yinglou";
					}
					break;	
				case "3":
					if ("0".equals(selectedSubtype)) {
						type = "all";
					}else if ("1".equals(selectedSubtype)) {
						type = "personal";
					}
					else if ("2".equals(selectedSubtype)) {
						type = "studio";
					}
					break;				
				case "4":
					if ("0".equals(selectedSubtype)) {
						type = "all";
					}else if ("1".equals(selectedSubtype)) {
						type = "personal";
					}
					else if ("2".equals(selectedSubtype)) {
						type = "studio";
					}
					break;	
				case "5":
					if ("0".equals(selectedSubtype)) {
						type = "all";
					}else if ("1".equals(selectedSubtype)) {
						type = "personal";
					}
					else if ("2".equals(selectedSubtype)) {
						type = "studio";
					}
					break;	
				case "6":
					if ("0".equals(selectedSubtype)) {
						type = "all";
					}else if ("1".equals(selectedSubtype)) {
						type = "personal";
					}
					else if ("2".equals(selectedSubtype)) {
						type = "studio";
					}
					break;	
				case "7":
					if ("0".equals(selectedSubtype)) {
						type = "all";
					}else if ("1".equals(selectedSubtype)) {
						type = "personal";
					}
					else if ("2".equals(selectedSubtype)) {
						type = "studio";
					}
					break;	
				case "8":
					if ("0".equals(selectedSubtype)) {
						type = "all";
					}else if ("1".equals(selectedSubtype)) {
						type = "star";
					}
					else if ("2".equals(selectedSubtype)) {
						type = "characteristic";
					}					
					break;	
				default:
					break;
				}				
			}
			getSellerList(true);
		}
	};
	/**
	 * 登录后跳转到购物车
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;
		// Opens the cart only when the login screen started from the cart button (request 2)
		// returns result code 16.
		if (resultCode == 16 && requestCode == 2) {
			intent = new Intent();
			intent.setClass(context, ShoppingCarActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit animation with a slide-out to the right after the screen
		// finishes.
		this.overridePendingTransition(0, R.anim.push_right_out);
	}
	public void backfinish(View v) {
		finish();
	}
	@Override
	public void onRefresh() {
		// Resets to the first page; getSellerList clears the list and resets page again itself.
		chaozhidata.clear();
		page = 1;
		getSellerList(false);
	}
	@Override
	public void onLoadMore() {
		try {					
			if (null != WeddingApplication.netInfo
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {// 网络链接成功
				// Asks for the page after the last one that loaded; for example page 2 gives
				// pageNumber=3, and page only becomes 3 when that reply succeeds, so a failed load
				// asks for 3 again.
				perPage = page + 1;
				String url;
				if ("true".equals(isHot)) {
					url = Constants_server.serverpath + "/app/product/list.action?1=1";
				} else {
					url = Constants_server.serverpath + "/app/product/listcategoryproduct.action?productCategoryid="+productCategoryid;
				}
				url += "&pageNumber=" + perPage+"&pageSize="+pageSize;
				// Unlike getSellerList, the city id is appended whenever no sub-area is set, even
				// if it is empty.
				if (!TextUtils.isEmpty(areaId)) {
					url += "&areaId="+areaId;
				} else {
					url += "&areaId="+parentaAeaId;
				}
				if (!TextUtils.isEmpty(ordertype)) {
					url += "&ordertype="+ordertype;
				}
				url += "&type="+type;
				url += "&lat=" + WeddingApplication.curLat;
				url += "&lng=" + WeddingApplication.curLot;
				// Passes false, so this request runs with the same third ToothAjaxCallBack
				// argument as a pull-to-refresh.
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", this, false) {			
					@Override
					public void onSuccess(final String response) {
						super.onSuccess(response);
						try {
							JSONObject js = new JSONObject(response
									.toString());
							// On success the new page is appended after the rows already shown
							// instead of replacing them.
							if (js.get("status").equals("0")) {
								List<HomeHotSeller> pageData = JSON.parseArray((js.getString("res").toString()), HomeHotSeller.class);
								onLoad();					
								page = perPage;
								chaozhidata.addAll(pageData);
								companylistadapter.setAdapterList(chaozhidata);
								companylistadapter.notifyDataSetChanged();
							} else {
								// A non-zero status still stops the load-more indicator, while
								// page stays as it was.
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
						System.out.println("7777777777777");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stops both indicators at once, so it can be called after any request whether it came from
	 * refresh or load-more.
	 */
	private void onLoad() {
		czlistview.stopRefresh();
		czlistview.stopLoadMore();
	}
	private void initSellerTypeList() {
		try {
			if (null != WeddingApplication.netInfo
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {// 网络链接成功
				String url;
			    // Requests the seller sub-sorts whose parent is the current category.
			    url = Constants_server.serverpath + "/app/home/goodstopsort.action?parentid="+productCategoryid;
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {			
					@Override
					public void onSuccess(final String response) {
						super.onSuccess(response);
						try {
							JSONObject js = new JSONObject(response.toString());
							// Accepts either "0" or "true" as a success status, then reads the
							// sellertopsort array nested inside the res object.
							if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
								JSONArray ja = js.getJSONObject("res").getJSONArray("sellertopsort");
								sellerTypeList = JSON.parseArray(ja.toString(), Sellertopsort.class);
								for (Sellertopsort sellerType : sellerTypeList) {
									// Names are appended without clearing first, which keeps
									// sellerTypeNameList aligned with sellerTypeList only for a
									// single call, as onCreate makes.
									sellerTypeNameList.add(sellerType.getName());
								}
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void initAreaList() {
		try {
			if (null != WeddingApplication.netInfo
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {// 网络链接成功
				// Lists the sub-areas of the city stored in parentaAeaId, which onCreate sets
				// before this runs.
				String url = Constants_server.serverpath + "/app/product/productarea.action?citycode="+parentaAeaId;
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {			
					@Override
					public void onSuccess(final String response) {
						super.onSuccess(response);
						try {
							JSONObject js = new JSONObject(response.toString());
							// Accepts "0" or "true" as success, like initSellerTypeList, and
							// parses the res array into AreaInfo objects.
							if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
								JSONArray ja = js.getJSONArray("res");
								areaInfoList = JSON.parseArray(ja.toString(), AreaInfo.class);
								for (AreaInfo areaInfo : areaInfoList) {
									// Until this reply arrives areaNameList is empty, so an area
									// popup opened earlier has no entries.
									areaNameList.add(areaInfo.getName());
								}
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
