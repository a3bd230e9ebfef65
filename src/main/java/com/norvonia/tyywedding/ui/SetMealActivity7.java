/*
 * Shows the detail page for one bookable product that needs a start place, an end place and a use
 * date, and lets the user add it to the cart. onCreate binds the views and calls getProdInfo. Its
 * network callback stores prodDetailInfo, builds the image pager in loadBitmapsUrl and fills the
 * text, price and review views in showProdDetailInfo. The handlers for sharing, booking, the shop,
 * comments, quantity and calling do nothing until prodDetailInfo is set. The quantity buttons keep
 * count and amount in step. The map picker and the date dialog fill the place fields and
 * wedding_date, and inputCheck must pass before addToCart posts all of these with the login token.
 * onActivityResult merges the results from login, the photo viewer, the map picker and the comment
 * screen back into this state.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SellerCommentAdapter;
import com.norvonia.tyywedding.image.HackyViewPager;
import com.norvonia.tyywedding.image.NetWorkImageAdapter;
import com.norvonia.tyywedding.mapsearch.BaiduMapActivity;
import com.norvonia.tyywedding.model.MealProdDetail;
import com.norvonia.tyywedding.model.MenuCase;
import com.norvonia.tyywedding.model.Productimagelist;
import com.norvonia.tyywedding.model.SellerReview;
import com.norvonia.tyywedding.model.SellerReviewImage;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.BaiduPoiSelectBean;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.util.ThirdUtil;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.util.ViewGroupUtils;
import com.norvonia.tyywedding.view.AutoScrollViewPager;
import com.norvonia.tyywedding.view.ZSZH_ViewPager;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONObject;

/**
 * One shared onClick switch handles every view that registers this activity as its listener, in
 * both onCreate and showProdDetailInfo.
 */
public class SetMealActivity7 extends Activity implements View.OnClickListener {
	public WeddingApplication wApplication;
	private FinalBitmap finalBitmap;
	public FinalHttp finalHttp;
	private AutoScrollViewPager mPosterPager;
	/**
	 * Indicator dots for changePointImg, which draws the one at imgIndex with the "on" drawable
	 * and every other one with the "off" drawable.
	 */
	private ImageView[] dotImgvs;
	private FrameLayout top_pager;
	private LinearLayout pointsLayout;
	private PopupWindow popupWindow = null;
	private RelativeLayout share_item_layout, img_display_layout,
			share_full_layout;
	/**
	 * Both stay null until the map picker returns a result, and inputCheck treats null as "no
	 * place chosen yet".
	 */
	private String start_loc_address, end_loc_address;
	/**
	 * Null until the date dialog sets it; addToCart then reads it back from date_txt before
	 * sending it.
	 */
	private String wedding_date;
	public Context context;
	private TextView productintroduction, date_txt, start_loc_txt, end_loc_txt,
			jiudiancaidan_shuliang, caidan_txt, use_date, jiudiancaidan_zongjia;
	private MealProdDetail prodDetailInfo;
	private MenuCase selectMenuCase;
	/**
	 * Holds the download handle returned by the most recent donwloadImg call.
	 */
	private HttpHandler<?> handler;
	private GridView share_gridview;
	private TextView all_notice, all_desc, notestobuy;
	/**
	 * top_pager's layout params, shared with the pager's click listener so that it can compare and
	 * change the same height value.
	 */
	ViewGroup.LayoutParams param;
	private RelativeLayout start_loc_select_layout, end_loc_select_layout,
			use_date_layout;
	private static final int TOUCH_SLOP = 20;
	private static final int MOVE_LEFT = 150;
	private static final int MOVE_RIGHT = -150;
	private int mLastMotionX, mLastMotionY;
	private boolean isMoved;
	/**
	 * Whether the description or the notes are expanded. The all_desc and all_notice clicks flip
	 * these, and the layout listeners show the toggle only while the text is collapsed.
	 */
	private boolean isNoticeShowAll, isDescShowAll;
	private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;
	private ViewPager viewflipper_img;
	private int imgIndex = 0; // 点击大图显示图片的位置
	private boolean isGoOn;
	private int flag;
	/**
	 * Starts at 0, so inputCheck refuses to book until the plus button has raised it to at least
	 * 1.
	 */
	private int count; // 购买数量
	/**
	 * Recomputed as price times count on load and after each quantity change, and sent as
	 * orderprice.
	 */
	private BigDecimal amount; // 购买总价
	/**
	 * Taken from the launching intent: prod_id goes into the detail URL, and sellerId and
	 * productCategoryid are passed on when the shop is opened.
	 */
	private String sellerId, productCategoryid, prod_id;
	/**
	 * A latitude of exactly 0 is read in onClick as "not picked yet", so the map picker then opens
	 * at the app's current location instead.
	 */
	private double start_loc_lat = 0, start_loc_lon = 0, end_loc_lat = 0,
			end_loc_lon = 0;
	/**
	 * Rebuilt by each loadBitmapsUrl call; its position is sent to PhotoActivity and set back from
	 * that screen's result.
	 */
	private ZSZH_ViewPager<ViewGroup> viewPager;
	/**
	 * Screen size in pixels, read once in onCreate and used to size the image pager.
	 */
	private int DISPLAY_WID;
	private int DISPLAY_HEL;
	/**
	 * The inflated page views given to the pager, one per picture; each load replaces the list.
	 */
	private ArrayList<ViewGroup> bitmaps = new ArrayList<ViewGroup>();

