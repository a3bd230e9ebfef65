/*
 * Shows one meal package product: it fetches the product's detail by the "prod_id" Intent extra
 * and builds an image carousel, text blocks, up to three reviews and a menu dropdown from it. The
 * user then picks a menu, a wedding date and a table count, and a running total is computed and
 * posted to the cart endpoint, after a login first if no token is held. prodDetailInfo stays null
 * until the fetch succeeds, and most click cases do nothing until then. selectMenuCase, count,
 * amount and wedding_date are shared between the click handlers, inputCheck and addToCart. A
 * full-screen image overlay also flips app-wide flags on WeddingApplication, and Back or a tap on
 * it restores them.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.MenuCaseAdapter;
import com.norvonia.tyywedding.adapter.SellerCommentAdapter;
import com.norvonia.tyywedding.image.HackyViewPager;
import com.norvonia.tyywedding.image.NetWorkImageAdapter;
import com.norvonia.tyywedding.model.MealProdDetail;
import com.norvonia.tyywedding.model.MenuCase;
import com.norvonia.tyywedding.model.Productimagelist;
import com.norvonia.tyywedding.model.SellerReview;
import com.norvonia.tyywedding.model.SellerReviewImage;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ThirdUtil;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.util.ViewGroupUtils;
import com.norvonia.tyywedding.view.ZSZH_ViewPager;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONObject;

public class SetMealActivity8 extends Activity implements View.OnClickListener {
	private static final Logger logger = new Logger(SetMealActivity8.class);	

	private TextView caidan_txt,date_txt;
	private TextView jiudiancaidan_zongjia,jiudiancaidan_shuliang;
	private RelativeLayout jiudiancaidan_select_layout;
	/**
	 * Read once from the launching Intent; prod_id keys the detail request, while sellerId and
	 * productCategoryid are only forwarded to the seller page.
	 */
	private String prod_id,sellerId,productCategoryid;
	
	/**
	 * Number of tables ordered. It starts at 1 and the minus button never takes it below 1; it is
	 * sent as both ordercount and quantity.
	 */
	private int count = 1;
	public Context context;
	/**
	 * Stays null until initPopupWindow runs after a successful detail load, which is why
	 * onBackPressed checks it for null.
	 */
	private PopupWindow popupWindow = null;

	public FinalHttp finalHttp;
	public WeddingApplication wApplication;
	private TextView productintroduction, notestobuy;
	/**
	 * Null until a date is picked, and inputCheck refuses to buy while it is null; addToCart later
	 * re-reads it from date_txt.
	 */
	private String wedding_date;
	private ZSZH_ViewPager<LinearLayout> viewPager;
	private FinalBitmap finalBitmap;
	private RelativeLayout share_full_layout;
	private GridView share_gridview;
	private RelativeLayout share_item_layout;
	private TextView all_desc,all_notice;

	private static final int TOUCH_SLOP=20;
	private static final int MOVE_LEFT=150;
	private static final int MOVE_RIGHT=-150;	
	/**
	 * Total price, always count times the selected menu's price. It is recomputed whenever the
	 * menu or the count changes and stays 0 while no menu is chosen.
	 */
	private double amount;
	/**
	 * Parsed detail of the current product; null until getProdInfo succeeds.
	 */
	private MealProdDetail prodDetailInfo;
	private RelativeLayout img_display_layout;
	private HttpHandler<?> handler; 
	private ViewPager viewflipper_img;
	private TextView productname;
	private Calendar calendar;
    private FrameLayout top_pager;
	private MenuCaseAdapter menuAdapter;
	private MenuCase selectMenuCase;

	private boolean isGoOn;
	private boolean isMoved; 
	/**
	 * Expanded state of the description and the purchase notes. The layout listeners read these
	 * flags, and the "all" toggles flip them.
	 */
	private boolean isDescShowAll;
	private boolean isNoticeShowAll;
	private int mLastMotionX;
	private int mLastMotionY;

	/**
	 * The picker's month is zero-based, hence the +1. For example, year Y, month index 2 and day 5
	 * give "Y-3-5", without zero padding.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener=new DatePickerDialog.OnDateSetListener() {
	    public void onDateSet(DatePicker view,int myyear,int monthOfYear,int dayOfMonth){
	        wedding_date= myyear+"-"+(monthOfYear+1)+"-"+dayOfMonth;
	        date_txt.setText(wedding_date);
	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_meal8);
		context = SetMealActivity8.this;
		// Takes a one-time snapshot of network state into shared static fields. getProdInfo and
		// addToCart test this snapshot, so they see the network as it was when the screen was
		// created, not when the user taps.
		WeddingApplication.connectivity = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
		top_pager=(FrameLayout) findViewById(R.id.top_pager);
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		finalBitmap = FinalBitmap.create(this);
		wApplication = (WeddingApplication) getApplication();
		Intent intent =  getIntent();
		prod_id = intent.getStringExtra("prod_id");
		sellerId = intent .getStringExtra("sellerId");
		productCategoryid = intent .getStringExtra("productCategoryid");		

		TextView tv = (TextView) findViewById(R.id.buy);
		tv.setOnClickListener(this);

	
		all_desc = (TextView) findViewById(R.id.all_desc);
		all_notice =(TextView)findViewById(R.id.all_notice); 

		all_desc.setOnClickListener(this);
		all_notice.setOnClickListener(this); 
		
		RelativeLayout inshop = (RelativeLayout) findViewById(R.id.inshop);
		inshop.setOnClickListener(this);;
		TextView inshop_txt = (TextView) findViewById(R.id.inshop_txt);
		inshop_txt.setOnClickListener(this);
		
		jiudiancaidan_shuliang = (TextView) findViewById(R.id.jiudiancaidan_shuliang);
		RelativeLayout inshop_layout = (RelativeLayout) findViewById(R.id.inshop_layout);
		inshop_layout.setOnClickListener(this);;
		
		ImageView jiudiancaidan_shuliang_jian = (ImageView) findViewById(R.id.jiudiancaidan_shuliang_jian);
		ImageView jiudiancaidan_shuliang_jia = (ImageView) findViewById(R.id.jiudiancaidan_shuliang_jia);
		jiudiancaidan_shuliang_jian.setOnClickListener(this);
		jiudiancaidan_shuliang_jia.setOnClickListener(this);

		jiudiancaidan_zongjia = (TextView) findViewById(R.id.jiudiancaidan_zongjia);

		jiudiancaidan_select_layout = (RelativeLayout) findViewById(R.id.jiudiancaidan_select_layout);
		jiudiancaidan_select_layout.setOnClickListener(this);
		caidan_txt = (TextView)findViewById(R.id.caidan_txt);
		date_txt = (TextView) findViewById(R.id.date_txt);
		RelativeLayout select_date = (RelativeLayout)findViewById(R.id.select_date);
		select_date.setOnClickListener(this);
		LinearLayout select_layout = (LinearLayout)findViewById(R.id.select_layout);
		select_layout.setOnClickListener(this);

		
	    // Captured at creation and used only as the date initially shown in the date picker.
	    calendar = Calendar.getInstance();
		

		img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);	
		context = SetMealActivity8.this;

		pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
		pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out2);
		pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out2);

		ImageView topbar_share = (ImageView) findViewById(R.id.topbar_share);
		share_full_layout = (RelativeLayout) findViewById(R.id.share_full_layout);
		topbar_share.setOnClickListener(SetMealActivity8.this);
		share_full_layout.setOnClickListener(SetMealActivity8.this);
		share_gridview = (GridView) findViewById(R.id.share_gridview);
		share_item_layout = (RelativeLayout) findViewById(R.id.share_item_layout);
		
		//商品描述和购买须知文本框的id
		notestobuy = (TextView) findViewById(R.id.notestobuy);
		productintroduction = (TextView) findViewById(R.id.productintroduction);
        
		// The request is asynchronous, so the rest of onCreate, including the pager sizing below,
		// runs before any product data arrives.
		getProdInfo();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int mScreenWidth = dm.widthPixels;
		int DISPLAY_HEL = dm.heightPixels;
		ViewGroup.LayoutParams param = top_pager.getLayoutParams();
		// Sets the carousel to one third of the screen height; for example, a 1920 px tall display
		// gives 640 px.
		param.height = DISPLAY_HEL / 3;
		top_pager.setLayoutParams(param);
		
	}
	@Override
	public void onBackPressed() {
		// Back first closes the in-activity image overlay and restores the app-wide scroll flag
		// and bars. Only when no overlay is showing does it leave the screen and dismiss any open
		// menu popup.
		if (img_display_layout != null && img_display_layout.getVisibility() == View.VISIBLE) {
			img_display_layout.setVisibility(View.GONE);
			WeddingApplication.getInstance().isScrollable = true;
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
			overridePendingTransition(0,R.anim.push_right_out);
			if(popupWindow !=null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
			}
		}
	}
	
	

	/**
	 * 后退
	 * 
	 * @param v
	 */
	public void backfinish(View v) {
		// Finishes directly, without the exit animation that onBackPressed adds.
		this.finish();
	}


	/**
	 * 获取商品信息
	 */
	private void getProdInfo() {
		// Sends the request only when the snapshot reports an available Wi-Fi or mobile network;
		// otherwise nothing happens and nothing is shown.
		try {
			if(WeddingApplication.netInfo!=null&&WeddingApplication.netInfo.isAvailable()&&
					(WeddingApplication.netInfo.getType()==ConnectivityManager.TYPE_WIFI||
					WeddingApplication.netInfo.getType()==ConnectivityManager.TYPE_MOBILE))
			{
			String url = Constants_server.serverpath + "/app/product/detail.action?id=" + prod_id;
			logger.debug("getProdInfo url:" + url);	
			XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {
				@Override
				public void onSuccess(String o) {
					super.onSuccess(o);
					try {
						JSONObject js = new JSONObject(o.toString());
						// Only status "0" counts as success. On any other status, or if parsing
						// throws, the page stays empty and prodDetailInfo stays null.
						if (js.get("status").equals("0")) {
							JSONObject retObj = js.getJSONObject("res");
							prodDetailInfo = JSON.parseObject(retObj.toString(), MealProdDetail.class);
							// The carousel is built before the text, and showProdDetailInfo must
							// run after prodDetailInfo is assigned, because initPopupWindow reads
							// its menu list.
							loadBitmapsUrl(prodDetailInfo);
							showProdDetailInfo(prodDetailInfo);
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


	/**
	 * Builds one pager page per image: the head picture first, then each thumbnail in list order.
	 * urls is filled in the same order, so a pager position is also an index into urls. For
	 * example, a head picture plus two images gives three pages, at positions 0 to 2.
	 */
	protected void loadBitmapsUrl(MealProdDetail prodDetailInfo) {
		bitmaps.clear();
		LinearLayout ll = (LinearLayout) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.viewpager_item, top_pager, false);
		final ArrayList<String> urls=new ArrayList<String>();
		ImageView imageView = (ImageView) ll.findViewById(R.id.ivphoto);
		
		urls.add(prodDetailInfo.getProductheadpic());
		finalBitmap.display(imageView, prodDetailInfo.getProductheadpic());
		bitmaps.add(ll);
		if(prodDetailInfo.getProductimagelist() != null && prodDetailInfo.getProductimagelist().size() > 0){
			for(Productimagelist productimage:prodDetailInfo.getProductimagelist()){
				LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.viewpager_item, top_pager, false);
				ImageView iv = (ImageView) llLayout.findViewById(R.id.ivphoto);
				finalBitmap.display(iv, productimage.getThumbnail().getPicurl());
				bitmaps.add(llLayout);
				urls.add(productimage.getThumbnail().getPicurl());
			}
		}

		// The pager is added on top of whatever top_pager already holds, and bitmaps is shared
		// with it.
		viewPager = new ZSZH_ViewPager<LinearLayout>(getApplicationContext(), bitmaps);
		top_pager.addView(viewPager);
		
      viewPager.setOnZSZH_ViewPagerChangedListener(new ZSZH_ViewPager.ZSZH_ViewPagerChangedListener() 
      {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SetMealActivity8.this, PhotoActivity.class);
				// Request code 100 ties this to onActivityResult, which moves the carousel to the
				// "Position" that PhotoActivity returns.
				intent.putExtra("Position", viewPager.getCurrentPosition());
				intent.putExtra("Urls", urls);
				startActivityForResult(intent, 100);
			      }
		});
	}
	/**
	 * 显示商品详细信息
	 * 
	 * @param prodDetailInfo
	 */
	private void showProdDetailInfo(MealProdDetail prodDetailInfo) {
		productname = (TextView) findViewById(R.id.productname);
		TextView producttypename = (TextView) findViewById(R.id.producttypename);
		TextView companyname = (TextView) findViewById(R.id.companyname);
		companyname.setText(prodDetailInfo.getCompanyname());
		TextView companyaddress = (TextView) findViewById(R.id.companyaddress);
		companyaddress.setText(prodDetailInfo.getCompanyaddress());
		CircleImageView meal_shop_logo = (CircleImageView) findViewById(R.id.meal_shop_logo);
		productname.setText(prodDetailInfo.getProductname());
		notestobuy.setText(prodDetailInfo.getNotestobuy());
		// The type label is shown only for non-null, non-empty text; otherwise it keeps the
		// visibility set by the layout.
		if (prodDetailInfo.getProducttypename() != null && !"".equals(prodDetailInfo.getProducttypename())) {
			producttypename.setVisibility(View.VISIBLE);
			producttypename.setText(Html.fromHtml(prodDetailInfo.getProducttypename()));
		}
		productintroduction.setText(Html.fromHtml(prodDetailInfo.getProductintroduction()));
		// 拨打电话
		RelativeLayout call = (RelativeLayout) findViewById(R.id.call);
		call.setOnClickListener(this);
		// 顾客评价
		TextView reviews_total = (TextView) findViewById(R.id.reviews_total);
		reviews_total.setText("顾客评价(" + prodDetailInfo.getReviewstotalcount() + ")");
		TextView comment_more = (TextView) findViewById(R.id.comment_more);
		comment_more.setOnClickListener(this);
		// 评论
		TextView comment = (TextView) findViewById(R.id.comment);
		comment.setOnClickListener(this);
		// The comment button appears only when iscanreview is exactly "0"; a null value hides it.
		if (prodDetailInfo.getIscanreview() != null && prodDetailInfo.getIscanreview().equals("0")) {
			comment.setVisibility(View.VISIBLE);
		} else {
			comment.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(prodDetailInfo.getCompanylogo(),
				meal_shop_logo, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		
		// The popup has to exist before its width is set; the width is taken from the menu row so
		// that the dropdown lines up under it.
		initPopupWindow();
		popupWindow.setWidth(jiudiancaidan_select_layout.getWidth());
		// 评论列表
		List<SellerReview> reviews = prodDetailInfo.getReviews();
		if (reviews != null && reviews.size() > 0) {
			ListView listView = (ListView) findViewById(R.id.review);
			listView.setVisibility(View.VISIBLE);
			SellerCommentAdapter receiverinfoAdapter = new SellerCommentAdapter(context);
			List<SellerReview> srsList = new ArrayList<SellerReview>();
			// Shows at most the first three reviews; for example, seven reviews give a list of
			// three. The full list is reached through comment_more.
			for(int i = 0; i < 3 && i < reviews.size(); i++){
				srsList.add(reviews.get(i));
			}
			receiverinfoAdapter.setAdapterList(srsList);
			listView.setAdapter(receiverinfoAdapter);
			ViewGroupUtils.setListViewHeight(listView);
		} else {
			View review = findViewById(R.id.review);
			review.setVisibility(View.GONE);
		}
		// Runs once: the listener removes itself on the first layout pass. If the text then spans
		// more than 5 lines and is not already expanded, the "all" toggle is shown.
		ViewTreeObserver vto = productintroduction.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = productintroduction.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (productintroduction.getLineCount() > 5 && !isDescShowAll) {
                    int lineEndIndex = productintroduction.getLayout().getLineEnd(5);
                    String text = productintroduction.getText().toString();
                    productintroduction.setText(text);
                    all_desc.setVisibility(View.VISIBLE);
                }
            }
        });
        
        // Same one-shot check as above, applied to the purchase notes and their all_notice toggle.
        ViewTreeObserver vto2 = notestobuy.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        	
            @SuppressWarnings("deprecation")
			@Override
            
            public void onGlobalLayout() {
             
                ViewTreeObserver obs = notestobuy.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (notestobuy.getLineCount() > 5 && !isNoticeShowAll) {
                    int lineEndIndex = notestobuy.getLayout().getLineEnd(5);
                    String text = notestobuy.getText().toString();
                    notestobuy.setText(text);
                    all_notice.setVisibility(View.VISIBLE);
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_share:
			if(prodDetailInfo!= null){
				showShareLayout();
			}
			
			break;
		case R.id.buy:
			if(prodDetailInfo!= null){
				// Buying needs a menu, a date and a count. Without a token it opens login with
				// request code 1, and onActivityResult retries addToCart when login returns result
				// code 16 and a token now exists.
				if(inputCheck()){
					if (wApplication.getToken() == null) {
						Intent intent = new Intent(this, LoginActivity.class);
						startActivityForResult(intent, 1);
					} else {
						addToCart();
					}
				}
			}

			break;
		case R.id.inshop_layout:
		case R.id.inshop:
		case R.id.inshop_txt:
			if(prodDetailInfo!= null){
				Intent intent;
				// Picks the seller page by the category id string; any value other than the two
				// handled goes to the generic seller page. CLEAR_TOP reuses that page if it is
				// already in the back stack.
				if ("7".equals(productCategoryid)) {
					intent = new Intent(this, SellerDetailActivity7.class);
				} else if ("8".equals(productCategoryid)) {
					intent = new Intent(this, SellerDetailActivity8.class);
				} else {
					intent = new Intent(this, SellerDetailActivity.class);
				}
				intent.putExtra("sellerId", sellerId);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("productCategoryid", productCategoryid);
				this.startActivity(intent);
			}

			break;
		case R.id.comment_more:
			if(prodDetailInfo!= null){
				// Without a token, the login screen is started without a result, so the user must
				// tap again after logging in.
				if(WeddingApplication.getInstance().getToken()==null){
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(this, SellerCommentListActivity.class);
					intent.putExtra("prod_id", prodDetailInfo.getId());
					intent.putExtra("commentType", 1);
					startActivity(intent);
				}
			}
			
			break;
		case R.id.comment:
			if(prodDetailInfo!= null){
				if(WeddingApplication.getInstance().getToken()==null){
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(this, SellerCommentActivity.class);
					intent.putExtra("prodDetailInfo", prodDetailInfo);
					startActivityForResult(intent, 0);
				}
			}
			
			break;
		case R.id.all_desc:
			if (!isDescShowAll) {
				// Expands to unlimited lines; collapsing goes back to 5, the same threshold the
				// layout listener uses to decide whether to show this toggle.
				productintroduction.setMaxLines(Integer.MAX_VALUE);
				all_desc.setText("收起");
			    isDescShowAll = true;
			} else {
			    all_desc.setText("全文");
				productintroduction.setMaxLines(5);
			    isDescShowAll = false;
			}
			break;
		case R.id.all_notice:
			if (!isNoticeShowAll) {
				notestobuy.setMaxLines(Integer.MAX_VALUE);
				all_notice.setText("收起");
			    isNoticeShowAll = true;
			} else {
			    all_notice.setText("全文");
				notestobuy.setMaxLines(5);
			    isNoticeShowAll = false;
			}
			break;
		case R.id.jiudiancaidan_shuliang_jian:
			if(prodDetailInfo!= null){
				// Minus never goes below 1. The total is only updated once a menu is chosen; for
				// example, count 3 at price "1200" becomes 2, giving "2400.0元", since a double
				// concatenates with ".0".
				if (count > 1) {
					count--;
				}
				jiudiancaidan_shuliang.setText(count + "");
				if (selectMenuCase != null) {
					// 改变台数后总金额
					amount = count * Double.parseDouble(selectMenuCase.getPrice());
					jiudiancaidan_zongjia.setText(amount + "元");
				}
			}
		
			break;
		case R.id.jiudiancaidan_shuliang_jia:
			if(prodDetailInfo!= null){
				// Plus requires a menu first; without one it shows a toast and leaves count
				// unchanged.
				if(selectMenuCase!=null){
					count++;
					jiudiancaidan_shuliang.setText(count + "");
					// 改变台数后总金额
					amount = count * Double.parseDouble(selectMenuCase.getPrice());
					jiudiancaidan_zongjia.setText(amount + "元");
				}else{
	                 ToastUtil.showToast("请选择菜单");
				}
				
			}

			break;
		case R.id.call:
			if(prodDetailInfo!= null){
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + prodDetailInfo.getCompanyphone());
				intent.setData(data);
				startActivity(intent);
			}

			break;
		case R.id.jiudiancaidan_select_layout:
			if(prodDetailInfo!= null){
				// The same row toggles the dropdown; popupWindow is non-null here because it is
				// created in the same success path that sets prodDetailInfo.
				if(popupWindow.isShowing())
				{
					popupWindow.dismiss();
					
				}
				else{
					
				popupWindow.showAsDropDown(v);
				
				}
			}
			
			break;
		case R.id.select_date:
		    // A new dialog each time, opened at the date captured in onCreate, not at the last
		    // date picked.
		    DatePickerDialog dpd = new DatePickerDialog(this,
		    Datelistener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
		    calendar.get(Calendar.DAY_OF_MONTH));
		    dpd.show();
		
			break;
		case R.id.share_full_layout:
			hideShareLayout();
			break;
		case R.id.share_cancel:
			hideShareLayout();
			break;
		default:

			break;
		}
	}

	/**
	 * Messages are checked in order: menu first, then date, then count, so only the first missing
	 * item is reported. Since count never drops below 1, the last branch cannot trigger from this
	 * screen's buttons.
	 */
	private boolean inputCheck(){
		if(selectMenuCase!=null&&count>0&&wedding_date!=null){
			return true;
		}
		if(selectMenuCase==null){
			ToastUtil.showToast("请选择菜单");
		}else if(wedding_date==null){
			ToastUtil.showToast("请选择婚宴日期");
		}else if(count<=0){
			ToastUtil.showToast("预定桌数至少为1");
		}
		return false;
	}
	/**
	 * 加入购物车
	 */
	private void addToCart() {
		try {
			if(WeddingApplication.netInfo!=null&&WeddingApplication.netInfo.isAvailable()&&
					(WeddingApplication.netInfo.getType()==ConnectivityManager.TYPE_WIFI||
					WeddingApplication.netInfo.getType()==ConnectivityManager.TYPE_MOBILE))
			{
			
			String productid = prodDetailInfo.getId();
			String memberid = wApplication.getLoginInfo().getMemberid();
			wedding_date = date_txt.getText().toString();
			
			String url = Constants_server.serverpath + "/app/member/cart/add.action";
			AjaxParams params = new AjaxParams();
			params.put("ordercount", count + "");
			params.put("quantity", count + "");	
			params.put("orderprice", amount + "");
			params.put("productid", productid);
			params.put("memberid", memberid);
			params.put("wedding_date", wedding_date);
			params.put("wedding_menutypeid", selectMenuCase.getId());

			// The token header is set on the shared singleton client just before this post, so the
			// request carries the current token.
			XRFinalHttp.getInstance().addHeader("token", wApplication.getToken());
			XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true) {
				@Override
				public void onSuccess(String o) {
					super.onSuccess(o);
					try {
						JSONObject js = new JSONObject(o.toString());
						if (js.get("status").equals("0")) {
							Intent intent = new Intent(SetMealActivity8.this, ShoppingCarActivity.class);
							startActivityForResult(intent, 0);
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
    
	/**
	 * Creates a fresh popup over a list of the product's menus. Focusable, outside-touchable and a
	 * background drawable together let a tap outside close it.
	 */
	private void initPopupWindow(){
	    ListView listView = (ListView)getLayoutInflater().inflate(R.layout.simple_listview, null);
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		
		menuAdapter = new MenuCaseAdapter(this);
		menuAdapter.setAdapterList(prodDetailInfo.getProductMenulist());
		listView.setAdapter(menuAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list that was given to the adapter, so the clicked row
				// maps straight to its MenuCase.
				selectMenuCase = (MenuCase)(prodDetailInfo.getProductMenulist().get(position));
				caidan_txt.setText(selectMenuCase.getName());
				// 改变台数后总金额
				double price =  Double.parseDouble(selectMenuCase.getPrice());
				amount = count * price;
				jiudiancaidan_zongjia.setText(amount + "元");
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 16 && wApplication.getToken() != null) {
			addToCart();
		}
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			int position = data.getIntExtra("Position", 0);
			viewPager.setCurrentItem(position, false);
		}
		if (resultCode == 513){
			getProdInfo();
		}
	}

	
	private int flag;
    private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;

	/**
	 * Index of the image currently selected in the overlay and used for the dot indicator.
	 */
	private int imgIndex = 0;
	private ImageView[] dotImgvs;
	/**
	 * Page views for the top carousel; loadBitmapsUrl clears and rebuilds this list.
	 */
	private List<LinearLayout> bitmaps = new ArrayList<LinearLayout>();

	

	/**
	 * Collects the large-image URL of each product image in order. A click opens the in-activity
	 * overlay at imgPos, hides the app bars and turns off the app-wide scroll flag until the
	 * overlay is closed.
	 */
	private class ImageClickListener implements View.OnClickListener {
		private List<Productimagelist> reviewimages;
		private int imgPos;
		List<String> imageFileList;
		public ImageClickListener(List<Productimagelist> reviewimages, int imgPos) {
			this.reviewimages = reviewimages;
			this.imgPos = imgPos;
			imageFileList = new ArrayList<String>();
			for(Productimagelist img : reviewimages){
				imageFileList.add(img.getLarge().getPicurl());
			}
		}
		@Override
		public void onClick(View v) {
			img_display_layout.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().isScrollable = false;
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.GONE);
			TextView txt_save = (TextView) img_display_layout.findViewById(R.id.txt_save);
			viewflipper_img = (HackyViewPager)img_display_layout.findViewById(R.id.viewflipper_img);
			imgIndex = imgPos;
			ImageDisplayListener imageDisplayListener = new ImageDisplayListener(imgIndex,imageFileList);
			img_display_layout.setOnClickListener(imageDisplayListener);
			txt_save.setOnClickListener(imageDisplayListener);
			viewflipper_img = (HackyViewPager)img_display_layout.findViewById(R.id.viewflipper_img);
			viewflipper_img.setAdapter(new NetWorkImageAdapter(imageFileList,img_display_layout));
			viewflipper_img.setCurrentItem(imgIndex);
			viewflipper_img.setOnClickListener(imageDisplayListener);
			txt_save.setOnClickListener(imageDisplayListener);
			
		}
	}
	
	/**
	 * Same overlay flow as ImageClickListener, but fed from review images' file URLs.
	 */
	private class ImageClickListener2 implements View.OnClickListener {
		private List<SellerReviewImage> reviewimages;
		private int imgPos;
		List<String> imageFileList;
		public ImageClickListener2(List<SellerReviewImage> reviewimages, int imgPos) {
			this.reviewimages = reviewimages;
			this.imgPos = imgPos;
			imageFileList = new ArrayList<String>();
			for(SellerReviewImage img : reviewimages){
				imageFileList.add(img.getFileurl());
			}
		}
		@Override
		public void onClick(View v) {
			img_display_layout.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().isScrollable = false;
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.GONE);
			TextView txt_save = (TextView) img_display_layout.findViewById(R.id.txt_save);
			viewflipper_img = (HackyViewPager)img_display_layout.findViewById(R.id.viewflipper_img);
			imgIndex = imgPos;
			ImageDisplayListener imageDisplayListener = new ImageDisplayListener(imgIndex,imageFileList);
			img_display_layout.setOnClickListener(imageDisplayListener);
			txt_save.setOnClickListener(imageDisplayListener);
			viewflipper_img = (HackyViewPager)img_display_layout.findViewById(R.id.viewflipper_img);
			viewflipper_img.setAdapter(new NetWorkImageAdapter(imageFileList,img_display_layout));
			viewflipper_img.setCurrentItem(imgIndex);
			viewflipper_img.setOnClickListener(imageDisplayListener);
			txt_save.setOnClickListener(imageDisplayListener);
		}
	}

	/**
	 * Handles taps inside the overlay: tapping the backdrop closes it and restores the app-wide
	 * flags, while save downloads the URL at the pager's current position, trimmed.
	 */
	private class ImageDisplayListener implements View.OnClickListener {
		private int imgPos;
		List<String> imageFileList;

		public ImageDisplayListener(int imgPos,List<String> imageFileSet) {
			this.imgPos = imgPos;
			this.imageFileList = imageFileSet;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_display_layout:
				img_display_layout.setVisibility(View.GONE);
				WeddingApplication.getInstance().isScrollable = true;
				WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
				WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);

				break;
			case R.id.txt_save:
                int i = viewflipper_img.getCurrentItem();
                ImageLoadUtil.donwloadImg(context, imageFileList.get(i).trim());
				break;
			default:
				break;
			}
		}
	}

	// 滚动图片代码
	private void changePointImg() {
		for (int i = 0; i < dotImgvs.length; i++) {
			if (i == imgIndex)
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(R.drawable.gonggao_on));
			else
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(R.drawable.gonggao_off));
		}

	}

	/**
	 * Fills the share panel with the product's share title, text, picture and URL; it is reached
	 * only once prodDetailInfo is loaded.
	 */
	private void showShareLayout() {
		ThirdUtil thirdPartyUtil = new ThirdUtil(SetMealActivity8.this, 
				share_full_layout, share_item_layout, getString(R.string.app_name), 
				prodDetailInfo.getSharetitle(), prodDetailInfo.getSharecontext(), 
				prodDetailInfo.getSharepic(), prodDetailInfo.getShareurl());
		
		thirdPartyUtil.showShareLayout(share_gridview);
	}

	/**
	 * Hiding only needs the two layouts, so the share text fields are passed as empty strings.
	 */
	private void hideShareLayout() {
		ThirdUtil thirdUtil = new ThirdUtil(SetMealActivity8.this, share_full_layout, share_item_layout, "", "", "", "",
				"");
		thirdUtil.hideShareLayout();
	}
}
