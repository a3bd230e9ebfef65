/*
 * Shows the detail screen for one seller package product: onCreate reads the intent extras, wires
 * the click listeners, sizes the image area and calls getProdInfo, which fetches the product and
 * stores it in prodDetailInfo. loadBitmapsUrl and showProdDetailInfo then render that object, and
 * most click branches do nothing until it is set. The quantity in count and the total in amount
 * are kept up to date by the plus and minus buttons and the menu popup, and addToCart sends both.
 * Opening the full-screen image overlay changes shared flags and views on WeddingApplication, and
 * the back key or a tap on the overlay puts them back.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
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

/**
 * 商家套餐详情
 * 
 */
public class SetMealActivity extends Activity implements View.OnClickListener {

	/**
	 * The logger is created with SetMealActivity8.class, not this class, so debug lines from this
	 * screen are tagged with that class.
	 */
	private static final Logger logger = new Logger(SetMealActivity8.class);
	private FrameLayout top_pager;
	public Context context;
	public FinalHttp finalHttp;
	private FinalBitmap finalBitmap;
	/**
	 * handler is never assigned or used in this class.
	 */
	private HttpHandler<?> handler;
	public WeddingApplication wApplication;
	private String sellerId;
	private String productCategoryid;
	private TextView notestobuy;
	private TextView productintroduction;
	private MealProdDetail prodDetailInfo;
	private RelativeLayout img_display_layout;
	private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;
	private TextView jiudiancaidan_shuliang;
	/**
	 * Quantity to order. It starts at 1, and the minus button never takes it below 1.
	 */
	private int count = 1;
	private String prod_id;
	private GridView share_gridview;
	private RelativeLayout share_full_layout;
	private RelativeLayout share_item_layout;
	private RelativeLayout jiudiancaidan_select_layout;
	private PopupWindow popupWindow = null;
	private MenuCaseAdapter menuAdapter;
	/**
	 * Total price, always recomputed as count times a unit price. The plus and minus buttons and
	 * showProdDetailInfo use the product price. A menu chosen in the popup uses that menu's price
	 * instead.
	 */
	private double amount;
	private TextView jiudiancaidan_zongjia;
	private TextView caidan_txt;
	/**
	 * Holds the date chosen in the picker in the "year.month.day" form built by Datelistener.
	 * Nothing else in the class reads it.
	 */
	private String wedding_date;
	private TextView date_txt;
	private Calendar calendar;
	private int flag;
	/**
	 * dotImgvs is never filled in this class, so changePointImg can only run once something else
	 * assigns it.
	 */
	private ImageView[] dotImgvs;//存放page图片
	/**
	 * Index of the image shown first in the full-screen overlay. The image click listeners set it,
	 * and changePointImg reads it.
	 */
	private int imgIndex = 0;
	private ViewPager viewflipper_img;
	private MenuCase selectMenuCase;
	private TextView all_desc;
	private TextView all_notice;
	/**
	 * 是否显示全部商品描述
	 */
	private boolean isDescShowAll;
	/**
	 * 是否显示全部购买须知
	 */
	private boolean isNoticeShowAll;
	private boolean isGoOn;
	private boolean isMoved;
	private int mLastMotionX;
	private int mLastMotionY;
	private DatePickerDialog.OnDateSetListener Datelistener=new DatePickerDialog.OnDateSetListener() {
		// DatePicker months are zero-based, which is why monthOfYear gets 1 added. Parts are not
		// zero-padded, so monthOfYear 3 and dayOfMonth 5 give "<year>.4.5".
		public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
			wedding_date = new StringBuilder().append(myyear).append(".").append((monthOfYear + 1)).append(".")
					.append(dayOfMonth).toString();
			date_txt.setText(wedding_date);
		}
	};
	/**
	 * One inflated page per product image, in the same order as the urls list built in
	 * loadBitmapsUrl. The ViewPager takes this list as its pages.
	 */
	private List<LinearLayout> bitmaps = new ArrayList<LinearLayout>();
	private ZSZH_ViewPager<LinearLayout> viewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_meal);
		top_pager = (FrameLayout) findViewById(R.id.top_pager);
		context = this;
		// Stores the connectivity service and the active network on static WeddingApplication
		// fields. getProdInfo and addToCart test those fields before any request, so a null active
		// network makes both of them do nothing.
		WeddingApplication.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity
				.getActiveNetworkInfo();
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		finalBitmap = FinalBitmap.create(this);
		wApplication = (WeddingApplication) getApplication();
		Intent intent = getIntent();
		// prod_id is the only extra the request needs. The sellerId and productCategoryid read
		// here are replaced by the server values once the product loads.
		this.prod_id = intent.getStringExtra("prod_id");
		this.sellerId = intent.getStringExtra("sellerId");
		String title = intent.getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
			topbar_title.setText(title);
		}
		this.productCategoryid = intent.getStringExtra("productCategoryid");
		RelativeLayout inshop_layout = (RelativeLayout) findViewById(R.id.inshop_layout);
		inshop_layout.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.buy);
		tv.setOnClickListener(this);

		RelativeLayout inshop = (RelativeLayout) findViewById(R.id.inshop);
		inshop.setOnClickListener(this);

		TextView inshop_txt = (TextView) findViewById(R.id.inshop_txt);
		inshop_txt.setOnClickListener(this);

		ImageView jiudiancaidan_shuliang_jian = (ImageView) findViewById(R.id.jiudiancaidan_shuliang_jian);
		ImageView jiudiancaidan_shuliang_jia = (ImageView) findViewById(R.id.jiudiancaidan_shuliang_jia);
		jiudiancaidan_shuliang_jian.setOnClickListener(this);
		jiudiancaidan_shuliang_jia.setOnClickListener(this);
		this.jiudiancaidan_shuliang = (TextView) findViewById(R.id.jiudiancaidan_shuliang);
		img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);
		context = this;
		pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
		pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out2);
		pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out2);

		ImageView topbar_share = (ImageView) findViewById(R.id.topbar_share);
		share_full_layout = (RelativeLayout) findViewById(R.id.share_full_layout);
		topbar_share.setOnClickListener(this);
		share_full_layout.setOnClickListener(this);
		share_gridview = (GridView) findViewById(R.id.share_gridview);
		share_item_layout = (RelativeLayout) findViewById(R.id.share_item_layout);

		all_desc = (TextView) findViewById(R.id.all_desc);
		all_notice = (TextView) findViewById(R.id.all_notice);
		all_desc.setOnClickListener(this);
		all_notice.setOnClickListener(this);
		// The request is asynchronous, so the view setup below runs before any product data
		// arrives.
		getProdInfo();
		
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int widthPixels = metrics.widthPixels;
		int displayHeight = metrics.heightPixels;
		ViewGroup.LayoutParams param = top_pager.getLayoutParams();
		// For example, a 1920-pixel-tall display gives an image area 640 pixels high, whatever the
		// content.
		param.height=displayHeight/3;// 图片区高度为屏幕高度的三分之一
		top_pager.setLayoutParams(param);
	}

	@Override
	public void onBackPressed() {
		// If the image overlay is open, back only closes it and restores the scroll flag, divider
		// and bar that the image listeners hid. Otherwise the activity finishes with a slide-out
		// animation and closes the menu popup if it is showing.
		if (img_display_layout != null && img_display_layout.getVisibility() == View.VISIBLE) {
			img_display_layout.setVisibility(View.GONE);
			WeddingApplication.getInstance().isScrollable = true;
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
			overridePendingTransition(0, R.anim.push_right_out);
			if (popupWindow != null && popupWindow.isShowing())
				popupWindow.dismiss();
		}
	}

	public void backfinish(View v) {
		finish();
	}

	/**
	 * 获取商品详细
	 * 
	 */
	private void getProdInfo() {
		try {
			// The request is sent only when a network is present, available, and is Wi-Fi or
			// mobile. Otherwise nothing happens and no error is shown.
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.serverpath + "/app/product/detail.action?id=" + prod_id;
				logger.debug("getProdInfo url:"+url);
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String strMsg) {
						super.onSuccess(strMsg);
						JSONObject js;
						try {
							js = new JSONObject(strMsg.toString());
							// Success requires the status value to equal the string "0". A numeric
							// 0 in the JSON would not match, and the screen would stay empty.
							if (js.get("status").equals("0")) {
								JSONObject retObj = js.getJSONObject("res");
								prodDetailInfo = JSON.parseObject(retObj.toString(), MealProdDetail.class);
								// Server values replace the seller id and category taken from the
								// intent, and the shop buttons in onClick use them.
								sellerId = prodDetailInfo.getCompanyid();
								productCategoryid = prodDetailInfo.getProducttypeid();
								loadBitmapsUrl(prodDetailInfo);
								// Any parse failure here, including a product price that is not
								// numeric (showProdDetailInfo parses it), ends in the catch below.
								// The screen is then left partly filled and prodDetailInfo may
								// already be set.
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

	protected void loadBitmapsUrl(MealProdDetail prodDetail) {
		// Page 0 is always the head picture. Each entry of the image list then adds one thumbnail
		// page, so three images give four pages and four urls at matching indexes.
		bitmaps.clear();
		LinearLayout ll = (LinearLayout) LayoutInflater
				.from(getApplicationContext()).inflate(
						R.layout.viewpager_item, top_pager, false);
		final ArrayList<String> urls = new ArrayList<String>(); 
		ImageView imageView = (ImageView) ll.findViewById(R.id.ivphoto);
		finalBitmap.display(imageView, prodDetail.getProductheadpic());
		urls.add(prodDetail.getProductheadpic());
		bitmaps.add(ll);

		if (prodDetail.getProductimagelist()!=null&&prodDetail.getProductimagelist().size()>0) {
			for (Productimagelist productimage : prodDetail.getProductimagelist()) {
				LinearLayout llLayout = (LinearLayout) LayoutInflater
						.from(getApplicationContext()).inflate(
								R.layout.viewpager_item, top_pager, false);
				ImageView iv = (ImageView) llLayout.findViewById(R.id.ivphoto);
				// Each image entry must have a thumbnail, or getThumbnail().getPicurl() throws and
				// the rest of the list is skipped.
				finalBitmap.display(iv, productimage.getThumbnail().getPicurl());
				bitmaps.add(llLayout);
				urls.add(productimage.getThumbnail().getPicurl());
			}
		}
		viewPager = new ZSZH_ViewPager<LinearLayout>(
                this, bitmaps);
		// Each call adds a new pager to top_pager, and nothing here removes a pager added before.
		top_pager.addView(viewPager);
        viewPager.setOnZSZH_ViewPagerChangedListener(new ZSZH_ViewPager.ZSZH_ViewPagerChangedListener() {
            @Override
            public void onClick(View view) {
                // Tapping a page opens PhotoActivity at the current index with the full url list.
                // Request code 100 lets onActivityResult move this pager to the page the user last
                // viewed there.
                Intent intent = new Intent(SetMealActivity.this, PhotoActivity.class);
                intent.putExtra("Position", viewPager.getCurrentPosition());
                intent.putExtra("Urls", urls);
                startActivityForResult(intent, 100);
            }

        });
	}

	/**
	 * 显示商品详细
	 */
	private void showProdDetailInfo(MealProdDetail prodDetailInfo) {
		TextView productname = (TextView) findViewById(R.id.productname);
		notestobuy = (TextView) findViewById(R.id.notestobuy);
		productintroduction = (TextView) findViewById(R.id.productintroduction);
		TextView productprice = (TextView) findViewById(R.id.productprice);
		TextView productmarketprice = (TextView) findViewById(R.id.productmarketprice);
		// Sets the strike-through flag on the market-price text.
		productmarketprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		TextView producttypename = (TextView) findViewById(R.id.producttypename);
		TextView companyname = (TextView) findViewById(R.id.companyname);
		companyname.setText(prodDetailInfo.getCompanyname());
		TextView companyaddress = (TextView) findViewById(R.id.companyaddress);
		companyaddress.setText(prodDetailInfo.getCompanyaddress());

		// The price string is shown as sent, then parsed to set the starting total. A price of
		// "2999" with count 1 gives amount 2999.0.
		productprice.setText("￥"+prodDetailInfo.getProductprice());
		amount = count * Double.parseDouble(prodDetailInfo.getProductprice());
		if (prodDetailInfo.getProducttypename() != null
				&& !"".equals(prodDetailInfo.getProducttypename())) {
			producttypename.setText(Html.fromHtml(prodDetailInfo.getProducttypename()));
			producttypename.setVisibility(View.VISIBLE);
		}
		productmarketprice.setText(prodDetailInfo.getProductmarketprice());
		RelativeLayout call = (RelativeLayout) findViewById(R.id.call);
		call.setOnClickListener(this);
		CircleImageView meal_shop_logo = (CircleImageView) findViewById(R.id.meal_shop_logo);
		productname.setText(prodDetailInfo.getProductname());
		if (prodDetailInfo.getNotestobuy() != null) {
			notestobuy.setText(Html.fromHtml(prodDetailInfo.getNotestobuy()));
		}
		if (prodDetailInfo.getProductintroduction() != null) {
			productintroduction.setText(Html.fromHtml(prodDetailInfo.getProductintroduction()));
		}
		TextView reviews_total = (TextView) findViewById(R.id.reviews_total);
		reviews_total.setText("顾客评价(" + prodDetailInfo.getReviewstotalcount() + ")");
		TextView comment_more = (TextView) findViewById(R.id.comment_more);
		comment_more.setOnClickListener(this);
		TextView comment = (TextView) findViewById(R.id.comment);
		comment.setOnClickListener(this);

		// The write-review button shows only when iscanreview is exactly "0". It is hidden when
		// the value is null or anything else.
		if (prodDetailInfo.getIscanreview() != null && prodDetailInfo.getIscanreview().equals("0")) {
			comment.setVisibility(View.VISIBLE);
		} else {
			comment.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(
				prodDetailInfo.getCompanylogo(),
				meal_shop_logo, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		prodDetailInfo.getProductimagelist();
		List<SellerReview> reviews = prodDetailInfo.getReviews();
		if (reviews != null && reviews.size() > 0) {
			ListView listView = (ListView) findViewById(R.id.review);
			listView.setVisibility(View.VISIBLE);
			SellerCommentAdapter Adapter = new SellerCommentAdapter(context);
			List<SellerReview> srsList = new ArrayList<SellerReview>();
			// At most the first three reviews are shown. Seven reviews give three rows and two
			// give two. The full list is on the screen opened by comment_more.
			for (int i = 0; i < 3 && i < reviews.size(); i++) {
				srsList.add(reviews.get(i));
			}
			Adapter.setAdapterList(srsList);
			RelativeLayout img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);
			Adapter.setImg_display_layout(img_display_layout);
			listView.setAdapter(Adapter);
			// Sets the list's height to fit its rows, using ViewGroupUtils.
			ViewGroupUtils.setListViewHeight(listView);
		} else {
			View review = findViewById(R.id.review);
			review.setVisibility(View.GONE);
		}
		
		// Line counts are known only after layout, so the check runs in a global-layout callback.
		// The callback removes itself first, so it runs once per showProdDetailInfo call. The "全文"
		// toggle appears only when the text has more than five lines and is not expanded.
		ViewTreeObserver vto=productintroduction.getViewTreeObserver();  
		  vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
		         @SuppressWarnings("deprecation")
				@Override  
		         public void onGlobalLayout() {  
		             ViewTreeObserver obs = productintroduction.getViewTreeObserver();  
		             obs.removeGlobalOnLayoutListener(this);  
		             if(productintroduction.getLineCount()>5&&!isDescShowAll){  
		                productintroduction.getLayout().getLineEnd(5);  
		                String text = productintroduction.getText().toString();  
		                productintroduction.setText(text);
		                all_desc.setVisibility(View.VISIBLE);
		             }
		         }  
		     });  
		// Same one-shot line check as above, for the notes-to-buy text and its all_notice toggle.
		ViewTreeObserver vto2=notestobuy.getViewTreeObserver();  
		  vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
		         @SuppressWarnings("deprecation")
				@Override  
		         public void onGlobalLayout() {  
		             ViewTreeObserver obs = notestobuy.getViewTreeObserver();  
		             obs.removeGlobalOnLayoutListener(this);  
		             if(notestobuy.getLineCount()>5&&!isNoticeShowAll){  
		            	 notestobuy.getLayout().getLineEnd(5);  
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
			// Nearly every branch checks prodDetailInfo, so taps before the product has loaded do
			// nothing.
			if (prodDetailInfo != null) {
				showShareLayout();
			}
			break;
		case R.id.buy:
			if (prodDetailInfo != null) {
				// Without a token the login screen opens with request code 1. onActivityResult
				// adds to the cart when the result code is 0x10 and a token now exists.
				if (wApplication.getToken() == null) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, 1);
				} else {
					// addToCart only starts an asynchronous POST, and finish() runs right away.
					// The success callback still uses SetMealActivity.this to open the cart
					// screen.
					addToCart();
					finish();
				}

			}
			break;
		case R.id.inshop_layout:
		case R.id.inshop:
		case R.id.inshop_txt:

			if (prodDetailInfo != null) {
				Intent intent;
				// Category "7" and "8" each open their own seller screen, and any other value,
				// null included, opens the default one. FLAG_ACTIVITY_CLEAR_TOP makes Android
				// reuse a seller screen already in the back stack instead of stacking a new one.
				if ("7".equals(productCategoryid)) {
					intent = new Intent(this, SellerDetailActivity7.class);
				} else if ("8".equals(productCategoryid)) {
					intent = new Intent(this, SellerDetailActivity8.class);
				} else {
					intent = new Intent(this, SellerDetailActivity.class);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("sellerId", sellerId);
				intent.putExtra("productCategoryid", productCategoryid);
				startActivity(intent);
			}
			break;
		case R.id.comment_more:
			if (prodDetailInfo != null) {
				// Both comment branches use the token on the global WeddingApplication instance
				// and open login with startActivity, so no result comes back here after login.
				if (WeddingApplication.getInstance().getToken() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(this, SellerCommentListActivity.class);
					intent.putExtra("prod_id", prodDetailInfo.getId());
					intent.putExtra("commentType", 1);
					startActivity(intent);
				}
			}
			break;
		case R.id.comment:
			if (prodDetailInfo != null) {
				if (WeddingApplication.getInstance().getToken() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(this, SellerCommentActivity.class);
					intent.putExtra("prodDetailInfo", prodDetailInfo);
					// The whole product object is passed to the write-review screen.
					startActivityForResult(intent, 0);
				}
			}
			break;
		case R.id.all_desc:
			// Expanding lifts the line limit to Integer.MAX_VALUE, and collapsing sets it back to
			// five lines to match the threshold in showProdDetailInfo. isDescShowAll keeps the
			// label and the state in step.
			if(!isDescShowAll){
				productintroduction.setMaxLines(Integer.MAX_VALUE);
				all_desc.setText("收起");
				isDescShowAll=true;
			}else{
				all_desc.setText("全文");
				productintroduction.setMaxLines(5);
				isDescShowAll=false;
			}
			break;
		case R.id.all_notice:
			if(!isNoticeShowAll){
				notestobuy.setMaxLines(Integer.MAX_VALUE);
				all_notice.setText("收起");
				isNoticeShowAll=true;
			}else{
				all_notice.setText("全文");
				notestobuy.setMaxLines(5);
				isNoticeShowAll=false;
			}
			break;
		case R.id.jiudiancaidan_shuliang_jian:
			if (prodDetailInfo != null) {
				// The count never goes below 1, so pressing minus at 1 leaves it at 1. The total
				// always uses the product price, not a price chosen in the menu popup.
				if (count > 1) {
					count--;
				}
				jiudiancaidan_shuliang.setText(count + "");

				amount = count * Double.parseDouble(prodDetailInfo.getProductprice());
			}
			break;
		case R.id.jiudiancaidan_shuliang_jia:
			if (prodDetailInfo != null) {

				// There is no upper limit on the count. For example, count 4 at price "500" gives
				// amount 2000.0.
				count++;
				jiudiancaidan_shuliang.setText(count + "");
				amount = count * Double.parseDouble(prodDetailInfo.getProductprice());
			}
			break;
		case R.id.call:
			if (prodDetailInfo != null) {
				// ACTION_DIAL opens the dialer with the company number filled in and does not
				// place the call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + prodDetailInfo.getCompanyphone());
				intent.setData(data);
				startActivity(intent);
			}
			break;
		case R.id.jiudiancaidan_select_layout:
			// Toggles the menu popup below the tapped view. popupWindow is set only by
			// initPopupWindow.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(v);
			}
			break;
		case R.id.select_date:
			// The picker starts at the date in the calendar field. Datelistener receives the
			// chosen date.
			DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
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
	 * 加入购物车
	 * 
	 */
	private void addToCart() {
		try {
			// Same network check as getProdInfo. It also needs getLoginInfo() to be non-null,
			// which the token checks in its callers are relied on to ensure.
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String productid = prodDetailInfo.getId();
				String memberid = wApplication.getLoginInfo().getMemberid();
				// The count and total go in the query string as Java's default number text. Count
				// 2 at price 1999 gives "ordercount=2&orderprice=3998.0". The product id is sent
				// as both productid and conditionparameterid.
				String url = Constants_server.serverpath + "/app/member/cart/add.action?" + "ordercount=" + count + "&orderprice=" + amount + "&productid=" + productid + "&memberid=" + memberid + "&conditionparameterid=" + prodDetailInfo.getId();

				// The token header is set on the shared XRFinalHttp instance, not just on this
				// request.
				XRFinalHttp.getInstance().addHeader("token", wApplication.getToken());
				AjaxParams params = new AjaxParams();
				params.put("quantity", count + "");
				params.put("conditionname", prodDetailInfo.getProductfullname());

				XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String strMsg) {
						super.onSuccess(strMsg);
						JSONObject js;
						try {
							js = new JSONObject(strMsg.toString());
							if (js.get("status").equals("0")) {
								// When the server confirms with status "0", the cart screen opens.
								// No other status gives any feedback.
								Intent intent = new Intent(SetMealActivity.this, ShoppingCarActivity.class);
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

	private void initPopupWindow() {
		ListView listView = (ListView) getLayoutInflater().inflate(R.layout.simple_listview, null);
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches and focus, together with a background drawable, let a tap outside the
		// popup or the back key close it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		menuAdapter = new MenuCaseAdapter(this);
		// This needs prodDetailInfo to be loaded, because the menu list comes from it.
		menuAdapter.setAdapterList(prodDetailInfo.getProductMenulist());
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen menu's price replaces the product price in the total. Count 2 with a
				// menu price "1500" shows "预定总价:3000.0元". A price that is not numeric throws here.
				selectMenuCase = prodDetailInfo.getProductMenulist().get(position);
				caidan_txt.setText(selectMenuCase.getName());
				double price = Double.parseDouble(selectMenuCase.getPrice());
				amount = count * price;
				jiudiancaidan_zongjia.setText("预定总价:" + amount + "元");
				popupWindow.dismiss();
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0x10 with a token now present adds the item to the cart, which completes a
		// buy that was sent to login first.
		if (resultCode == 0x10 && wApplication.getToken() != null) {
			addToCart();
		}
		// This result comes back from PhotoActivity. Moving the pager without animation shows the
		// page the user last viewed there.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			int position = data.getIntExtra("Position", 0);
			viewPager.setCurrentItem(position, false);
		}
		// Result code 0x201 reloads the product with a new getProdInfo request.
		if (resultCode == 0x201) {
			getProdInfo();
		}
	}

	private void changePointImg() {
		// Marks only the dot at imgIndex as on. With four dots and imgIndex 2, dot 2 is on and
		// dots 0, 1 and 3 are off.
		for (int i = 0; i < dotImgvs.length; i++) {
			if (i == imgIndex) {
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(R.drawable.gonggao_on));
			} else {
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(R.drawable.gonggao_off));
			}

		}
	}

	/**
	 * 显示分享面板
	 */
	private void showShareLayout() {
		// A new ThirdUtil is built for each share, filled with the server's share title, text,
		// picture and link, and the app name. It then shows the share grid.
		new ThirdUtil(this, share_full_layout, share_item_layout, getString(R.string.app_name),
				prodDetailInfo.getSharetitle(), prodDetailInfo.getSharecontext(),
				prodDetailInfo.getSharepic(), prodDetailInfo.getShareurl()).showShareLayout(
        		share_gridview);

	}

	/**
	 * 隐藏分享面板
	 */
	private void hideShareLayout() {
		// Empty strings are enough here because this helper is only used to hide the share panels.
		new ThirdUtil(this, share_full_layout, share_item_layout,
				"", "", "", "", "").hideShareLayout();
	}

	/**
	 * Opens the full-screen overlay for product images. The constructor builds a list of
	 * large-image urls in the same order as the images, and the click shows the list starting at
	 * imgPos.
	 */
	private class ImageClickListener implements View.OnClickListener {

		private List<Productimagelist> reviewimages;
		private int imgPos;
		List<String> imageFileList;

		public ImageClickListener(List<Productimagelist> reviewimages, int imgPos) {
			this.reviewimages = reviewimages;
			this.imgPos = imgPos;

			imageFileList = new ArrayList<String>();
			for (Productimagelist img : reviewimages) {
				imageFileList.add(img.getLarge().getPicurl());
			}
		}

		@Override
		public void onClick(View v) {

			img_display_layout.setVisibility(View.VISIBLE);
			// These global flags and views are changed here and put back by onBackPressed or by a
			// tap on the overlay.
			WeddingApplication.getInstance().isScrollable=false;
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.GONE);
			final TextView txt_save = (TextView) img_display_layout.findViewById(R.id.txt_save);
			viewflipper_img = (HackyViewPager) img_display_layout.findViewById(R.id.viewflipper_img);
			imgIndex = imgPos;

			// One listener handles the overlay background, the save text and the pager. It
			// switches on the clicked view's id to pick save or close.
			ImageDisplayListener displayListener = new ImageDisplayListener(imgIndex, imageFileList);
			img_display_layout.setOnClickListener(displayListener);
			txt_save.setOnClickListener(displayListener);

			viewflipper_img = (HackyViewPager) img_display_layout.findViewById(R.id.viewflipper_img);
			viewflipper_img.setAdapter(new NetWorkImageAdapter(imageFileList, img_display_layout));

			viewflipper_img.setCurrentItem(imgIndex);
			viewflipper_img.setOnClickListener(displayListener);
			txt_save.setOnClickListener(displayListener);
		}
	}

	/**
	 * Same overlay flow as ImageClickListener, but for review images, using each image's file url.
	 */
	private class ImageClickListener2 implements View.OnClickListener {

		private List<SellerReviewImage> reviewimages;
		private int imgPos;
		List<String> imageFileList;

		public ImageClickListener2(List<SellerReviewImage> reviewimages, int imgPos) {
			this.reviewimages = reviewimages;
			this.imgPos = imgPos;

			imageFileList = new ArrayList<String>();
			for (SellerReviewImage img : reviewimages) {
				imageFileList.add(img.getFileurl());
			}
		}

		@Override
		public void onClick(View v) {

			img_display_layout.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().isScrollable=false;
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.GONE);
			final TextView txt_save = (TextView) img_display_layout.findViewById(R.id.txt_save);
			viewflipper_img = (HackyViewPager) img_display_layout.findViewById(R.id.viewflipper_img);
			imgIndex = imgPos;

			ImageDisplayListener displayListener = new ImageDisplayListener(imgIndex, imageFileList);
			img_display_layout.setOnClickListener(displayListener);
			txt_save.setOnClickListener(displayListener);

			viewflipper_img = (HackyViewPager) img_display_layout.findViewById(R.id.viewflipper_img);
			viewflipper_img.setAdapter(new NetWorkImageAdapter(imageFileList, img_display_layout));

			viewflipper_img.setCurrentItem(imgIndex);
			viewflipper_img.setOnClickListener(displayListener);
			txt_save.setOnClickListener(displayListener);
		}
	}

	/**
	 * Handles clicks inside the image overlay: saving the current image or closing the overlay.
	 */
	private class ImageDisplayListener implements View.OnClickListener {

		private int imgPos;
		List<String> imageFileList;

		public ImageDisplayListener(int imgPos, List<String> imageFileList) {
			this.imgPos = imgPos;

			this.imageFileList = imageFileList;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_save:
				// The index is read from the pager at click time rather than imgPos, so saving
				// follows any swipes made after the overlay opened.
				int i = viewflipper_img.getCurrentItem();
				ImageLoadUtil.donwloadImg(context, imageFileList.get(i).trim());
				break;
			case R.id.img_display_layout:
				// Does the same restore as onBackPressed: hides the overlay, turns scrolling back
				// on and shows the bar and divider again.
				img_display_layout.setVisibility(View.GONE);
				WeddingApplication.getInstance().isScrollable = true ;
				WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
				WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