	/**
	 * Binds views and listeners, then starts the product request; the request is asynchronous, so
	 * prodDetailInfo stays null until its callback runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_meal7);
		top_pager = (FrameLayout) findViewById(R.id.top_pager);

		context = this;
		// Refreshes the app-wide network info that getProdInfo and addToCart check; in this class
		// it is captured only here, so later connectivity changes are not seen by those checks.
		WeddingApplication.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity
				.getActiveNetworkInfo();
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		finalBitmap = FinalBitmap.create(this);
		wApplication = (WeddingApplication) getApplication();
		Intent intent = getIntent();
		prod_id = intent.getStringExtra("prod_id");
		sellerId = intent.getStringExtra("sellerId");
		productCategoryid = intent.getStringExtra("productCategoryid");
		TextView tv = (TextView) findViewById(R.id.buy);
		date_txt = (TextView) findViewById(R.id.date_txt);
		start_loc_txt = (TextView) findViewById(R.id.start_loc_txt);
		end_loc_txt = (TextView) findViewById(R.id.end_loc_txt);
		tv.setOnClickListener(this);
		RelativeLayout inshop = (RelativeLayout) findViewById(R.id.inshop);
		inshop.setOnClickListener(this);
		all_desc = (TextView) findViewById(R.id.all_desc);
		all_notice = (TextView) findViewById(R.id.all_notice);
		all_desc.setOnClickListener(this);
		all_notice.setOnClickListener(this);
		jiudiancaidan_shuliang = (TextView) findViewById(R.id.jiudiancaidan_shuliang);
		RelativeLayout inshop_layout = (RelativeLayout) findViewById(R.id.inshop_layout);
		inshop_layout.setOnClickListener(this);
		ImageView jiudiancaidan_shuliang_jian = (ImageView) findViewById(R.id.jiudiancaidan_shuliang_jian);
		ImageView jiudiancaidan_shuliang_jia = (ImageView) findViewById(R.id.jiudiancaidan_shuliang_jia);
		jiudiancaidan_shuliang_jian.setOnClickListener(this);
		jiudiancaidan_shuliang_jia.setOnClickListener(this);
		jiudiancaidan_zongjia = (TextView) findViewById(R.id.jiudiancaidan_zongjia);
		start_loc_select_layout = (RelativeLayout) findViewById(R.id.start_loc_select_layout);
		end_loc_select_layout = (RelativeLayout) findViewById(R.id.end_loc_select_layout);
		use_date_layout = (RelativeLayout) findViewById(R.id.use_date_layout);
		start_loc_select_layout.setOnClickListener(this);
		end_loc_select_layout.setOnClickListener(this);
		use_date_layout.setOnClickListener(this);
		caidan_txt = (TextView) findViewById(R.id.caidan_txt);
		// Looks up the same id as date_txt, so both fields hold one TextView; the date the dialog
		// writes here is what addToCart later reads from date_txt.
		use_date = (TextView) findViewById(R.id.date_txt);
		// Today's date, used only as the initial selection of the date dialog; the field itself is
		// declared further down.
		calendar = Calendar.getInstance();

		ImageView topbar_share = (ImageView) findViewById(R.id.topbar_share);
		share_full_layout = (RelativeLayout) findViewById(R.id.share_full_layout);
		topbar_share.setOnClickListener(this);
		share_full_layout.setOnClickListener(this);
		share_gridview = (GridView) findViewById(R.id.share_gridview);
		share_item_layout = (RelativeLayout) findViewById(R.id.share_item_layout);
		img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);
		context = this;

		pushLeftIn = AnimationUtils.loadAnimation(context,
				R.anim.push_left_in2);
		pushLeftOut = AnimationUtils.loadAnimation(context,
				R.anim.push_left_out2);
		pushRightIn = AnimationUtils.loadAnimation(context,
				R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context,
				R.anim.push_right_out2);
		// Only starts the request; the page fills in when the response arrives on its callback.
		getProdInfo();
		// 获取自适应屏幕的宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		DISPLAY_WID = dm.widthPixels;
		DISPLAY_HEL = dm.heightPixels;

		param = top_pager.getLayoutParams();
		// The pager starts at a third of the screen height, for example 640 px on a screen 1920 px
		// tall.
		param.height = DISPLAY_HEL / 3;
		top_pager.setLayoutParams(param);
		top_pager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tap toggles the height: with a 1920 px screen, a height of 640 becomes
				// 1920, and any other height goes back to 640.
				if (param.height == DISPLAY_HEL / 3) {
					param.height = DISPLAY_HEL;
					top_pager.setLayoutParams(param);
				} else {
					param.height = DISPLAY_HEL / 3;
					top_pager.setLayoutParams(param);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// When the full-screen image overlay is open, back only closes it and restores the
		// app-wide scroll flag and bars that the image click listeners hid; a second back leaves
		// the screen.
		if (img_display_layout != null
				&& img_display_layout.getVisibility() == View.VISIBLE) {
			img_display_layout.setVisibility(View.GONE);
			WeddingApplication.getInstance().isScrollable = true;
			WeddingApplication.getInstance().layout_line_diver
					.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().bar_view
					.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
			overridePendingTransition(0, R.anim.push_right_out);
			// Any open popup is dismissed after finishing, so that it does not outlive the
			// activity's window.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * xml布局中onclick事件调用的方法
	 */
	public void backfinish(View v) {
		finish();
	}

