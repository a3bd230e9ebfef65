/*
 * Shows a pull-to-refresh list of hot sellers fetched from the server, filtered by area and sorted
 * by a chosen column. onCreate reads the category and hot flag from the intent and wires the
 * filter headers. It then starts the seller-type and area fetches, and initpuuview attaches the
 * adapter and runs the first getSellerList. Area picks and sort taps both call getSellerList,
 * which reloads page one with the current areaId and ordertype; onLoadMore appends later pages
 * with the same two filters. Every list request ends in onLoad so the refresh and load-more
 * indicators stop.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.CategoryHotAdapter;
import com.norvonia.tyywedding.model.AreaInfo;
import com.norvonia.tyywedding.model.CategoryHotSeller;
import com.norvonia.tyywedding.model.SellerInfo;
import com.norvonia.tyywedding.model.Sellertopsort;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.PullDownView;
import com.norvonia.tyywedding.view.refresh.CustomListView;
import com.norvonia.tyywedding.widget.DropDownPopupWindow;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotSellerListActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener, CustomListView.IXListViewListener {

	/**
	 * Positions in the popup line up with areaInfoList because initAreaList fills areaNameList
	 * from it in the same order. The pick becomes areaId for every later list request, and page
	 * one is reloaded.
	 */
	private AdapterView.OnItemClickListener areaitemsOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			areaWindow.dismiss();
			area_tv.setText(areaInfoList.get(position).getName());
			areaId = areaInfoList.get(position).getId();
			if (chaozhidata != null) {
				chaozhidata.clear();
			}
			getSellerList(true);
		}
	};

	private CategoryHotAdapter adapter;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;
	private Context context;
	private Activity activity;
	/**
	 * Row list handed to the adapter at construction. onLoadMore appends to it and the reload
	 * paths clear it, and the adapter shows changes only after notifyDataSetChanged.
	 */
	private List<CategoryHotSeller> chaozhidata = new ArrayList<CategoryHotSeller>();
	private List<SellerInfo> pageData;
	private CustomListView czlistview;
	/**
	 * Rows requested per load-more, sent as pageSize; page-one reloads send no paging parameters.
	 */
	private int pageSize = 10;
	private List<String> sjdata = new ArrayList<String>();
	private List<String> paixu = new ArrayList<String>();
	private List<String> price = new ArrayList<String>();
	private List<String> quData = new ArrayList<String>();

	private LinearLayout area_linear, top_linear, price_order, sales_order;
	private TextView area_tv, top_tv, price_order_tv, sales_order_tv;
	private ImageView top_order, price_arrow, sales_arrow, topbar_search,
			area_arrow;
	String ctype = "", paixutype = "", AreaId = "", startPrice = "",
			endPrice = "";
	private TextView car_colortv, car_alltv, service_areatv;
	List<Map<String, String>> qudata = new ArrayList<Map<String, String>>();
	private PullDownView pullDownView;
	/**
	 * Last page number that loaded successfully. Each reload resets it to 1, and only onLoadMore's
	 * success path advances it.
	 */
	private int page = 1;
	/**
	 * Page number asked for by an in-flight load-more, page + 1; it becomes page only when that
	 * response parses.
	 */
	private int perPage = 1;
	private Handler mHandler;
	private String productCategoryid;
	private String isHot = "true";// 是否热门
	private String typeid;
	private DropDownPopupWindow areaWindow;
	private List<Sellertopsort> sellerTypeList = new ArrayList<Sellertopsort>();
	private List<AreaInfo> areaInfoList = new ArrayList<AreaInfo>();
	private List<String> sellerTypeNameList = new ArrayList<String>();
	private List<String> areaNameList = new ArrayList<String>();
	/**
	 * Null until a sort header is tapped, then one of topAsc, topDesc, priceAsc, priceDesc,
	 * salesAsc or salesDesc; it is sent with every list request.
	 */
	private String ordertype;
	/**
	 * Null until an area is picked from the popup; it is sent as areaId with every list request.
	 */
	private String areaId;
	/**
	 * City code taken from the application in onCreate and used by initAreaList to ask for the
	 * areas under it.
	 */
	private String parentaAeaId;
	
	RelativeLayout top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		Intent intent = getIntent();
		productCategoryid = intent.getStringExtra("productCategoryid");
		// Overwrites the field default, so isHot is null when the extra is absent, and the title
		// then falls back to the category name.
		isHot = intent.getStringExtra("isHot");
		String productCategoryname = intent.getStringExtra("productCategoryname");
		setContentView(R.layout.activity_hotseller_list);
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		if("true".equals(isHot)){
			titleTv.setText("热门商家");
		}else{
			titleTv.setText(productCategoryname);
		}
		
		context = this;
		activity = this;
		top_tv = (TextView) this.findViewById(R.id.top_tv);
		price_order_tv = (TextView) this.findViewById(R.id.price_order_tv);
		
		area_tv = (TextView) this.findViewById(R.id.area_tv);
		if(wApplication.getAreaname() != null){
			String areaname = wApplication.getAreaname();
			area_tv.setText(StringUtils.getShowAreaName(areaname));
		}
		sales_order_tv = (TextView) this.findViewById(R.id.sales_order_tv);
		area_arrow = (ImageView) this.findViewById(R.id.area_arrow);// 区域
		top_order = (ImageView) this.findViewById(R.id.top_order);// 综合排序
		price_arrow = (ImageView) this.findViewById(R.id.price_arrow);// 价格
		sales_arrow = (ImageView) this.findViewById(R.id.sales_arrow);// 销量
		topbar_search = (ImageView) this.findViewById(R.id.topbar_search);
		area_linear = (LinearLayout) this.findViewById(R.id.area_linear);
		top_linear = (LinearLayout) this.findViewById(R.id.top_linear);
		price_order = (LinearLayout) this.findViewById(R.id.price_order);
		sales_order = (LinearLayout) this.findViewById(R.id.sales_order);
		area_linear.setOnClickListener(this);
		top_linear.setOnClickListener(this);
		price_order.setOnClickListener(this);
		sales_order.setOnClickListener(this);
		topbar_search.setOnClickListener(this);

		// Must be set before initAreaList, which builds its URL from it.
		parentaAeaId = wApplication.getAreaid();
		initSellerTypeList();
		initAreaList();
		ImageView topbar_cart = (ImageView) findViewById(R.id.topbar_cart);
		topbar_cart.setOnClickListener(this);
		// A message with what 1 reruns onRefresh on the main thread; other codes are ignored.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					onRefresh();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
		// Runs last, once the header views, filters and handler exist, because it starts the first
		// list load.
		initpuuview();
	}

	// ex_listview 对象
	private void initpuuview() {
		czlistview = (CustomListView) findViewById(R.id.czlistview);
		czlistview.setDivider(new ColorDrawable(getResources().getColor(
				R.color.bgcolor)));// 添加显示的颜色
		czlistview.setVerticalScrollBarEnabled(false); // 滚动条不可显示
		czlistview.setPullLoadEnable(true);// 上啦加载可用
		czlistview.setXListViewListener(this); // 刷新
		// The adapter holds this same chaozhidata instance, so clearing or appending to the field
		// changes what it shows.
		adapter = new CategoryHotAdapter(context, chaozhidata);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int DISPLAY_WID = dm.widthPixels;
	 	int	DISPLAY_HEI = dm.heightPixels;
		// Passes the screen width in pixels to the adapter.
		adapter.setHeight(DISPLAY_WID);
		
		czlistview.setAdapter(adapter);
		page = 1;
		getSellerList(true);
	}

	// 获取商家列表
	private void getSellerList(boolean isloading) {
		// Clears the shown rows and resets paging, so after this page-one load the next onLoadMore
		// asks for page 2.
		chaozhidata.clear();
		page = 1;
		StringBuilder url = new StringBuilder();
		url.append(Constants_server.serverpath);
		url.append("/app/product/listhot.action?parentid=10");
		// No pageNumber or pageSize is sent here, unlike onLoadMore.
		url.append("&areaId=" + areaId + "&ordertype=" + ordertype);

		// isloading is false when pull-to-refresh triggers the call, and true for the first load,
		// an area pick or a sort tap.
		XRFinalHttp.getInstance().get(url.toString(), new ToothAjaxCallBack("",context, isloading) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						JSONArray ja = js.getJSONArray("res");

						// The refresh time in the pull header is stamped only when the status is
						// good.
						czlistview.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
						// The parsed page goes to setAdapterList rather than into chaozhidata.
						List<CategoryHotSeller> pageData = JSON.parseArray(ja.toString(),CategoryHotSeller.class);
						// onLoad runs on each outcome (success, bad status, parse error or network
						// failure), so the list's spinners stop either way.
						onLoad();
						adapter.setAdapterList(pageData);
						adapter.notifyDataSetChanged();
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
				System.out.println("7777777777777");
			}
		});
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 将ID传给详情页面
		Intent intent;
		// Categories 7 and 8 open their own detail screens; any other id opens the shared one.
		if (productCategoryid.equals("7")) {
			intent = new Intent(context, SellerDetailActivity7.class);// 商家详情页面
		} else if (productCategoryid.equals("8")) {
			intent = new Intent(context, SellerDetailActivity8.class);// 商家详情页面
		} else {
			intent = new Intent(context, SellerDetailActivity.class);// 商家详情页面
		}

		// position is shifted down by one before indexing chaozhidata, so position 1 reads index
		// 0.
		intent.putExtra("sellerId", chaozhidata.get(position - 1).getCompanyid());
		intent.putExtra("productCategoryid", productCategoryid);
		startActivity(intent);

	}

	// 返回
	public void back(View v) {

		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_search:// 跳转到搜索页面
			Intent intent2 = new Intent(context, SearchActivity.class);
			startActivity(intent2);

			break;
		case R.id.topbar_cart:// 跳转到购物车页面
			// Without a token, the login screen opens with request code 2, which onActivityResult
			// matches to continue to the cart.
			if (wApplication.getToken() == null) {
				// 跳转到登陆页面
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 2);
			} else {

				Intent intent1 = new Intent(context, ShoppingCarActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.area_linear:// 区域
			area_tv.setTextColor(getResources().getColor(R.color.main_color));
			top_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
			sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);

			// A new popup is built on each tap from areaNameList as it stands, so areas that
			// arrive later show up on the next tap.
			areaWindow = new DropDownPopupWindow(this, areaitemsOnClick, areaNameList);
			areaWindow.showAsDropDown(findViewById(R.id.car_top1));
			break;
		case R.id.top_linear:// 综合排序
			top_tv.setTextColor(getResources().getColor(R.color.main_color));
			area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			// Each sort header cycles its own key: from null or another header's key it starts
			// ascending, then toggles between ascending and descending. Example: tapping price,
			// price, then sales gives priceAsc, priceDesc, salesAsc.
			if (ordertype == null) {
				top_order.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "topAsc";
			} else if (ordertype.equals("topAsc")) {// 切换升降序
				top_order.setBackgroundResource(R.drawable.arrow_order_desc);
				ordertype = "topDesc";
			} else if (ordertype.equals("topDesc")) {
				top_order.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "topAsc";
			} else {
				top_order.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "topAsc";
			}

			// The other two arrows turn grey, so only the active sort shows a direction.
			price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
			sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
			getSellerList(true);
			break;
		case R.id.price_order:// 价格
			top_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			price_order_tv.setTextColor(getResources().getColor(R.color.main_color));
			sales_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			// Same cycle as the top header, with the price keys.
			if (ordertype == null) {
				price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "priceAsc";
			} else if (ordertype.equals("priceAsc")) {
				price_arrow.setBackgroundResource(R.drawable.arrow_order_desc);
				ordertype = "priceDesc";
			} else if (ordertype.equals("priceDesc")) {
				price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "priceAsc";
			} else {
				price_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "priceAsc";
			}

			top_order.setBackgroundResource(R.drawable.arrow_order_gray);
			sales_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
			getSellerList(true);
			break;
		case R.id.sales_order:// 销量
			top_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			area_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			price_order_tv.setTextColor(getResources().getColor(R.color.contentcolor));
			sales_order_tv.setTextColor(getResources().getColor(R.color.main_color));
			// Same cycle as the top header, with the sales keys.
			if (ordertype == null) {
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "salesAsc";
			} else if (ordertype.equals("salesAsc")) {
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_desc);
				ordertype = "salesDesc";
			} else if (ordertype.equals("salesDesc")) {
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "salesAsc";
			} else {
				sales_arrow.setBackgroundResource(R.drawable.arrow_order_asc);
				ordertype = "salesAsc";
			}
			price_arrow.setBackgroundResource(R.drawable.arrow_order_gray);
			top_order.setBackgroundResource(R.drawable.arrow_order_gray);
			getSellerList(true);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从登陆页面返回
		if (resultCode == 16 && requestCode == 2) {
			// 跳转到购物车页面
			Intent intent = new Intent();
			// Reached only when the login screen returns result code 16 for request code 2 from
			// the cart button.
			intent.setClass(context, ShoppingCarActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super, so the closing screen slides out to the right and the revealed
		// screen gets no animation.
		this.overridePendingTransition(0, R.anim.push_right_out);// 结束页面动画结束

	}

	public void backfinish(View v) {

		finish();
	}

	// 刷新
	@Override
	public void onRefresh() {
		// Same reset as getSellerList; false is passed as the loading flag because the pull
		// gesture itself started this reload.
		chaozhidata.clear();
		page = 1;
		getSellerList(false);

	}

	// 加载
	@Override
	public void onLoadMore() {
		// Example: with page 1 shown, this asks for pageNumber=2&pageSize=10. page becomes 2 only
		// on success, so a failed load asks for 2 again.
		perPage = page + 1;
		StringBuilder url = new StringBuilder();
		url.append(Constants_server.serverpath);
		url.append("/app/product/listhot.action?parentid=10");
		url.append("&areaId=" + areaId + "&ordertype=" + ordertype);
		url.append("&pageNumber=" + perPage + "&pageSize=" + pageSize);
		XRFinalHttp.getInstance().get(url.toString(), new ToothAjaxCallBack(
				"",this, false) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				JSONObject js;
				try {
					js = new JSONObject(o.toString());
					// Compared as strings, as getSellerList does, so a JSON boolean true matches too.
					if (js.getString("status").equals("0")|| js.getString("status").equals("true")) {

						// The next page, with the same area and sort, is appended to the shown rows.
						List<CategoryHotSeller> pageData = JSON.parseArray(js.getJSONArray("res").toString(),CategoryHotSeller.class);
						onLoad();
						page = perPage;

						// Appended to the adapter's own list instead of replacing it.
						chaozhidata.addAll(pageData);
						adapter.notifyDataSetChanged();
					}  else {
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

	/**
	 * Stops both the pull-down refresh and the load-more footer, whichever was running.
	 */
	private void onLoad() {
		czlistview.stopRefresh();
		czlistview.stopLoadMore();
	}

	// 获取分类并显示
	private void initSellerTypeList() {
		StringBuilder url = new StringBuilder();
		url.append(Constants_server.serverpath);
		// Seller types are fetched for the category id from the intent.
		url.append("/app/home/goodstopsort.action?parentid=" + productCategoryid);
		XRFinalHttp.getInstance().get(url.toString(), new ToothAjaxCallBack("",context, true) {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				JSONObject js;
				try {
					js = new JSONObject(o.toString());
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						JSONArray ja = js.getJSONObject("res").getJSONArray("sellertopsort");// 商家分类res里面有个数组JSONArray
						sellerTypeList = JSON.parseArray(ja.toString(),Sellertopsort.class);
						for (Sellertopsort sellerType : sellerTypeList) {
							// Names are appended in sellerTypeList order.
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

	// 获取区域并显示
	private void initAreaList() {
		StringBuilder url = new StringBuilder();
		url.append(Constants_server.serverpath);
		// Areas are asked for by the city code captured in onCreate.
		url.append("/app/product/productarea.action?citycode=" + parentaAeaId);
		XRFinalHttp.getInstance().get(url.toString(), new ToothAjaxCallBack("",context, true) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				JSONObject js;
				try {
					js = new JSONObject(o.toString());
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						JSONArray ja = js.getJSONArray("res");// 区域列表在res数组里
						areaInfoList = JSON.parseArray(ja.toString(),AreaInfo.class);
						for (AreaInfo areaInfo : areaInfoList) {
							// Names are added in areaInfoList order, which the area popup's click
							// handler relies on to map a position back to an id.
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
}
