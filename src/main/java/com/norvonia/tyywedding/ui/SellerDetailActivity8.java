/*
 * Shows one seller's detail screen, loading its data from the server by the id passed in the
 * launching intent. onCreate wires the views, adapters and click targets, then calls
 * getSellerDetail, which fetches JSON, parses it into sellerDetailInfo and hands it to
 * showSellerDetailInfo to fill the header, stars, halls, menus, up to three reviews and the
 * timeline. Most click cases need sellerDetailInfo and do nothing until a load has succeeded;
 * login-gated ones open LoginActivity when there is no token. mHandler is the channel by which
 * follow toggles and posted messages trigger a reload. An image overlay and a reply input sit
 * above the page, are closed in order by the back key, and toggle shared WeddingApplication flags
 * and bars.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.MenuCaseAdapter;
import com.norvonia.tyywedding.adapter.SellerCommentAdapter;
import com.norvonia.tyywedding.adapter.SellerDetailCaseAdapter8;
import com.norvonia.tyywedding.adapter.TopicAdapter;
import com.norvonia.tyywedding.image.HackyViewPager;
import com.norvonia.tyywedding.image.NetWorkImageAdapter;
import com.norvonia.tyywedding.model.SellerDetailInfo;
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
import com.norvonia.tyywedding.view.ScrollviewListView;
import com.norvonia.tyywedding.widget.LoadingDialog;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONObject;

/**
 * 商家详细页面
 */