	/**
	 * 获取商品详情信息
	 */
	private void getProdInfo() {
		// Requests only when the cached info reports an available Wi-Fi or mobile network;
		// otherwise nothing is sent and the page stays empty.
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.serverpath
						+ "/app/product/detail.action?id=" + prod_id;
				XRFinalHttp.getInstance().get(url,
						new ToothAjaxCallBack("", context, true) {
							@Override
							public void onSuccess(String response) {
								super.onSuccess(response);
								try {
									JSONObject js = new JSONObject(
											response.toString());
									// Only a status equal to the string "0" counts as success; for
									// any other status the page is left unchanged.
									if (js.get("status").equals("0")) {
										JSONObject retObj = js
												.getJSONObject("res");
										// fastjson maps the "res" object into prodDetailInfo, the
										// field that the click handlers check for null before
										// acting.
										prodDetailInfo = JSON.parseObject(
												retObj.toString(),
												MealProdDetail.class);
										loadBitmapsUrl(prodDetailInfo);
										showProdDetailInfo(prodDetailInfo);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable throwable,
									int errorNo, String strMsg) {
								super.onFailure(throwable, errorNo, strMsg);
								System.out.println("7777777777777");
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the previous pager first, so that a reload after result 513 replaces the pictures
	 * rather than stacking a second pager.
	 */
	protected void loadBitmapsUrl(MealProdDetail prodDetail) {
		if (viewPager != null) {
			top_pager.removeView(viewPager);
		}
		bitmaps = new ArrayList<ViewGroup>();
		final ArrayList<String> urls = new ArrayList<String>();
		LinearLayout ll = (LinearLayout) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.viewpager_item,
				top_pager, false);
		// The head picture is page 0, and each thumbnail follows in list order. urls is filled in
		// the same order, so a pager position is also an index into urls; a head picture plus 2
		// thumbnails gives pages and URLs 0 to 2.
		urls.add(prodDetail.getProductheadpic());
		ImageView imageView = (ImageView) ll.findViewById(R.id.ivphoto);
		finalBitmap.display(imageView, prodDetail.getProductheadpic());
		bitmaps.add(ll);
		// A null or empty image list leaves just the head picture.
		if (prodDetail.getProductimagelist() != null
				&& prodDetail.getProductimagelist().size() > 0) {
			for (Productimagelist productimage : prodDetail
					.getProductimagelist()) {
				LinearLayout llLayout = (LinearLayout) LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.viewpager_item, top_pager, false);
				ImageView iv = (ImageView) llLayout.findViewById(R.id.ivphoto);
				finalBitmap.display(iv, productimage.getThumbnail().getPicurl());
				bitmaps.add(llLayout);
				urls.add(productimage.getThumbnail().getPicurl());
			}
		}

		viewPager = new ZSZH_ViewPager<ViewGroup>(this, bitmaps);
		viewPager.setOnZSZH_ViewPagerChangedListener(new ZSZH_ViewPager.ZSZH_ViewPagerChangedListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetMealActivity7.this,
						PhotoActivity.class);
				// Request code 100 lets onActivityResult move the pager to the picture the photo
				// screen ended on.
				intent.putExtra("Position", viewPager.getCurrentPosition());
				intent.putExtra("Urls", urls);
				startActivityForResult(intent, 100);
			}
		});
		top_pager.addView(viewPager);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fills the detail views from the parsed product; HTML fields pass through Html.fromHtml so
	 * that their markup is rendered.
	 */
	private void showProdDetailInfo(final MealProdDetail prodDetailInfo) {
		TextView productname = (TextView) findViewById(R.id.productname);
		notestobuy = (TextView) findViewById(R.id.notestobuy);
		productintroduction = (TextView) findViewById(R.id.productintroduction);
		productname.setText(prodDetailInfo.getProductname());
		if (prodDetailInfo.getNotestobuy() != null)
			notestobuy.setText(Html.fromHtml("" + prodDetailInfo.getNotestobuy() + ""));
		if (prodDetailInfo.getProductintroduction() != null)
			productintroduction.setText(Html.fromHtml(""
					+ prodDetailInfo.getProductintroduction() + ""));
		/*
		 * 商品类型
		 */
		TextView producttypename = (TextView) findViewById(R.id.producttypename);
		// The type label is made visible only for a non-empty name; otherwise it keeps the
		// visibility set in the layout.
		if (prodDetailInfo.getProducttypename() != null
				&& !"".equals(prodDetailInfo.getProducttypename())) {
			producttypename.setText(Html.fromHtml(""
					+ prodDetailInfo.getProducttypename() + ""));
			producttypename.setVisibility(View.VISIBLE);
		}

		/*
		 * 店铺名称
		 */
		TextView companyname = (TextView) findViewById(R.id.companyname);
		companyname.setText(prodDetailInfo.getCompanyname());
		/*
		 * 店铺地址
		 */
		TextView companyaddress = (TextView) findViewById(R.id.companyaddress);
		companyaddress.setText(prodDetailInfo.getCompanyaddress());
		TextView productprice = (TextView) findViewById(R.id.productprice);
		productprice.setText("￥ " + prodDetailInfo.getProductprice());
		TextView productmarketprice = (TextView) findViewById(R.id.productmarketprice);
		productmarketprice.setText(prodDetailInfo.getProductmarketprice());
		productmarketprice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		// A price with cents, such as "99.5", is multiplied exactly: 2 × 99.5 gives 199.0.
		amount = new BigDecimal(prodDetailInfo.getProductprice()).multiply(new BigDecimal(count));
		// count is 0 on the first load, so the total first shows as zero with the price's scale,
		// for example "0.0" for a price of "99.5". A price that is not a number makes the
		// BigDecimal constructor throw, which ends this method.
		jiudiancaidan_zongjia.setText(amount + "元");

		TextView reviews_total = (TextView) findViewById(R.id.reviews_total);
		reviews_total.setText("顾客评价(" + prodDetailInfo.getReviewstotalcount()
				+ ")");
		TextView comment_more = (TextView) findViewById(R.id.comment_more);
		comment_more.setOnClickListener(this);
		TextView comment = (TextView) findViewById(R.id.comment);
		comment.setOnClickListener(this);

		// The write-review button appears only when iscanreview is "0"; null or any other value
		// hides it.
		if (prodDetailInfo.getIscanreview() != null
				&& prodDetailInfo.getIscanreview().equals("0")) {
			comment.setVisibility(View.VISIBLE);
		} else {
			comment.setVisibility(View.GONE);
		}
		RelativeLayout call = (RelativeLayout) findViewById(R.id.call);
		call.setOnClickListener(this);

		/*
		 * 店铺图标
		 */
		final CircleImageView meal_shop_logo = (CircleImageView) findViewById(R.id.meal_shop_logo);
		ImageLoader.getInstance()
				.displayImage(prodDetailInfo.getCompanylogo(), meal_shop_logo, ImageLoadUtil.getSimpleOption(),
						WeddingApplication.getInstance().getDisplayImageListener());

		List<SellerReview> reviews = prodDetailInfo.getReviews();
		// At most the first three reviews are listed, so 5 reviews give 3 rows; a null or empty
		// list hides the review view.
		if (reviews != null && reviews.size() > 0) {
			ListView listView = (ListView) findViewById(R.id.review);
			listView.setVisibility(View.VISIBLE);
			SellerCommentAdapter receiverinfoAdapter = new SellerCommentAdapter(
					context);
			List<SellerReview> srsList = new ArrayList<SellerReview>();
			for (int i = 0; i < 3 && i < reviews.size(); i++) {
				srsList.add(reviews.get(i));
			}
			receiverinfoAdapter.setAdapterList(srsList);
			listView.setAdapter(receiverinfoAdapter);
			ViewGroupUtils.setListViewHeight(listView);
		} else {
			View review = findViewById(R.id.review);
			review.setVisibility(View.GONE);
		}

		// The line count is only known after layout, so it is checked in a layout callback that
		// removes itself first and therefore runs once.
		ViewTreeObserver vto = productintroduction.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = productintroduction
						.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				// More than five lines while collapsed reveals the expand toggle; five matches the
				// collapsed max-lines set in the all_desc case.
				if (productintroduction.getLineCount() > 5 && !isDescShowAll) {
					productintroduction.getLayout().getLineEnd(5);
					String text = productintroduction.getText().toString();
					productintroduction.setText(text);
					all_desc.setVisibility(View.VISIBLE);
				}
			}
		});
		ViewTreeObserver vto2 = notestobuy.getViewTreeObserver();
		// Same one-shot check for the purchase notes, revealing all_notice.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = notestobuy.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				if (notestobuy.getLineCount() > 5 && !isNoticeShowAll) {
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
		case R.id.topbar_share: // 分享
			if (prodDetailInfo != null) {
				showShareLayout();
			}
			break;
		case R.id.buy: // 加入购物车
			if (prodDetailInfo != null) {
				// Booking needs loaded data, a passing inputCheck and a token. Without a token,
				// login starts with request code 1, and onActivityResult calls addToCart again on
				// result code 16 if a token then exists.
				if (inputCheck()) {
					if (wApplication.getToken() == null) {
						Intent intent = new Intent(this, LoginActivity.class);
						startActivityForResult(intent, 1);
					} else {
						addToCart();
					}
				}
			}
			break;
		case R.id.inshop_layout: // 进入店铺
		case R.id.inshop: // 进入店铺
		case R.id.inshop_txt: // 进入店铺
			if (prodDetailInfo != null) {
				Intent intent;
				// Category "7" or "8" opens its own seller screen, and any other value opens the
				// generic one. CLEAR_TOP finishes the activities above an existing instance of the
				// target in the task.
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
				startActivity(intent);
			}
			break;
		case R.id.comment_more: // 更多评论
			if (prodDetailInfo != null) {
				// Without a token this starts login without asking for a result, so the user has
				// to tap again after logging in.
				if (WeddingApplication.getInstance().getToken() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(this,
							SellerCommentListActivity.class);
					intent.putExtra("prod_id", prodDetailInfo.getId());
					intent.putExtra("commentType", 1);
					startActivity(intent);
				}
			}

