/*
 * A home-screen Fragment shows a grid of up to eight service categories, a row of four product
 * categories, a grid of hot sellers and two article cards, and sends each tap to another screen.
 * onActivityCreated wires the taps and, for each section, either fetches JSON from the server
 * through XRFinalHttp or redraws from static lists kept by an earlier instance. Each network
 * callback stores its parsed list in the static field and calls the matching show method. Click
 * handlers read those same lists by index. Taps that need a login open LoginActivity first, and
 * onActivityResult continues to the screen that was asked for.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.CategoryHotAdapter;
import com.norvonia.tyywedding.model.Article;
import com.norvonia.tyywedding.model.CategoryHotSeller;
import com.norvonia.tyywedding.model.HomeSellerType;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.ClickTools;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.AutoScrollViewPager;
import com.norvonia.tyywedding.view.LineCustomGridView;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

/**
 * 首页
 */
public class Category_Activity extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Assigned only in onActivityCreated. Click handlers and network callbacks use it later, so
	 * they rely on that method having run.
	 */
	Activity context;
    View view;
    /**
     * The static category lists outlive this Fragment. A new instance whose list is still
     * non-empty redraws from it through showUIHandler instead of fetching again.
     */
    private static List<HomeSellerType> sellerType;
    private static List<HomeSellerType> sellerType2;
    /**
     * Kept equal to the list the adapter holds, because onItemClick looks up the tapped seller in
     * it by grid position.
     */
    private static List<CategoryHotSeller> hotSeller = new ArrayList<CategoryHotSeller>();
    /**
     * Both article cards read entries 0 and 1, so fewer than two entries counts as not loaded.
     */
    private static List<Article> articleList;
    private FinalBitmap finalBitmap;
    private CategoryHotAdapter categoryHotAdapter;
    WeddingApplication application;
    String curcity;
    private Handler showUIHandler;
    private LineCustomGridView hot_cat_gridview;
    private RelativeLayout tochoosecity;
    private TextView citytxt;
    private AutoScrollViewPager mPosterPager;
    private LinearLayout pointsLayout;
    private int index = 0;
    private List<ImageView> points = null;
    private int count;
    private int interval = 3000;
    private TextView seller_act_badge; // 消息角标
    /**
     * TEXT_VIEW and TV are parallel arrays: TV[i] holds the view found for TEXT_VIEW[i].
     */
    private int[] TEXT_VIEW = { R.id.tv1, R.id.tv2, R.id.tv3 };
    private TextView[] TV = new TextView[3];
    private String[] NAMES = { "十大酒店一元抵千元", "婚礼策划", "婚纱旅拍" };
	private int page = 1;

    RelativeLayout rlhczl;
    RelativeLayout rlzcr;
    RelativeLayout rlhpcg;
    RelativeLayout rlhzzx;
    RelativeLayout rlhscy;
    RelativeLayout rlhyjd;
    RelativeLayout rlsxs;
    RelativeLayout rlhlch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be set here before onActivityCreated runs, because every later findViewById
		// and show method goes through it.
		view = inflater.inflate(R.layout.activity_category, container, false);
		TextView zhunimarry = (TextView) view.findViewById(R.id.zhunimarry);
		zhunimarry.setOnClickListener(this);

		for (int i = 0; i < TEXT_VIEW.length; i++) {
			final int n = i;
			TV[i] = (TextView) view.findViewById(TEXT_VIEW[i]);
			TV[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reads context when the tap happens, not when the listener is made. By then
					// onActivityCreated has set it.
					Intent banquetintent = new Intent(context, BusinessHuoDongActivity.class);
					// n is the loop index captured per listener, so tv1 sends type 0, tv2 sends 1
					// and tv3 sends 2.
					banquetintent.putExtra("type", n);
					startActivity(banquetintent);
				}
			});
		}
		seller_act_badge = (TextView) view.findViewById(R.id.seller_act_badge);
		ImageView topbar_cart = (ImageView) view.findViewById(R.id.topbar_cart);
		topbar_cart.setOnClickListener(this);
		
		ImageView hot_seller = (ImageView) view.findViewById(R.id.hot_seller);
		hot_seller.setOnClickListener(this);
		RelativeLayout topbar_msg = (RelativeLayout) view.findViewById(R.id.topbar_msg);
		topbar_msg.setOnClickListener(this);

		LinearLayout topbar_search = (LinearLayout) view.findViewById(R.id.topbar_search);
		topbar_search.setOnClickListener(this);
		
		RelativeLayout article_left_layout = (RelativeLayout) view.findViewById(R.id.article_left_layout);
		RelativeLayout article_right_layout = (RelativeLayout) view.findViewById(R.id.article_right_layout);
		article_left_layout.setOnClickListener(this);
		article_right_layout.setOnClickListener(this);
		
		// 个人信息角标显示
		int person_bedegs = WeddingApplication.getPersonBedge();
		// Shows the badge count stored on WeddingApplication as soon as the badge view exists.
		showBedge(person_bedegs);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 获取设备尺寸
		DisplayMetrics metric = getResources().getDisplayMetrics();
		// The screen width in pixels is the only metric used; it is passed to the hot-seller
		// adapter through setHeight.
		int DISPLAY_WID = metric.widthPixels;
		int DISPLAY_HEI = metric.heightPixels;

		context = getActivity();
		
		// Stores the connectivity service and the current network on static WeddingApplication
		// fields. Every init method checks netInfo, so this must run before them, and they see the
		// network as it was at this moment.
		WeddingApplication.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 获取当前网络信息
		WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();

		application = (WeddingApplication) getActivity().getApplication();
		hot_cat_gridview = (LineCustomGridView) view.findViewById(R.id.hot_cat_gridview);

		// hotSeller is replaced with a new empty list before the adapter is given it, so
		// onItemClick reads the same items the grid shows. The check further down then always
		// finds hotSeller empty and fetches hot sellers again.
		hotSeller = new ArrayList<CategoryHotSeller>();

		categoryHotAdapter = new CategoryHotAdapter(context, hotSeller);
		// Gets the full screen width in pixels, for example 1080 on a 1080-pixel-wide screen.
		categoryHotAdapter.setHeight(DISPLAY_WID);

		hot_cat_gridview.setAdapter(categoryHotAdapter);
		citytxt = (TextView) view.findViewById(R.id.city);

		tochoosecity = (RelativeLayout) view.findViewById(R.id.tochoosecity);
		tochoosecity.setOnClickListener(this);
		hot_cat_gridview.setOnItemClickListener(Category_Activity.this);
		
		view.findViewById(R.id.cat_service_1).setOnClickListener(this);
		view.findViewById(R.id.cat_service_2).setOnClickListener(this);
		view.findViewById(R.id.cat_service_3).setOnClickListener(this);
		view.findViewById(R.id.cat_service_4).setOnClickListener(this);
		view.findViewById(R.id.cat_service_5).setOnClickListener(this);
		view.findViewById(R.id.cat_service_6).setOnClickListener(this);
		view.findViewById(R.id.cat_service_7).setOnClickListener(this);
		view.findViewById(R.id.cat_service_8).setOnClickListener(this);
		view.findViewById(R.id.cat_prod_1).setOnClickListener(this);
		view.findViewById(R.id.cat_prod_2).setOnClickListener(this);
		view.findViewById(R.id.cat_prod_3).setOnClickListener(this);
		view.findViewById(R.id.cat_prod_4).setOnClickListener(this);
		
		
		finalBitmap = FinalBitmap.create(context);
		// Created on the main thread, so it posts to the main looper. Message 1 redraws service
		// categories and message 2 redraws product categories. Any other what value is ignored.
		showUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					showSellerType();
					break;

				case 2:
					showProdType();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		// null or empty means no earlier load succeeded, so fetch. Otherwise redraw from the
		// cached static list through the handler.
		if (sellerType == null || sellerType.size() == 0)
			initSellerType();
		else
			showUIHandler.sendEmptyMessage(1);
		
		if (sellerType2 == null || sellerType2.size() == 0)
			initProdType();
		else
			showUIHandler.sendEmptyMessage(2);
		
		if (hotSeller == null || hotSeller.size() == 0)
			initHotSeller();
		else {
			categoryHotAdapter.setAdapterList(hotSeller);
			categoryHotAdapter.notifyDataSetChanged();
		}
		
		// With 0 or 1 cached articles this fetches again. With 2 or more, showArticle fills both
		// cards from the cache.
		if (articleList == null || articleList.size() < 2)
			initArticle();
		else 
			showArticle();
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 comes from the cart tap while logged out. When it returns with result
		// code 16, this opens the cart the user was headed for.
		if (resultCode == 16 && requestCode == 2) {
			Intent intent = new Intent();
			intent.setClass(context, ShoppingCarActivity.class);
			startActivity(intent);
		} else if (resultCode == 16 && requestCode == 1) {
			Intent changeintent = new Intent();
			Intent intent2 = new Intent(context, CategoryLoanActivity.class);
			startActivity(intent2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		WeddingApplication application = (WeddingApplication) getActivity().getApplication();
		// citytxt was found in onActivityCreated, which runs before onResume. The label changes
		// only when the application holds an area name; otherwise it keeps its previous text.
		if (application.getAreaname() != null) {
			String areaname = application.getAreaname();
			citytxt.setText(StringUtils.getShowAreaName(areaname));
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Drops a tap that ClickTools treats as a fast repeat, so one double tap does not start
		// two screens.
		if(ClickTools.isFastDoubleClick())
			return;
		
		switch (v.getId()) {
		
		case R.id.topbar_search:
			Intent topbar_search=new Intent(context,SearchActivity.class);
			startActivity(topbar_search);
			break;
		case R.id.topbar_cart:
			// No token means logged out. The login screen is opened for result with request code 2
			// so onActivityResult can open the cart afterwards.
			if (application.getToken() == null) {
				Intent cartintent = new Intent(context, LoginActivity.class);
				startActivityForResult(cartintent, 2);
			} else {
				Intent changeintent = new Intent(context, ShoppingCarActivity.class);
				startActivity(changeintent);
			}
			break;
		case R.id.tochoosecity:
			Intent changeintent = new Intent(context, CityActivity.class);
			startActivity(changeintent);
			break;
		case R.id.topbar_msg:
			// Unlike the cart, this login is started without a result, so nothing opens the
			// message list after logging in.
			if(application.getToken()==null){
				Intent loginIntent = new Intent(context,LoginActivity.class);	
				startActivity(loginIntent);
			}else{
				// Clears the badge in three places: this view, the stored count, and the
				// application's bar badge. This keeps showBedge from bringing it back later.
				seller_act_badge.setVisibility(View.GONE);
				WeddingApplication.setPersonBedge(0);
				WeddingApplication.getInstance().bar_person_badge.setVisibility(View.GONE);
				Intent msgIntent = new Intent(context, MessageActivity.class);
				startActivity(msgIntent);
			}
			break;
		case R.id.cat_service_1:
			// cat_service_N reads entry N-1 (cat_service_8 reads index 7), so each case checks
			// that its entry exists. A tap on a cell without an entry does nothing.
			if(sellerType!=null&&sellerType.size()>0){
				Intent tarvelintent = new Intent(context, CatServiceActivity.class);
				tarvelintent.putExtra("productCategoryid", sellerType.get(0).getId());
				tarvelintent.putExtra("productCategoryname", sellerType.get(0).getName());
				startActivity(tarvelintent);
			}
			break;
			
		case R.id.cat_service_2:
			if(sellerType!=null&&sellerType.size()>1){
				Intent tarvelintent = new Intent(context, CatServiceActivity.class);
				tarvelintent.putExtra("productCategoryid", sellerType.get(1).getId());
				tarvelintent.putExtra("productCategoryname", sellerType.get(1).getName());
				startActivity(tarvelintent);
			}
			break;
		case R.id.cat_service_3:
			if(sellerType!=null&&sellerType.size()>2){
				Intent tarvelintent = new Intent(context, CatServiceActivity.class);
				tarvelintent.putExtra("productCategoryid", sellerType.get(2).getId());
				tarvelintent.putExtra("productCategoryname", sellerType.get(2).getName());
				startActivity(tarvelintent);
			} 
			break;
		case R.id.cat_service_4:
			if(sellerType!=null&&sellerType.size()>3){
				Intent tarvelintent = new Intent(context, CatServiceActivity.class);
				tarvelintent.putExtra("productCategoryid", sellerType.get(3).getId());
				tarvelintent.putExtra("productCategoryname", sellerType.get(3).getName());
				startActivity(tarvelintent);
			} 
			break;
		case R.id.cat_service_5:
			if(sellerType!=null&&sellerType.size()>4){
				Intent tarvelintent = new Intent(context, CatServiceActivity.class);
				tarvelintent.putExtra("productCategoryid", sellerType.get(4).getId());
				tarvelintent.putExtra("productCategoryname", sellerType.get(4).getName());
				startActivity(tarvelintent);
			} 
			break;
		case R.id.cat_service_6:
			if(sellerType!=null&&sellerType.size()>5){
				Intent tarvelintent = new Intent(context, CatServiceActivity.class);
				tarvelintent.putExtra("productCategoryid", sellerType.get(5).getId());
				tarvelintent.putExtra("productCategoryname", sellerType.get(5).getName());
				startActivity(tarvelintent);
			} 
			break;
		case R.id.cat_service_7:
			if(sellerType!=null&&sellerType.size()>6){
				Intent tarvelintent = new Intent(context, CatServiceActivity.class);
				tarvelintent.putExtra("productCategoryid", sellerType.get(6).getId());
				tarvelintent.putExtra("productCategoryname", sellerType.get(6).getName());
				startActivity(tarvelintent);
			} 
			break;
		case R.id.cat_service_8:
			if(sellerType!=null&&sellerType.size()>7){
				Intent tarvelintent = new Intent(context, CatServiceActivity.class);
				tarvelintent.putExtra("productCategoryid", sellerType.get(7).getId());
				tarvelintent.putExtra("productCategoryname", sellerType.get(7).getName());
				startActivity(tarvelintent);
			} 
			break;
			
		// cat_prod_N reads entry N-1 of sellerType2, so at least four entries are needed. Only
		// null is checked here.
		case R.id.cat_prod_1:
			if(sellerType2!=null){
				Intent prodIntent = new Intent(context, ProductActivity.class);
				prodIntent.putExtra("productCategoryid", sellerType2.get(0).getId());
				prodIntent.putExtra("productCategoryname", sellerType2.get(0).getName());
				startActivity(prodIntent);
			}
			break;
			
		case R.id.cat_prod_2:
			if(sellerType2!=null){
				Intent productIntent = new Intent(context, ProductActivity.class);
				productIntent.putExtra("productCategoryid", sellerType2.get(1).getId());
				productIntent.putExtra("productCategoryname", sellerType2.get(1).getName());
				startActivity(productIntent);
			}
			break;
		case R.id.cat_prod_3:
			if(sellerType2!=null){
				Intent productIntent = new Intent(context, ProductActivity.class);
				productIntent.putExtra("productCategoryid", sellerType2.get(2).getId());
				productIntent.putExtra("productCategoryname", sellerType2.get(2).getName());
				startActivity(productIntent);
			}
			break;
		case R.id.cat_prod_4:
			if(sellerType2!=null){
				Intent productIntent = new Intent(context, ProductActivity.class);
				productIntent.putExtra("productCategoryid", sellerType2.get(3).getId());
				productIntent.putExtra("productCategoryname", sellerType2.get(3).getName());
				startActivity(productIntent);
			}
			break;
			
			
		// Both article taps require at least two loaded articles, matching what showArticle needs.
		// The left card opens entry 0 and the right card entry 1.
		case R.id.article_left_layout:
			if(articleList!=null&&articleList.size()>1){
				Intent articleIntent = new Intent(context, ActiveDetailActivity_02.class);
				articleIntent.putExtra("id", articleList.get(0).getId());
				context.startActivity(articleIntent);
			}
			
			break;
		case R.id.article_right_layout:
			if(articleList!=null&&articleList.size()>1){
				Intent articleIntent = new Intent(context, ActiveDetailActivity_02.class);
				articleIntent.putExtra("id", articleList.get(1).getId());
				context.startActivity(articleIntent);
			}
			break;
		case R.id.hot_seller:
			Intent hotintent = new Intent(context, HotSellerListActivity.class);
			hotintent.putExtra("isHot", "true");
			// Hot-seller list opened with isHot "true" and a fixed category id "1", both passed as
			// strings.
			hotintent.putExtra("productCategoryid", "1");
			startActivity(hotintent);
			break;
		case R.id.zhunimarry:
			// Same login gate as the cart, but with request code 1, which onActivityResult maps to
			// CategoryLoanActivity.
			if(application.getToken()==null){
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 1);
			}else{
				Intent intent2 = new Intent(context, CategoryLoanActivity.class);
				startActivity(intent2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 取服务类型
	 */
	private void initSellerType() {
		try {
			// Fetches only when a network existed at onActivityCreated and it is Wi-Fi or mobile.
			// Otherwise the section keeps its layout defaults and nothing retries.
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

				final String url = Constants_server.serverpath + "/app/home/sellertopsort.action?parentid=0";

				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true, url) {
					@Override
					public void onSuccess(String retStr) {
						super.onSuccess(retStr);
						try {
							JSONObject js = new JSONObject(retStr);
							// Only status "0" is accepted here. Any other status, or a parse
							// error, leaves sellerType as it was.
							if (js.getString("status").equals("0")) {
								// Replaces the static list before drawing, so onClick's
								// cat_service cases and later instances see the new entries.
								sellerType = JSON.parseArray(js.getJSONObject("res").getJSONArray("sellertopsort").toString(),HomeSellerType.class);
								showSellerType();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onLoad() {

	}

	/**
	 * 取好货分类
	 */
	private void initProdType() {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

				final String url = Constants_server.serverpath + "/app/home/goodstopsort.action?parentid=9";

				System.out.println(url);
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true, url) {
					@Override
					public void onSuccess(String retStr) {
						super.onSuccess(retStr);
						try {
							JSONObject js = new JSONObject(retStr);
							if (js.getString("status").equals("0")) {
								// Reads the same "sellertopsort" key as the service request, but
								// stores the result in sellerType2 for the product row.
								sellerType2 = JSON.parseArray(js.getJSONObject("res").getJSONArray("sellertopsort").toString(),HomeSellerType.class);
								showProdType();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示服务分类
	 */
	private void showSellerType() {
		// Service categories fill two rows of four. Entries 0 to 3 go to seller_type_layout1 and
		// entries 4 to 7 go to seller_type_layout2. Entries past index 7 are not shown.
		LinearLayout sellerTypeLayout = (LinearLayout) view.findViewById(R.id.seller_type_layout1);
		sellerTypeLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < 4; i++) {
			if(i<sellerType.size()){
				// Each cell is expected to be a LinearLayout with the icon as child 0 and the name
				// as child 1.
				LinearLayout itemLayout=(LinearLayout)sellerTypeLayout.getChildAt(i);
				if(itemLayout!=null){
					ImageView v1=(ImageView)itemLayout.getChildAt(0);
					finalBitmap.display(v1,sellerType.get(i).getIco_url());
					// Once the icon has been laid out, its current size is written into its layout
					// params, so the loaded bitmap does not resize the cell. Before the first
					// layout, getHeight and getWidth return 0 and the params stay as inflated.
					if(v1.getHeight()>0) v1.getLayoutParams().height=v1.getHeight();
					if(v1.getWidth()>0) v1.getLayoutParams().width=v1.getWidth();
					TextView v2=(TextView)itemLayout.getChildAt(1);
					v2.setText(sellerType.get(i).getName());
				}
			}
		}
		
		sellerTypeLayout = (LinearLayout) view.findViewById(R.id.seller_type_layout2);
		sellerTypeLayout.setVisibility(View.VISIBLE);
		// Child index is i - 4. Example: with 6 entries, entries 4 and 5 fill children 0 and 1 of
		// the second row, and children 2 and 3 keep their layout defaults.
		for (int i = 4; i < 8; i++) {
			if(i<sellerType.size()){
				LinearLayout itemLayout=(LinearLayout)sellerTypeLayout.getChildAt(i - 4);
				if(itemLayout!=null){
					ImageView v1=(ImageView)itemLayout.getChildAt(0);
					finalBitmap.display(v1,sellerType.get(i).getIco_url());
					if(v1.getHeight()>0) v1.getLayoutParams().height=v1.getHeight();
					if(v1.getWidth()>0) v1.getLayoutParams().width=v1.getWidth();
					TextView v2=(TextView)itemLayout.getChildAt(1);
					v2.setText(sellerType.get(i).getName());
				}
			}
		}
	}
	
	/**
	 * 显示好货分类
	 */
	private void showProdType() {
		// A single row of four, filled the same way as the service rows. The row itself is not
		// made visible here.
		LinearLayout sellerTypeLayout = (LinearLayout) view.findViewById(R.id.seller_prod_layout);
		for (int i = 0; i < 4; i++) {
			if(i<sellerType2.size()){
				LinearLayout itemLayout=(LinearLayout)sellerTypeLayout.getChildAt(i);
				if(itemLayout!=null){
					ImageView v1=(ImageView)itemLayout.getChildAt(0);
					finalBitmap.display(v1,sellerType2.get(i).getIco_url());
					if(v1.getHeight()>0) v1.getLayoutParams().height=v1.getHeight();
					if(v1.getWidth()>0) v1.getLayoutParams().width=v1.getWidth();
					TextView v2=(TextView)itemLayout.getChildAt(1);
					v2.setText(sellerType2.get(i).getName());
					
					// Icon and name are made visible only for cells that have an entry. Cells past
					// the list size keep the visibility set in the layout.
					v1.setVisibility(View.VISIBLE);
					v2.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 取热门推荐
	 */
	private void initHotSeller() {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

				String url = Constants_server.serverpath + "/app/product/listhot.action?parentid=10";
				
				// Location is added only when curLat is non-zero. With curLat 0, the request
				// carries no lat, lng or citycode.
				if (WeddingApplication.curLat != 0) {
					url += "&lat=" + WeddingApplication.curLat;
					url += "&lng=" + WeddingApplication.curLot;
					url += "&citycode=" + WeddingApplication.currentcityid;
				}

				System.out.println(url);

				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true, url) {
					@Override
					public void onSuccess(String retStr) {
						super.onSuccess(retStr);
						try {
							List<CategoryHotSeller> hs = new ArrayList<CategoryHotSeller>();
							JSONObject js = new JSONObject(retStr);
							// Accepts status "0" or "true". Here "res" is the array itself, not an
							// object around it as in the category responses.
							if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
								hs = JSON.parseArray(js.getJSONArray("res").toString(), CategoryHotSeller.class);
								// An empty result leaves the grid and hotSeller unchanged instead
								// of clearing them.
								if (hs.size() > 0) {
									// 点击条目时从 hotSeller 取数据，需与适配器内容一致
									hotSeller = hs;
									categoryHotAdapter.setAdapterList(hs);
									categoryHotAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 取新闻
	 */
	private void initArticle() {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

				// page stays 1 here, so this always asks for the first 20 articles.
				String url = Constants_server.serverpath + "/app/article/list.action?keycode=company&pageNumber="+page+"&pageSize=20";
				
				System.out.println(url);
				
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true, url) {
							
							@Override
							public void onSuccess(String retStr) {
								super.onSuccess(retStr);
									try {
										JSONObject js = new JSONObject(retStr);
										if (js.getString("status").equals("0")||js.getString("status").equals("true")) {
											// Replaces the static cache, which onActivityCreated
											// later checks for at least two entries.
											articleList = JSON.parseArray(js.getJSONArray("res").toString(), Article.class);
											// Expects the response to hold at least two articles,
											// because showArticle reads entries 0 and 1.
											showArticle();
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// This Fragment listens only on the hot-seller grid. The check ignores item clicks from
		// any other AdapterView.
		if (arg0 == hot_cat_gridview) {
			Intent intent = null;
			CategoryHotSeller seller= hotSeller.get(position);
			// The target screen depends on the seller's category id. "7" opens SetMealActivity7,
			// "8" opens SetMealActivity8, and any other value, such as "3", opens SetMealActivity.
			if(seller.getProducategoryid().equals("7"))
				intent = new Intent(context, SetMealActivity7.class);
			else if(seller.getProducategoryid().equals("8"))
				intent = new Intent(context, SetMealActivity8.class);
			else
				intent = new Intent(context, SetMealActivity.class);
			intent.putExtra("prod_id", seller.getId());
			intent.putExtra("sellerId", seller.getCompanyid());
			startActivity(intent);
		}
	}
	
	public void showBedge(int count) {
		// seller_act_badge is null until onCreateView finds it, so a call before then does
		// nothing.
		if (seller_act_badge != null) {
			// The badge shows only when logged in with a positive count. For example, count 3
			// shows "3", and count 0 or a logged-out user hides it.
			if(WeddingApplication.getInstance().getToken()!=null){
				if (count > 0) {
					seller_act_badge.setVisibility(View.VISIBLE);
					seller_act_badge.setText(count + "");
				} else {
					seller_act_badge.setVisibility(View.GONE);
				}
			}else {
				seller_act_badge.setVisibility(View.GONE);
			}
		}
	}
	
	private void showArticle() {
		// Requires at least two articles. Callers reach it only after the cache check in
		// onActivityCreated or after a successful fetch.
		Article leftArticle =articleList.get(0);
		Article rightArticle =articleList.get(1);
		CircleImageView left_pic_url = (CircleImageView) view.findViewById(R.id.left_pic_url);
		CircleImageView right_pic_url = (CircleImageView) view.findViewById(R.id.right_pic_url);
		// Both card images load through the shared ImageLoader with the app-wide display options
		// and listener.
		ImageLoader.getInstance().displayImage(leftArticle.getPic_url(), left_pic_url, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		ImageLoader.getInstance().displayImage(rightArticle.getPic_url(), right_pic_url, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		TextView left_name = (TextView) view.findViewById(R.id.left_name);
		TextView left_subname = (TextView) view.findViewById(R.id.left_subname);
		TextView right_name = (TextView) view.findViewById(R.id.right_name);
		TextView right_subname = (TextView) view.findViewById(R.id.right_subname);
		left_name.setText(leftArticle.getTitle());
		right_name.setText(rightArticle.getTitle());
		left_subname.setText(leftArticle.getSubname());
		right_subname.setText(rightArticle.getSubname());
	}
}