public class SellerDetailActivity8 extends Activity implements
		View.OnClickListener {

	private static final int MOVE_LEFT = 150;
	private static final int MOVE_RIGHT = -150;
	private static final int TOUCH_SLOP = 20;

	private static final Logger logger = new Logger(SellerDetailActivity8.class);

	/**
	 * Set to this in onCreate; passed to the network callbacks and used by click handlers to start
	 * screens and load drawables.
	 */
	public Context context;

	private ImageView[] dotImgvs;

	private boolean isGoOn;
	private boolean isMoved;
	private int mLastMotionX;
	private int mLastMotionY;

	private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;

	/**
	 * Position of the image overlay's starting page; ImageClickListener2 sets it and
	 * changePointImg reads it to choose the highlighted dot.
	 */
	private int imgIndex = 0;
	private int flag;
	private HttpHandler<?> handler;


	private TextView all_desc;
	private TextView description;
	/**
	 * False while the description is collapsed; the all_desc click flips it, and the layout
	 * listener only reveals the all_desc toggle while it is false.
	 */
	private boolean isDescShowAll;
	private TextView is_focus;
	/**
	 * Null until the first successful response, then replaced on each reload; most onClick cases
	 * check it before using it.
	 */
	private SellerDetailInfo sellerDetailInfo;
	/**
	 * Read from the intent extra "sellerId"; it is appended to the detail URL and forwarded to the
	 * hall, meal and set-meal screens. If the extra is missing, string concatenation puts
	 * "id=null" into the URL.
	 */
	private String sellerId;
	private String productCategoryid;
	public WeddingApplication wApplication;
	public FinalHttp finalHttp;
	private GridView share_gridview;
	private RelativeLayout share_full_layout;
	private RelativeLayout share_item_layout;
	private FinalBitmap finalBitmap;

	private SellerDetailCaseAdapter8 sellerDetailCaseAdapter;
	private ScrollviewListView seller_list_case;
	private ScrollviewListView seller_list_caidan;
	private TextView comment;
	private TextView giftExplain;
	private TextView freeExplain;
	private View replyInput;
	/**
	 * Main-thread handler created before the first load and given to TopicAdapter; the message
	 * codes are handled in onCreate.
	 */
	private Handler mHandler;
	private RelativeLayout img_display_layout;
	private MenuCaseAdapter menuCaseAdapter;
	private ViewPager viewflipper_img;

	/**
	 * Views and adapters must exist before getSellerDetail runs at the end, because the response
	 * callback fills them and the list click listeners read sellerDetailInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_detail8);
		img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);
		context = this;
		// Takes one snapshot of the active network into static WeddingApplication fields;
		// getSellerDetail and clickFocus test this snapshot, and nothing in this class refreshes
		// it later.
		WeddingApplication.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();


		giftExplain = (TextView) findViewById(R.id.giftExplain);
		freeExplain = (TextView) findViewById(R.id.freeExplain);

        pushLeftIn = AnimationUtils.loadAnimation(context,
                R.anim.push_left_in2);
        pushLeftOut = AnimationUtils.loadAnimation(context,
                R.anim.push_left_out2);
        pushRightIn = AnimationUtils.loadAnimation(context,
                R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context,
				R.anim.push_right_out2);

		TextView comment_more = (TextView) findViewById(R.id.comment_more);
		comment_more.setOnClickListener(this);
		comment = (TextView) findViewById(R.id.comment);
		comment.setOnClickListener(this);
		TextView blog_more = (TextView) findViewById(R.id.blog_more);
		blog_more.setOnClickListener(this);
		RelativeLayout map_location = (RelativeLayout) findViewById(R.id.map_location);
		map_location.setOnClickListener(this);
		LinearLayout call_layout = (LinearLayout) findViewById(R.id.call_layout);
		call_layout.setOnClickListener(this);
		TextView meal_more = (TextView) findViewById(R.id.meal_more);
		meal_more.setOnClickListener(this);
		TextView prod_more = (TextView) findViewById(R.id.prod_more);
		prod_more.setOnClickListener(this);
		TextView bespoke = (TextView) findViewById(R.id.bespoke);
		bespoke.setOnClickListener(this);

		all_desc = (TextView) findViewById(R.id.all_desc);
		all_desc.setOnClickListener(this);

		ImageView topbar_share = (ImageView) findViewById(R.id.topbar_share);
		share_full_layout = (RelativeLayout) findViewById(R.id.share_full_layout);
		topbar_share.setOnClickListener(this);
		share_full_layout.setOnClickListener(this);
		share_gridview = (GridView) findViewById(R.id.share_gridview);
		share_item_layout = (RelativeLayout) findViewById(R.id.share_item_layout);
		is_focus = (TextView) findViewById(R.id.is_focus);
		is_focus.setOnClickListener(this);

		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		finalBitmap = FinalBitmap.create(context);

		wApplication = (WeddingApplication) getApplication();
		Intent intent = getIntent();
		// Both extras come from the launching screen; productCategoryid is only forwarded to
		// SetMealActivity8.
		sellerId = intent.getStringExtra("sellerId");
		productCategoryid = intent.getStringExtra("productCategoryid");

		seller_list_case = (ScrollviewListView) findViewById(R.id.seller_list_case);
		seller_list_caidan = (ScrollviewListView) findViewById(R.id.seller_list_caidan);
		sellerDetailCaseAdapter = new SellerDetailCaseAdapter8(this);
		seller_list_case.setAdapter(sellerDetailCaseAdapter);
		seller_list_case
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(context,
								SetMealActivity8.class);
						// The position indexes getProducthalllist, the same list handed to
						// sellerDetailCaseAdapter in showSellerDetailInfo, so row n opens hall n.
						intent.putExtra("prod_id", sellerDetailInfo.getProducthalllist().get(position).getId());
						intent.putExtra("sellerId", sellerId);
						intent.putExtra("productCategoryid", productCategoryid);
						startActivity(intent);
					}
				});

		menuCaseAdapter = new MenuCaseAdapter(this);
		seller_list_caidan.setAdapter(menuCaseAdapter);
		seller_list_caidan
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(SellerDetailActivity8.this,
								MenuDetailActivity.class);
						// Passes the tapped row's menu object itself as the "menuCase" extra.
						intent.putExtra("menuCase",
								menuCaseAdapter.getItem(position));
						startActivity(intent);
					}
				});

		// Message 0 closes any loading dialog, toasts "published successfully" and reloads;
		// message 1 only reloads and is what clickFocus sends; message 2 closes the dialog and
		// toasts "publish failed" without reloading.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// loadingDialog can still be null here, so it is only cancelled when present.
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(SellerDetailActivity8.this, "发布成功",
							Toast.LENGTH_LONG).show();
					getSellerDetail();
					break;
				case 1:
					getSellerDetail();
					break;
				case 2:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(SellerDetailActivity8.this, "发布失败",
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		// First load; until its callback succeeds, sellerDetailInfo stays null.
		getSellerDetail();

	}

	private LoadingDialog loadingDialog;

	/**
	 * Issues a GET to detail.action with the seller id, but only when the snapshot shows an
	 * available Wi-Fi or mobile network; otherwise it returns without a request, a message or any
	 * feedback.
	 */
	private void getSellerDetail() {
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {

				String url = Constants_server.serverpath
						+ "/app/company/detail.action?id="
						+ sellerId;
				XRFinalHttp.getInstance().get(url,
						new ToothAjaxCallBack("", context, true) {

							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {

									JSONObject js = new JSONObject(t
											.toString());
									// Only a JSON string "0" matches, because get returns the raw
									// value and a numeric 0 would be an Integer. Any other status,
									// or any exception in parsing or rendering, leaves the
									// previously shown data in place.
									if (js.get("status").equals("0")) {
										JSONObject retObj = js
												.getJSONObject("res");

										// fastjson fills the field first, so the click handlers
										// see the new data, and then the page is rendered from it.
										sellerDetailInfo = JSON.parseObject(retObj.toString(), SellerDetailInfo.class);
										showSellerDetailInfo(sellerDetailInfo);

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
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
	 * 显示商家详情
	 *
	 * @param sellerDetailInfo
	 */
	private void showSellerDetailInfo(SellerDetailInfo sellerDetailInfo) {
		// Renders every section from the given info on each successful load. Views are looked up
		// again, and new review and timeline adapters plus a new layout listener are created on
		// each call.
		ImageView seller_title_img = (ImageView) findViewById(R.id.seller_title_img);
		CircleImageView seller_detail_logo = (CircleImageView) findViewById(R.id.seller_detail_logo);
		TextView name = (TextView) findViewById(R.id.name);
		TextView companyscore = (TextView) findViewById(R.id.companyscore);
		TextView companyphone = (TextView) findViewById(R.id.companyphone);
		TextView address = (TextView) findViewById(R.id.address);
		description = (TextView) findViewById(R.id.description);

		TextView caidan_zongji = (TextView) findViewById(R.id.caidan_zongji);

		RelativeLayout call = (RelativeLayout) findViewById(R.id.call);
		// The explain texts are only overwritten when non-empty, so a null or empty value leaves
		// whatever text the view already shows.
		if ((sellerDetailInfo.getFreeExplain() != null && sellerDetailInfo.getFreeExplain().length() > 0)) {
			freeExplain.setText(sellerDetailInfo.getFreeExplain());
		}
		if ((sellerDetailInfo.getGiftExplain() != null && sellerDetailInfo.getGiftExplain().length() > 0)) {
			giftExplain.setText(sellerDetailInfo.getGiftExplain());
		}
		call.setOnClickListener(this);
		// A value of "1" shows "+Follow" and any other non-null value shows "Followed"; null
		// leaves the label untouched. This matches clickFocus, where an isfocus of "1" in the
		// response is reported as an unfollow.
		if (sellerDetailInfo.getIs_focus() != null) {
			if (sellerDetailInfo.getIs_focus().equals("1")) {
				is_focus.setText("+关注");
			}else{
				is_focus.setText("已关注");
			}
		}

		// The write-review button is shown only when iscanreview is exactly "0"; null or any other
		// value hides it.
		if (sellerDetailInfo.getIscanreview()!= null && sellerDetailInfo.getIscanreview().equals("0")) {
			comment.setVisibility(View.VISIBLE);
		}else{
			comment.setVisibility(View.GONE);
		}

		finalBitmap.display(seller_title_img,sellerDetailInfo.getLogobackgrouppic());
		ImageLoader.getInstance().displayImage(sellerDetailInfo.getLogo(),
				seller_detail_logo, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		name.setText(sellerDetailInfo.getName());

		// The score is parsed as a whole number and colours that many leading children: "4" turns
		// children 0 to 3 yellow and leaves the others as laid out. A non-numeric score throws,
		// the catch in onSuccess takes it, and the sections after this point are not filled for
		// that load.
		int score = Integer.parseInt(sellerDetailInfo.getCompanyscore());
		LinearLayout seller_level_layout = (LinearLayout) findViewById(R.id.seller_level_layout);
		for (int i = 0; i < score; i++) {
			seller_level_layout.getChildAt(i).setBackgroundResource(
					R.drawable.seller_star_yellow);
		}

		companyscore.setText(sellerDetailInfo.getCompanyscore() + "分");
		// The phone number shown comes from the application-wide tel field rather than the seller
		// data; the dial action uses the same value.
		companyphone.setText(WeddingApplication.getInstance().tel);
		address.setText(sellerDetailInfo.getAddress());
		description.setText(sellerDetailInfo.getDescription());
		caidan_zongji.setText("婚宴菜单" + "("
				+ sellerDetailInfo.getMenutotal()
				+ ")");
		// New lists are given to the existing adapters, then notify makes the lists redraw their
		// rows.
		sellerDetailCaseAdapter.setAdapterList( sellerDetailInfo.getProducthalllist());
		sellerDetailCaseAdapter.notifyDataSetChanged();

		menuCaseAdapter.setAdapterList(sellerDetailInfo.getMenucases());
		menuCaseAdapter.notifyDataSetChanged();

		TextView blog_total = (TextView) findViewById(R.id.blog_total);
		blog_total.setText("商家动态"
				+ "(" + sellerDetailInfo.getCompanblogtotal() + ")");
		TextView reviews_total = (TextView) findViewById(R.id.reviews_total);
		reviews_total.setText("顾客评价"
				+ "(" + sellerDetailInfo.getReviewstotalcount()
				+ ")");
		TextView prod_total = (TextView) findViewById(R.id.prod_total);
		prod_total.setText("宴会厅" + "(" + sellerDetailInfo.getHalltotal() + ")");

		List<SellerReview> reviews = sellerDetailInfo.getReviews();
		// Copies at most the first three reviews: 5 reviews show indexes 0, 1 and 2, and 2 reviews
		// show both. A null or empty list hides the review view.
		if (reviews != null && reviews.size() > 0) {
			ListView listView = (ListView) findViewById(R.id.review);
			listView.setVisibility(View.VISIBLE);
			SellerCommentAdapter receiverinfoAdapter = new SellerCommentAdapter(
					context);
			List<SellerReview> srsList = new ArrayList<SellerReview>();
			for (int i = 0; i < reviews.size() && i < 3; i++) {
				srsList.add(reviews.get(i));
			}
			receiverinfoAdapter.setAdapterList(srsList);

			// This local lookup uses the same id as the field, so the adapter gets the same
			// overlay that onBackPressed closes.
			RelativeLayout img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);
			receiverinfoAdapter.setImg_display_layout(img_display_layout);
			listView.setAdapter(receiverinfoAdapter);
			// Runs after the adapter is set so that the computed height covers the rows, since
			// this list sits inside the scroll view.
			ViewGroupUtils.setListViewHeight(listView);
		} else {
			View review = findViewById(R.id.review);
			review.setVisibility(View.GONE);
		}

		// 商家动态
		ScrollviewListView blog_list = (ScrollviewListView) findViewById(R.id.blog_list);
		// The timeline adapter is given mHandler, the image overlay and the reply input, which
		// ties its messages and overlays to this screen.
		TopicAdapter topicAdapter = new TopicAdapter(this, mHandler);
		topicAdapter.setImg_display_layout(img_display_layout);
		replyInput = findViewById(R.id.reply_input1);
		replyInput.setOnClickListener(this);
		topicAdapter.setReplyInput(replyInput);
		topicAdapter.setAdapterList(sellerDetailInfo
				.getsDTimeLineCellModel());
		blog_list.setAdapter(topicAdapter);

		ViewTreeObserver vto = description.getViewTreeObserver();
		// The listener removes itself on its first layout pass, so it runs once per render. It
		// reveals the all_desc toggle when the description is longer than five lines and is not
		// expanded.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				ViewTreeObserver obs = description.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				if (description.getLineCount() > 5 && isDescShowAll == false) {
					description.getLayout().getLineEnd(5);
					String text = description.getText().toString();
					description.setText(text);
					all_desc.setVisibility(View.VISIBLE);
				}
			}
		});

		ScrollView sv = (ScrollView) findViewById(R.id.main_scrollview);
		// Scrolls back to the top once the sections are filled, so reloads do not leave the page
		// scrolled down.
		sv.smoothScrollTo(0, 0);
	}

	@Override
	public void onBackPressed() {
		// Back closes the topmost layer first: the reply input, then the image overlay, and only
		// then the screen itself.
		if (replyInput != null && replyInput.getVisibility() == View.VISIBLE) {
			replyInput.setVisibility(View.GONE);

		} else if (img_display_layout != null && img_display_layout.getVisibility() == View.VISIBLE) {
			img_display_layout.setVisibility(View.GONE);
			// Restores the shared scroll flag and the bars that ImageClickListener2 hid when it
			// opened the overlay.
			WeddingApplication.getInstance().isScrollable = true;
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
			// Applies the slide-out exit animation after the normal back handling finishes the
			// screen.
			this.overridePendingTransition(0, R.anim.push_right_out);
		}

	}

	/**
	 * 返回
	 *
	 * @param v
	 */
	public void backfinish(View v) {
		// Public with a single View parameter, the signature an XML onClick attribute needs.
		finish();
	}

	@Override
	public void onClick(View v) {
		// Cases that need a login open LoginActivity whenever getToken returns null, instead of
		// doing the action.
		switch (v.getId()) {
		case R.id.is_focus:
			if(sellerDetailInfo != null){
				if (WeddingApplication.getInstance().getToken() == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			} else {
				// Reached only with loaded data and a token, which clickFocus relies on for the
				// seller id and the header.
				clickFocus();
			}
			}
			break;
		case R.id.topbar_share:
			if(sellerDetailInfo != null){
				showShareLayout();
			}
			break;
		case R.id.comment_more:
			if(sellerDetailInfo != null){
				if (WeddingApplication.getInstance().getToken() == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(SellerDetailActivity8.this,
						SellerCommentListActivity.class);
				intent.putExtra("companyid", sellerDetailInfo.getId());
				startActivity(intent);
			}
			}

			break;
		case R.id.comment:
			if(sellerDetailInfo != null){
				if (WeddingApplication.getInstance().getToken() == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(SellerDetailActivity8.this,
						SellerCommentActivity.class);
				intent.putExtra("sellerDetailInfo", sellerDetailInfo);

				// Sends the whole info object and request code 0; onActivityResult reloads the
				// page when that screen returns result code 513.
				startActivityForResult(intent, 0);
			}
			}
			break;
		case R.id.all_desc:
			// Expands to unlimited lines with the label "collapse", or collapses back to five
			// lines with the label "full text"; five is the same threshold the layout listener
			// uses.
			if (isDescShowAll == false) {
				description.setMaxLines(Integer.MAX_VALUE);
				all_desc.setText("收起");
				isDescShowAll = true;
			} else {
				all_desc.setText("全文");
				description.setMaxLines(5);
				isDescShowAll = false;
			}

			break;
		case R.id.reply_input1:
			// Tapping the reply input hides it and the soft keyboard, then restores the shared
			// bars.
			replyInput.setVisibility(View.GONE);
			InputMethodManager imm23 = (InputMethodManager) v
					.getContext().getSystemService(
							Activity.INPUT_METHOD_SERVICE);
			if (imm23.isActive()) {
				imm23.hideSoftInputFromWindow(v.getApplicationWindowToken(),
						0);
			}

			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
			break;
		case R.id.call_layout:
		case R.id.call:
			if(sellerDetailInfo != null){
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + WeddingApplication.getInstance().tel);
			intent.setData(data);
			startActivity(intent);
			}
			break;
		case R.id.map_location:
			if(sellerDetailInfo != null){
				// Both coordinates must be non-empty strings; they are parsed as doubles, so
				// "31.2" is passed as 31.2. Otherwise a toast says the seller has no address
				// information.
				if(!TextUtils.isEmpty(sellerDetailInfo.getLat()) && !TextUtils.isEmpty(sellerDetailInfo.getLng())){
				Intent intent = new Intent(SellerDetailActivity8.this,
						PoiSearchDetailActivity2.class);
				intent.putExtra("name", sellerDetailInfo.getName());
				intent.putExtra("address", sellerDetailInfo.getAddress());
				intent.putExtra("lat",
						Double.parseDouble(sellerDetailInfo.getLat()));
				intent.putExtra("lng",
						Double.parseDouble(sellerDetailInfo.getLng()));
				startActivity(intent);
			}else{
				ToastUtil.showToast("商家没有地址信息");
			}
			}

			break;
		case R.id.prod_more:
			if(sellerDetailInfo != null){
				Intent intent = new Intent(SellerDetailActivity8.this,
					HallActivity.class);
				// The hall and meal lists are opened by the intent's sellerId rather than by a
				// field of the loaded info.
				intent.putExtra("sellerId", sellerId);
				startActivity(intent);
			}

			break;
		case R.id.blog_more:
			if(sellerDetailInfo != null){
				if (WeddingApplication.getInstance().getToken() == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(SellerDetailActivity8.this,
						PersonalAlbumActivity.class);
				intent.putExtra("memberid", sellerDetailInfo.getMemberid());
				startActivity(intent);
			}
			}

			break;
		case R.id.bespoke:
			if(sellerDetailInfo != null){
				if (WeddingApplication.getInstance().getToken() == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(SellerDetailActivity8.this,
						BespokeActivity.class);
				// Sends the loaded seller id as companymemberid and the category from the loaded
				// info, not the productCategoryid from the intent.
				intent.putExtra("companymemberid", sellerDetailInfo.getId());
				intent.putExtra("productCategoryid", sellerDetailInfo.getCompanycategory());
				Log.i("info", sellerDetailInfo.toString());
				startActivity(intent);
			}
			}

			break;
		case R.id.meal_more:
			if(sellerDetailInfo != null){
				Intent mintent = new Intent(SellerDetailActivity8.this,
					MealListActivity.class);
				mintent.putExtra("sellerId", sellerId);
				startActivity(mintent);
			}

			break;
		case R.id.share_full_layout:
			// A tap on the dimmed share backdrop closes the share panel.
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
	 * Gives the dot at imgIndex the "on" image and every other dot the "off" image; dotImgvs must
	 * be filled before this is called.
	 */
	private void changePointImg() {
		for (int i = 0; i < dotImgvs.length; i++) {
			if (i == imgIndex) {
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(
						R.drawable.gonggao_on));
			} else {
				dotImgvs[i]
						.setImageDrawable(context.getResources()	.getDrawable(R.drawable.gonggao_off));
			}
		}
	}

	/**
	 * 添加关注点击
	 */
	private void clickFocus() {
		// Posts focustype "1" with the seller id as befocusid, behind the same snapshot network
		// check as getSellerDetail. On status "0" it toasts according to the returned isfocus ("1"
		// means unfollowed, "0" means followed) and sends message 1, so the reload redraws the
		// follow label from fresh server data.
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {

				String url = Constants_server.serverpath
						+ "/app/companyfocus/create.action";
				AjaxParams params = new AjaxParams();
				params.put("focustype", "1");
				params.put("befocusid", sellerDetailInfo.getId());
				// The token header is added to the shared XRFinalHttp instance before the post is
				// sent.
				XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().post(url, params,
						new ToothAjaxCallBack("", context, true, url) {
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									JSONObject js = new JSONObject(t
											.toString());
									if (js.get("status").equals("0")) {
										String isfocus = js
												.getJSONObject("res")
												.getString("isfocus");
										if (isfocus != null) {
											if (isfocus.equals("1")) {
												ToastUtil.showToast("取消关注成功");
											}else if(isfocus.equals("0")){
												ToastUtil.showToast("关注成功");
											}
										}
										mHandler.sendEmptyMessage(1);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
							}

						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showShareLayout() {
		// Builds the share panel from the share title, text, image and URL of the loaded info; the
		// topbar_share case checks that the info is not null first.
		new ThirdUtil(this, share_full_layout, share_item_layout,
				getString(R.string.app_name), sellerDetailInfo.getSharetitle(),
				sellerDetailInfo.getSharecontext(),
				sellerDetailInfo.getSharepic(),
				sellerDetailInfo.getShareurl()).showShareLayout(share_gridview);

	}

	private void hideShareLayout() {
		// Hiding constructs a new ThirdUtil over the same two layouts that showShareLayout uses.
		new ThirdUtil(this, share_full_layout, share_item_layout,
				"", "", "", "", "").hideShareLayout();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 513 triggers a reload; any other result, including a cancel, leaves the
		// page as it is.
		if (resultCode == 513) {
			getSellerDetail();
		}
	}

	/**
	 * Click handler for a review image. It turns the review images into a URL list once, at
	 * construction, and on click opens the full-screen overlay at imgPos.
	 */
	private  class ImageClickListener2 implements View.OnClickListener {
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
			// Disables the shared scrolling and hides the bars while the overlay is open;
			// onBackPressed and ImageDisplayListener put them back.
			WeddingApplication.getInstance().isScrollable = false;
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.GONE);
			TextView txt_save = (TextView) img_display_layout
					.findViewById(R.id.txt_save);
			viewflipper_img = (HackyViewPager) img_display_layout
					.findViewById(R.id.viewflipper_img);
			imgIndex = imgPos;
			ImageDisplayListener displayListener = new ImageDisplayListener(
					imgIndex, imageFileList);
			img_display_layout.setOnClickListener(displayListener);
			txt_save.setOnClickListener(displayListener);

			viewflipper_img = (HackyViewPager) img_display_layout
					.findViewById(R.id.viewflipper_img);
			// Each click installs a new NetWorkImageAdapter, and setCurrentItem runs after it so
			// the index is valid. For example, imgPos 2 with four images opens the third image.
			viewflipper_img.setAdapter(new NetWorkImageAdapter(
					imageFileList,img_display_layout));
			viewflipper_img.setCurrentItem(imgIndex);
			viewflipper_img.setOnClickListener(displayListener);
			txt_save.setOnClickListener(displayListener);

		}

	}

	/**
	 * Tapping the overlay background closes it and restores the shared flag and bars. Save
	 * downloads the trimmed URL of the pager's current page, so after a swipe it saves the image
	 * on screen rather than the one at imgPos.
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
			case R.id.img_display_layout:
				img_display_layout.setVisibility(View.GONE);
				WeddingApplication.getInstance().isScrollable = true;
				WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
				WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
				break;
			case R.id.txt_save:
				int i = viewflipper_img.getCurrentItem();
				ImageLoadUtil.donwloadImg(context,imageFileList.get(i).trim());
				break;
			default:
				break;
			}
		}

	}


}