			break;
		case R.id.comment: // 评论
			if (prodDetailInfo != null) {
				if (WeddingApplication.getInstance().getToken() == null) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(this, SellerCommentActivity.class);
					intent.putExtra("prodDetailInfo", prodDetailInfo);
					// Request code 0. A result code of 513 from any screen makes onActivityResult
					// fetch the product again.
					startActivityForResult(intent, 0);
				}
			}
			break;
		case R.id.all_desc:
			// Expanding lifts the line limit, and collapsing returns to the same five lines that
			// the layout listener uses as its threshold.
			if (!isDescShowAll) {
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

		case R.id.jiudiancaidan_shuliang_jian: // 减
			if (prodDetailInfo != null) {
				// count never drops below 0; at 0 the total is recomputed as zero.
				if (count > 0) {
					count--;
				}
				jiudiancaidan_shuliang.setText(count + "");
				amount = new BigDecimal(prodDetailInfo.getProductprice()).multiply(new BigDecimal(count));
				jiudiancaidan_zongjia.setText(amount + "元");
			}
			break;
		case R.id.jiudiancaidan_shuliang_jia: // 加
			if (prodDetailInfo != null) {
				// There is no upper limit; with a price of "1200" and count raised to 3, the total
				// shows 3600.
				count++;
				jiudiancaidan_shuliang.setText(count + "");
				amount = new BigDecimal(prodDetailInfo.getProductprice()).multiply(new BigDecimal(count));
				jiudiancaidan_zongjia.setText(amount + "元");
			}
			break;
		case R.id.call: // 联系商家
			if (prodDetailInfo != null) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call, so no call permission is needed.
				Uri data = Uri.parse("tel:" + prodDetailInfo.getCompanyphone());
				intent.setData(data);
				startActivity(intent);
			}
			break;
		case R.id.start_loc_select_layout:
			// The picker opens at the saved start point if one was chosen, otherwise at the app's
			// current location. Type "1" and request code 10001 mark the result as the start
			// place.
			Intent intent = new Intent(this, BaiduMapActivity.class);
			if (start_loc_lat == 0) {
				intent.putExtra("latitude", WeddingApplication.curLat);
				intent.putExtra("longitude", WeddingApplication.curLot);
				intent.putExtra("address", WeddingApplication.locationAddress);
			} else {
				intent.putExtra("latitude", start_loc_lat);
				intent.putExtra("longitude", start_loc_lon);
				intent.putExtra("address", start_loc_address);
			}
			intent.putExtra("selectaddresstype", "1");
			startActivityForResult(intent, 10001);
			break;
		case R.id.end_loc_select_layout:
			// Same as the start picker, but type "2" and request code 10002 mark the result as the
			// end place.
			intent = new Intent(this, BaiduMapActivity.class);
			if (end_loc_lat == 0) {
				intent.putExtra("latitude", WeddingApplication.curLat);
				intent.putExtra("longitude", WeddingApplication.curLot);
				intent.putExtra("address", WeddingApplication.locationAddress);
			} else {
				intent.putExtra("latitude", end_loc_lat);
				intent.putExtra("longitude", end_loc_lon);
				intent.putExtra("address", end_loc_address);
			}
			intent.putExtra("selectaddresstype", "2");
			startActivityForResult(intent, 10002);
			break;
		case R.id.use_date_layout:
			// The dialog is seeded from calendar, which the date listener never updates, so each
			// reopening starts at the date when the screen was created.
			DatePickerDialog dpd = new DatePickerDialog(SetMealActivity7.this,
					Datelistener, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dpd.show();
			break;
		// Tapping outside the share panel and pressing its cancel button both close it.
		case R.id.share_full_layout: // 点击外部关闭分享布局
			hideShareLayout();
			break;
		case R.id.share_cancel:
			hideShareLayout();
			break;
		}
	}

	/**
	 * Checks the inputs in a fixed order and shows a toast only for the first one missing; with
	 * both places chosen but no date, only the date message appears.
	 */
	private boolean inputCheck() {
		boolean allow = false;
		if (start_loc_address == null) {
			ToastUtil.showToast("请选择起步地点");
		} else if (end_loc_address == null) {
			ToastUtil.showToast("请选择到达地点");
		} else if (wedding_date == null) {
			ToastUtil.showToast("请选择用车日期");
		} else if (count <= 0) {
			ToastUtil.showToast("预定数至少为1");
		} else {
			allow = true;
		}
		return allow;
	}

	
	private Calendar calendar;
	/**
	 * Builds year-month-day from the picker. monthOfYear counts from 0, so 2 becomes 3, and no
	 * zero padding is added, so the month is written "3" rather than "03".
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {

			wedding_date = new StringBuilder().append(myyear).append("-")
					.append((monthOfYear + 1)).append("-").append(dayOfMonth)
					.toString();
			use_date.setText(wedding_date);
		}
	};

	/**
	 * 加入购物车
	 */
	private void addToCart() {
		// Sends only under the same network check as getProdInfo; it needs prodDetailInfo and the
		// login info, which the buy case and the result-16 path check through the token.
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {

				String productid = prodDetailInfo.getId();
				String memberid = wApplication.getLoginInfo().getMemberid();
				// Reads the date again from the shared date TextView, which holds the string the
				// dialog stored.
				wedding_date=date_txt.getText().toString();
				String url = Constants_server.serverpath
						+ "/app/member/cart/add.action";
				AjaxParams params = new AjaxParams();
				// ordercount and quantity both carry count, and orderprice carries the total last
				// computed.
				params.put("ordercount", count + "");
				params.put("quantity", count + "");
				params.put("orderprice", amount + "");
				params.put("productid", productid);
				params.put("memberid", memberid);
				params.put("car_date", wedding_date);
				params.put("car_start_address_lat", start_loc_lat + "");
				params.put("car_start_address_lng", start_loc_lon + "");
				params.put("car_start_address_name", start_loc_address);
				params.put("car_end_address_lat", end_loc_lat + "");
				params.put("car_end_address_lng", end_loc_lon + "");
				params.put("car_end_address_name", end_loc_address);
				XRFinalHttp.getInstance().addHeader("token",
						wApplication.getToken());
				XRFinalHttp.getInstance().post(url, params,
						new ToothAjaxCallBack("", context, true) {
							@Override
							public void onSuccess(String response) {
								super.onSuccess(response);
								try {
									JSONObject js = new JSONObject(
											response.toString());
									// On a status of "0" the cart screen opens with request code
									// 0.
									if (js.get("status").equals("0")) {
										Intent intent = new Intent(
												SetMealActivity7.this,
												ShoppingCarActivity.class);
										startActivityForResult(intent, 0);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable throwable,
									int errorNo, String strMsg) {
								super.onFailure(throwable, errorNo, strMsg);
								System.out.println("7777777777777");
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 16 comes back from login; the cart add is retried only if a token now
		// exists.
		if(resultCode == 16){
			if (wApplication.getToken() != null) {
				addToCart();
			}
		}
		// Moves the pager to the position the photo screen returns, without animating.
		if(resultCode==RESULT_OK&&requestCode==100){
			int position = data.getIntExtra("Position",0);
	       		viewPager.setCurrentItem(position, false);
	    }
	    	
		// The static selection left by the map search is applied on every result. A name longer
		// than 10 characters is cut to its first 7 plus "...", so a 12-character name shows as 7
		// characters and an ellipsis.
		if (!"".equals(BaiduPoiSelectBean.search_name)) {
			if ("1".equals(BaiduPoiSelectBean.selectaddresstype)) {
				if (BaiduPoiSelectBean.search_name.length() > 10) {
					start_loc_txt.setText(BaiduPoiSelectBean.search_name
							.substring(0, 7) + "...");
				} else {
					start_loc_txt
							.setText(BaiduPoiSelectBean.search_name);
				}
				start_loc_address = BaiduPoiSelectBean.search_address;
				start_loc_lat = BaiduPoiSelectBean.latitude;
				start_loc_lon = BaiduPoiSelectBean.longitude;
			} else if ("2".equals(BaiduPoiSelectBean.selectaddresstype)) {

				if (BaiduPoiSelectBean.search_name.length() > 10) {
					end_loc_txt.setText(BaiduPoiSelectBean.search_name
							.substring(0, 7) + "...");
				} else {
					end_loc_txt.setText(BaiduPoiSelectBean.search_name);
				}
				end_loc_address = BaiduPoiSelectBean.search_address;
				end_loc_lat = BaiduPoiSelectBean.latitude;
				end_loc_lon = BaiduPoiSelectBean.longitude;
			}
		}

		// For the picker request codes, the returned extras then overwrite the same fields; a
		// missing coordinate reads as 0.0, which onClick treats as not picked.
		switch (requestCode) {
		case 10001:
			if (data != null) {
				start_loc_lat = data
						.getDoubleExtra("latitude", 0.00);
				start_loc_lon = data.getDoubleExtra("longitude",
						0.00);
				start_loc_address = data.getStringExtra("address");
				String locationName = data.getStringExtra("name");
				start_loc_txt.setText(locationName);
			}
			break;
		case 10002:
			if (data != null) {
				end_loc_lat = data
						.getDoubleExtra("latitude", 0.00);
				end_loc_lon = data
						.getDoubleExtra("longitude", 0.00);
				end_loc_address = data.getStringExtra("address");
				String locationName = data.getStringExtra("name");
				end_loc_txt.setText(locationName);
			}
			break;
		}

		// Result code 513 fetches the product again; loadBitmapsUrl swaps out the old pager when
		// the data arrives.
		if (resultCode == 513) {
			getProdInfo();
		}
	}

	/**
	 * 分享
	 */
	private void showShareLayout() {
		// Callers check prodDetailInfo for null first, because every share field is read from it.
		new ThirdUtil(this, share_full_layout, share_item_layout,
				getString(R.string.app_name),
				prodDetailInfo.getSharetitle(),
				prodDetailInfo.getSharecontext(),
				prodDetailInfo.getSharepic(),
				prodDetailInfo.getShareurl()).showShareLayout(share_gridview);
	}

	private void hideShareLayout() {
		// A new helper with empty share fields is built just to hide the panel, passing the same
		// two layouts that were used to show it.
		new ThirdUtil(this, share_full_layout, share_item_layout, "", "", "",
				"", "").hideShareLayout();
	}

	/**
	 * 将网络图片存入到手机
	 * 
	 * @param url
	 *            图片地址
	 */
	private void donwloadImg(String url) {
		// Saves only when external storage is mounted, into a HappyHome folder named by the URL's
		// file part; otherwise a toast asks for an SD card.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			String rootDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String sdpath = rootDir + "/HappyHome/"
					+ StringUtils.getFileNameFromUrl(url);
			FinalHttp finalhttp = new FinalHttp();
			// The returned handle is kept in handler, and the callbacks report success or failure
			// with a toast.
			handler = finalhttp.download(url, sdpath, false,
					new AjaxCallBack<File>() {
						@Override
						public void onSuccess(File file) {
							super.onSuccess(file);
							Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onFailure(Throwable e, int errorNo,
								String strMsg) {
							super.onFailure(e, errorNo, strMsg);
							Toast.makeText(context, "保存失败请重试！",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(context, "请插入sd卡！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 改变图片导航点
	 */
	private void changePointImg() {
		// Marks the dot at imgIndex as current and every other dot as not current.
		for (int i = 0; i < dotImgvs.length; i++) {
			if (i == imgIndex) {
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(
						R.drawable.gonggao_on));
			} else {
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(
						R.drawable.gonggao_off));
			}
		}
	}

	/**
	 * 商品图片点击监听的内部类
	 */
	private class ImageClickListener implements View.OnClickListener {
		/**
		 * The constructor collects the large picture URLs once. A click opens the full-screen
		 * overlay at imgPos, hides the app bars and turns off app-wide scrolling; back or a tap on
		 * the overlay restores them.
		 */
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
			WeddingApplication.getInstance().isScrollable = false;
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			WeddingApplication.getInstance().layout_line_diver
					.setVisibility(View.GONE);
			TextView txt_save = (TextView) img_display_layout
					.findViewById(R.id.txt_save);
			viewflipper_img = (HackyViewPager) img_display_layout
					.findViewById(R.id.viewflipper_img);
			imgIndex = imgPos;
			ImageDisplayListener imageDisplayListener = new ImageDisplayListener(
					imgIndex, imageFileList);
			img_display_layout.setOnClickListener(imageDisplayListener);
			txt_save.setOnClickListener(imageDisplayListener);

			viewflipper_img = (HackyViewPager) img_display_layout
					.findViewById(R.id.viewflipper_img);
			// The adapter shows the URL list in the overlay pager, starting at the clicked
			// picture.
			viewflipper_img.setAdapter(new NetWorkImageAdapter(imageFileList,
					img_display_layout));
			viewflipper_img.setCurrentItem(imgIndex);
			viewflipper_img.setOnClickListener(imageDisplayListener);
			txt_save.setOnClickListener(imageDisplayListener);
		}
	};

	/**
	 * 评论图片点击监听的内部类
	 */
	private class ImageClickListener2 implements View.OnClickListener {
		/**
		 * Works like ImageClickListener but takes review images, using their file URLs.
		 */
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
			WeddingApplication.getInstance().isScrollable = false;
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			WeddingApplication.getInstance().layout_line_diver
					.setVisibility(View.GONE);
			TextView txt_save = (TextView) img_display_layout
					.findViewById(R.id.txt_save);
			viewflipper_img = (HackyViewPager) img_display_layout
					.findViewById(R.id.viewflipper_img);
			imgIndex = imgPos;
			ImageDisplayListener imageDisplayListener = new ImageDisplayListener(
					imgIndex, imageFileList);
			img_display_layout.setOnClickListener(imageDisplayListener);
			txt_save.setOnClickListener(imageDisplayListener);

			viewflipper_img = (HackyViewPager) img_display_layout
					.findViewById(R.id.viewflipper_img);
			viewflipper_img.setAdapter(new NetWorkImageAdapter(imageFileList,
					img_display_layout));
			viewflipper_img.setCurrentItem(imgIndex);
			viewflipper_img.setOnClickListener(imageDisplayListener);
			txt_save.setOnClickListener(imageDisplayListener);
		}
	};

	/**
	 * 大图浏览的点击处理：关闭浏览或保存当前图片
	 */
	private class ImageDisplayListener implements View.OnClickListener {
		/**
		 * A tap on the overlay closes it and restores the bars and scrolling. The save button
		 * downloads the picture the pager is showing now, not the one it opened at.
		 */
		private int imgPos;
		List<String> imageFileList;

		public ImageDisplayListener(int imgPos, List<String> imageFileList) {
			this.imgPos = imgPos;
			this.imageFileList = imageFileList;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_display_layout:
				img_display_layout.setVisibility(View.GONE);
				WeddingApplication.getInstance().isScrollable = true;
				WeddingApplication.getInstance().bar_view
						.setVisibility(View.VISIBLE);
				WeddingApplication.getInstance().layout_line_diver
						.setVisibility(View.VISIBLE);
				break;
			case R.id.txt_save:
				// The current pager index selects the URL, and the URL is trimmed before the
				// download.
				int i = viewflipper_img.getCurrentItem();
				ImageLoadUtil.donwloadImg(context, imageFileList.get(i).trim());
				break;
			default:
				break;
			}
		}
	}

}
