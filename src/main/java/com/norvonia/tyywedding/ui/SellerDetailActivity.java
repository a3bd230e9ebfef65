/*
 * Shows one seller's detail page. onCreate wires the views and click handlers, then
 * getSellerDetail fetches the seller record by id and, on success, parses it with fastjson into
 * SellerDetailInfo. showSellerDetailInfo then fills the header, score stars, product and video
 * lists, up to three reviews and the blog timeline. The sellerDetailInfo field is shared state:
 * most click actions do nothing until it is set, and a main-thread Handler re-runs the fetch after
 * follow or publish events. Actions that need a login send the user to LoginActivity when the
 * application holds no token. A full-screen image viewer and a share panel are opened and closed
 * here, which also toggles the application's shared bar views.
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
import com.norvonia.tyywedding.adapter.SellerDetailCaseAdapter;
import com.norvonia.tyywedding.adapter.SellerDetailVedioAdapter;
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
 * The activity is its own click listener: onClick dispatches on the view id of every view
 * registered in onCreate and showSellerDetailInfo.
 */
public class SellerDetailActivity extends Activity implements View.OnClickListener {

	public FinalHttp finalHttp;
	private FinalBitmap finalBitmap;
	public WeddingApplication wApplication;
	public Context context;
	private HttpHandler<?> handler; 
	private LoadingDialog loadingDialog;
	private TextView all_desc;
	private View replyInput;
	private RelativeLayout img_display_layout, share_item_layout, share_full_layout;
    private boolean isGoOn;
    /**
     * True while the description is expanded. The all_desc click toggles it, and the layout
     * listener reads it so an expanded description is not treated as collapsed.
     */
    private boolean isDescShowAll;
    /**
     * Page index of the full-screen image viewer, set from the tapped image position and read by
     * changePointImg.
     */
    private int imgIndex=0;
    private GridView share_gridview;
    private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;
	private ViewPager viewflipper_img;
	/**
	 * Indicator dots for the image viewer; changePointImg needs this array filled before it runs.
	 */
	private ImageView[] dotImgvs;
	private ScrollviewListView seller_list_case,seller_vedio_case;
	private MenuCaseAdapter menuCaseAdapter;
	private SellerDetailCaseAdapter sellerDetailCaseAdapter;
	private SellerDetailVedioAdapter sellerDetailVedioAdapter;
	private Handler mHandler;
	private TextView comment,is_focus,description;
	/**
	 * Null until the first successful fetch and replaced on every refresh, which is why the click
	 * handlers check it before use.
	 */
	private SellerDetailInfo sellerDetailInfo;
	private LinearLayout vedio_case_layout;
    private TextView freeExplain,giftExplain;
	private static final Logger logger = new Logger(SellerDetailActivity8.class);
	/**
	 * productCategoryid starts as the intent extra and is overwritten with the server's category
	 * id after each fetch; sellerId comes only from the intent.
	 */
	private String productCategoryid,sellerId;
	private static final int TOUCH_SLOP = 20;
	private static final int MOVE_LEFT = 150;
	private static final int MOVE_RIGHT = -150;
	private int mLastMotionX;
	private int mLastMotionY;
	private boolean isMoved;
	private int flag;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before any findViewById call below.
		setContentView(R.layout.activity_seller_detail);
		img_display_layout=(RelativeLayout)findViewById(R.id.img_display_layout);
		vedio_case_layout = (LinearLayout) findViewById(R.id.vedio_case_layout);
		context=this;
        // Stores the active network in static fields on WeddingApplication. getSellerDetail and
        // clickFocus read these stored values, and this class assigns them only here, so both see
        // the network state from when the activity was created.
        WeddingApplication.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
	   giftExplain = (TextView)findViewById(R.id.giftExplain);
	   freeExplain = (TextView)findViewById(R.id.freeExplain);
	   
	  	pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
		pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out2);
		pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out2);

	
		
		//添加点击事件

		TextView comment_more = (TextView) findViewById(R.id.comment_more);
		comment_more.setOnClickListener(this);
		
		comment = (TextView) findViewById(R.id.comment);
		comment.setOnClickListener(this);
		
		TextView blog_more = (TextView) findViewById(R.id.blog_more);
		blog_more.setOnClickListener(this);
		
		TextView prod_more = (TextView) findViewById(R.id.prod_more);
		prod_more.setOnClickListener(this);
		
		TextView vedio_more = (TextView) findViewById(R.id.vedio_more);
		vedio_more.setOnClickListener(this);
		
		LinearLayout call_layout = (LinearLayout) findViewById(R.id.call_layout);
		call_layout.setOnClickListener(this);
		
		TextView bespoke = (TextView) findViewById(R.id.bespoke);
		bespoke.setOnClickListener(this);
		
		RelativeLayout map_location = (RelativeLayout) findViewById(R.id.map_location);
		map_location.setOnClickListener(this);
		
		all_desc = (TextView) findViewById(R.id.all_desc);
		all_desc.setOnClickListener(this);
		
		ImageView topbar_share = (ImageView) findViewById(R.id.topbar_share);
		share_full_layout = (RelativeLayout) findViewById(R.id.share_full_layout);
        topbar_share.setOnClickListener(this);
        share_full_layout.setOnClickListener(this);
        share_gridview=(GridView) findViewById(R.id.share_gridview);
        share_item_layout=(RelativeLayout)findViewById(R.id.share_item_layout);
		
		is_focus = (TextView) findViewById(R.id.is_focus);
		is_focus.setOnClickListener(this);
		
		// The HTTP client comes from the application object, so it is shared with other screens.
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		finalBitmap = FinalBitmap.create(context);
		wApplication = (WeddingApplication) getApplication();
	
		Intent intent = getIntent();
		
		sellerId = intent.getStringExtra("sellerId");
		
		productCategoryid = intent.getStringExtra("productCategoryid");
		// The extra is null-checked first because it may be absent. The video section is shown
		// here from the intent value and again after the fetch from the server value.
		if(productCategoryid != null && (productCategoryid.equals("3") || productCategoryid.equals("4") || productCategoryid.equals("6"))){
			vedio_case_layout.setVisibility(View.VISIBLE);
		}
		
		
		seller_list_case = (ScrollviewListView) findViewById(R.id.seller_list_case);
		sellerDetailCaseAdapter = new SellerDetailCaseAdapter(this);
		seller_list_case.setAdapter(sellerDetailCaseAdapter);
		// The products list starts empty and is filled by showSellerDetailInfo from the same
		// getProducts list, so a tapped position maps to that product's id.
		seller_list_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, SetMealActivity.class);
				intent.putExtra("prod_id", sellerDetailInfo.getProducts().get(position).getId());
				intent.putExtra("sellerId", sellerId);
				intent.putExtra("productCategoryid", productCategoryid);
				startActivity(intent);
			}
		});
		
		
		// The Handler is created on the main thread in onCreate, so its messages run on the UI
		// thread. It is passed to the video adapter and to each TopicAdapter.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Closes the loading dialog if one exists, shows the success toast, then reloads
				// the seller so new content appears.
				case 0:
					if(loadingDialog != null){
						loadingDialog.cancel();
					}
					Toast.makeText(SellerDetailActivity.this, "发布成功", Toast.LENGTH_LONG).show();
					getSellerDetail();
					break;
				// Sent by clickFocus after a successful follow request; the reload redraws the
				// follow label from the server's state.
				case 1:
					getSellerDetail();
					break;
				// On failure it only closes the dialog and toasts, with no reload.
				case 2:
					if(loadingDialog != null){
						loadingDialog.cancel();
					}
					Toast.makeText(SellerDetailActivity.this, "发布失败", Toast.LENGTH_LONG).show();
					break;
				// Expects a bundle holding position, hits and ispraise. It patches that video
				// entry in place and redraws without a network call: position 2 with hits "15"
				// updates the third video's count.
				case 9:
					Bundle bundle = msg.getData();
					int position = bundle.getInt("position");
					sellerDetailInfo.getVideocases().get(position).setHits(bundle.getString("hits"));
					sellerDetailInfo.getVideocases().get(position).setIspraise(bundle.getString("ispraise"));
					sellerDetailVedioAdapter.setAdapterList(sellerDetailInfo.getVideocases());
					sellerDetailVedioAdapter.notifyDataSetChanged();
					

					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		seller_vedio_case = (ScrollviewListView) findViewById(R.id.seller_vedio_case);
		// The video adapter receives mHandler, so it has to be built after the handler exists.
		sellerDetailVedioAdapter = new SellerDetailVedioAdapter(this,mHandler);
		seller_vedio_case.setAdapter(sellerDetailVedioAdapter);
		

		// First load; later reloads come from handler messages 0 and 1 and from onActivityResult.
		getSellerDetail();
	}
	
	
	/**
	 * Sends no request when the stored network info is null, unavailable, or neither Wi‑Fi nor
	 * mobile. In those cases the screen stays empty and no message is shown.
	 */
	private void getSellerDetail(){
		try{
		if(WeddingApplication.netInfo!=null 
				&&WeddingApplication.netInfo.isAvailable() 
				&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)){
			
			
			// The id goes straight into the query string: with sellerId "42" the URL is serverpath
			// + "/app/company/detail.action?id=42".
			String url = Constants_server.serverpath+"/app/company/detail.action"+"?id="+sellerId;
			
			XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						JSONObject js = new JSONObject(response.toString());
							
						// js.get returns an Object, so the check passes only when the server sends
						// status as the string "0"; a numeric 0 would not equal the String.
						if ((js.get("status")).equals("0")){
							JSONObject retObj=js.getJSONObject("res");
							// The category id is copied before rendering because
							// showSellerDetailInfo and the video-section check depend on it.
							sellerDetailInfo = JSON.parseObject(retObj.toString(), SellerDetailInfo.class);
							productCategoryid = sellerDetailInfo.getCategoryid();
							showSellerDetailInfo(sellerDetailInfo);

							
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
			}catch(Exception i){
				i.printStackTrace();
			}
	}

	/**
	 * Views are looked up again on every call, so each refresh rewrites the same widgets with the
	 * latest record.
	 */
	private void showSellerDetailInfo(SellerDetailInfo sellerDetailInfo) {
		ImageView seller_title_img = (ImageView) findViewById(R.id.seller_title_img);
		CircleImageView seller_detail_logo = (CircleImageView)findViewById(R.id.seller_detail_logo);
		TextView name = (TextView) findViewById(R.id.name);
		TextView companyscore = (TextView) findViewById(R.id.companyscore);
		TextView companyphone = (TextView) findViewById(R.id.companyphone);
		TextView address = (TextView) findViewById(R.id.address);
		description = (TextView) findViewById(R.id.description);
		TextView prod_total = (TextView) findViewById(R.id.prod_total);
		TextView vedio_total = (TextView) findViewById(R.id.vedio_total);
		RelativeLayout call = (RelativeLayout)findViewById(R.id.call);
            // Each explanation text is replaced only when the server value is non-empty; otherwise
            // the view keeps its current text.
            if(sellerDetailInfo.getFreeExplain()!=null && sellerDetailInfo.getFreeExplain().length()>0){
            	freeExplain.setText(sellerDetailInfo.getFreeExplain());
            }
            if(sellerDetailInfo.getGiftExplain()!=null && sellerDetailInfo.getGiftExplain().length()>0){
            	giftExplain.setText(sellerDetailInfo.getGiftExplain());
            }
		call.setOnClickListener(this);
		// "1" selects the first label and any other non-null value selects the second. A null
		// value leaves the label as it was.
		if(sellerDetailInfo.getIs_focus() != null){
			if(sellerDetailInfo.getIs_focus().equals("1")){
				is_focus.setText("+关注");
			}else{
				is_focus.setText("已关注");
			}
		}
		// The write-review button is visible only when iscanreview is exactly "0"; null or any
		// other value hides it.
		if(sellerDetailInfo.getIscanreview() != null && sellerDetailInfo.getIscanreview().equals("0")){
			comment.setVisibility(View.VISIBLE);
		}else{
			comment.setVisibility(View.GONE);
		}
		productCategoryid = sellerDetailInfo.getCategoryid();
		// This only ever makes the video section visible. Nothing in this class hides it again.
		if(productCategoryid.equals("3") || productCategoryid.equals("4") || productCategoryid.equals("6")){
			vedio_case_layout.setVisibility(View.VISIBLE);
		}
		
		// An image is requested only for a non-empty URL; otherwise the view keeps what the layout
		// gives it.
		if(!TextUtils.isEmpty(sellerDetailInfo.getLogobackgrouppic())){
			ImageLoader.getInstance().displayImage(sellerDetailInfo.getLogobackgrouppic(), seller_title_img,ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		}
		if(!TextUtils.isEmpty(sellerDetailInfo.getLogo())){
			ImageLoader.getInstance().displayImage(sellerDetailInfo.getLogo(), seller_detail_logo,ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		}
		name.setText(sellerDetailInfo.getName());
		// Each of the first score children of seller_level_layout is set to the yellow star, so
		// "3" colours children 0 to 2. A non-numeric score throws here, and the caller's catch
		// ends rendering at this point.
		int score = Integer.parseInt(sellerDetailInfo.getCompanyscore()); 
		LinearLayout seller_level_layout = (LinearLayout) findViewById(R.id.seller_level_layout);
		for(int i=0; i<score; i++){
			seller_level_layout.getChildAt(i).setBackgroundResource(R.drawable.seller_star_yellow);
		}
		companyscore.setText(sellerDetailInfo.getCompanyscore()+"分");
		// The phone line shows the application-wide tel value, the same number the dial action
		// uses.
		companyphone.setText(WeddingApplication.getInstance().tel);
		address.setText(sellerDetailInfo.getAddress());
		description.setText(sellerDetailInfo.getDescription());
		
		// Totals appear in parentheses after each heading: a productstotal of "12" renders as
		// 套餐案例(12).
		prod_total.setText("套餐案例("+sellerDetailInfo.getProductstotal()+")");
		vedio_total.setText("视频案例("+sellerDetailInfo.getVideostotal()+")");
		
		// Both case adapters get the new lists and are notified, so a refresh replaces their rows.
		sellerDetailCaseAdapter.setAdapterList(sellerDetailInfo.getProducts());
		sellerDetailCaseAdapter.notifyDataSetChanged();
		
		sellerDetailVedioAdapter.setAdapterList(sellerDetailInfo.getVideocases());
		sellerDetailVedioAdapter.notifyDataSetChanged();

		TextView blog_total = (TextView) findViewById(R.id.blog_total);
		blog_total.setText("商家动态("+sellerDetailInfo.getCompanblogtotal()+")");
		
		TextView reviews_total = (TextView) findViewById(R.id.reviews_total);
		reviews_total.setText("顾客评价("+sellerDetailInfo.getReviewstotalcount()+")");
		
		List<SellerReview> reviews = sellerDetailInfo.getReviews();
		if(reviews != null && reviews.size() > 0){
			ListView listView = (ListView) findViewById(R.id.review);
			listView.setVisibility(View.VISIBLE);
			
			SellerCommentAdapter receiverinfoAdapter = new SellerCommentAdapter(context);
			List<SellerReview> srsList = new ArrayList<SellerReview>();
			// Copies at most three reviews: five reviews give indices 0 to 2, and two reviews give
			// both.
			for(int i=0; i<3 && i< reviews.size(); i++){
				srsList.add(reviews.get(i));
			}
			receiverinfoAdapter.setAdapterList(srsList);
			RelativeLayout img_display_layout=(RelativeLayout)findViewById(R.id.img_display_layout);
			// The review adapter gets the shared image overlay so its images can open the
			// full-screen viewer.
			receiverinfoAdapter.setImg_display_layout(img_display_layout);
			listView.setAdapter(receiverinfoAdapter);
			
			ViewGroupUtils.setListViewHeight(listView);
		}else{
			View review = findViewById(R.id.review);
			review.setVisibility(View.GONE);
		}
		
		
		ScrollviewListView blog_list = (ScrollviewListView) findViewById(R.id.blog_list);
		// A new TopicAdapter is built on each refresh. It shares mHandler, the image overlay and
		// the reply input view with this activity.
		TopicAdapter topicAdapter = new TopicAdapter(this,mHandler);
		topicAdapter.setImg_display_layout(img_display_layout);
    	replyInput=findViewById(R.id.reply_input1);
    	topicAdapter.setReplyInput(replyInput);
		topicAdapter.setAdapterList(sellerDetailInfo.getsDTimeLineCellModel());
		replyInput.setOnClickListener(this);
		blog_list.setAdapter(topicAdapter);
		
		
				// The line count is known only after layout, so this one-shot listener removes
				// itself first and then checks. For example, an 8-line description shows the
				// all_desc toggle while it is collapsed.
				ViewTreeObserver vto = description.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
					@Override
					public void onGlobalLayout() {
						
						ViewTreeObserver obs = description.getViewTreeObserver();
						obs.removeGlobalOnLayoutListener(this);

						if(description.getLineCount() > 5){   //如果行数超过五行，进行处理
							if(!isDescShowAll){
								
								description.getLayout().getLineEnd(5);
								String text = description.getText().toString();
								
								description.setText(text);
								all_desc.setVisibility(View.VISIBLE);
							}
						}
					}
					
				});
		

		// Returns the scroll view to the top after filling it, so a refresh does not leave the
		// page mid-scroll.
		ScrollView sv=(ScrollView)findViewById(R.id.main_scrollview);
		sv.smoothScrollTo(0, 0);
	}
	/**
	 * Back closes overlays first: the reply input, then the image viewer. Closing the viewer
	 * restores scrolling and the shared bars. Only when neither is visible does the activity
	 * finish with the slide-out animation.
	 */
	@Override  
    public void onBackPressed() {
	    if(replyInput != null && replyInput.getVisibility()== View.VISIBLE){
	    	replyInput.setVisibility(View.GONE);
	    }else if(replyInput != null && replyInput.getVisibility()== View.VISIBLE){
	    	replyInput.setVisibility(View.GONE);
	    }else if(img_display_layout != null && img_display_layout.getVisibility()== View.VISIBLE){
	    	img_display_layout.setVisibility(View.GONE);
	    	WeddingApplication.getInstance().isScrollable=true;
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);

	    }else{
	    	super.onBackPressed(); 
	    	// Called after super.onBackPressed so the exit animation applies to this finish.
	    	overridePendingTransition(0,R.anim.push_right_out);
	    }
	}  

	/**
	 * Public with a single View parameter, the signature Android's XML onClick attribute requires.
	 */
	public void backfinish(View v){
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.is_focus:
				if(sellerDetailInfo != null){
					// Login gate used by several cases: with no token it opens LoginActivity and
					// expects no result, so the user has to tap again after logging in.
					if(WeddingApplication.getInstance().getToken() == null){
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}else{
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
					if(WeddingApplication.getInstance().getToken() == null){
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}else{
						// The comment list is opened for the server's seller id, not the intent's
						// sellerId.
						Intent intent = new Intent(this, SellerCommentListActivity.class);
						intent.putExtra("companyid", sellerDetailInfo.getId());
						startActivity(intent);
					}
					
				}
				break;
			case R.id.comment:
				if(sellerDetailInfo != null){
					if(WeddingApplication.getInstance().getToken() == null){
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}else{
						// Opened for a result with request code 0; onActivityResult reloads only
						// when the returned result code is 513.
						Intent intent = new Intent(this, SellerCommentActivity.class);
						intent.putExtra("sellerDetailInfo", sellerDetailInfo);
						startActivityForResult(intent, 0);
					}
				}
				break;
			case R.id.all_desc:
				// Expanding lifts the line limit to Integer.MAX_VALUE, and collapsing restores 5,
				// the same threshold the layout listener uses.
				if(!isDescShowAll){
					description.setMaxLines(Integer.MAX_VALUE);
					all_desc.setText("收起");
					isDescShowAll = true;
				}else{
					all_desc.setText("全文");
					description.setMaxLines(5);
					isDescShowAll= false;
				}
				break;
			case R.id.call_layout:
			case R.id.call:
				if(sellerDetailInfo != null){
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);  
					Uri data = Uri.parse("tel:" + WeddingApplication.getInstance().tel);

					intent.setData(data);  
					startActivity(intent);  
				}
				break;
			case R.id.map_location:
				if(sellerDetailInfo != null){
					// Both coordinates must be non-empty before they are parsed as doubles and
					// passed to the map screen.
					if(TextUtils.isEmpty(sellerDetailInfo.getLat()) || TextUtils.isEmpty(sellerDetailInfo.getLng())){
						ToastUtil.showToast("商家没有地址信息");
					}else{
						Intent intent = new Intent(this, PoiSearchDetailActivity2.class);
						intent.putExtra("name", sellerDetailInfo.getName());
						intent.putExtra("address", sellerDetailInfo.getAddress());
						intent.putExtra("lat", Double.parseDouble(sellerDetailInfo.getLat()));
						intent.putExtra("lng", Double.parseDouble(sellerDetailInfo.getLng()));
						startActivity(intent);
					}
				}
				break;
			case R.id.prod_more:
				// The product and video "more" links need only the intent's sellerId, so they work
				// before the fetch finishes.
				Intent intent = new Intent(this, MealCaseActivity.class);
				intent.putExtra("sellerId", sellerId);
				startActivity(intent);
				break;
			case R.id.vedio_more:
				intent = new Intent(this, VedioCaseActivity.class);
				intent.putExtra("sellerId", sellerId);
				startActivity(intent);
				break;
			case R.id.blog_more:
				if(sellerDetailInfo != null){
					if(WeddingApplication.getInstance().getToken() == null){
						Intent intent0 = new Intent(context, LoginActivity.class);
						context.startActivity(intent0);
					}else{
						Intent intent1 = new Intent(context, PersonalAlbumActivity.class);
						// The seller's member id is passed under both extra keys.
						intent1.putExtra("memberid", sellerDetailInfo.getMemberid());
						
						if(sellerDetailInfo != null){
							intent1.putExtra("showcompanyermember", sellerDetailInfo.getMemberid());
						}else{
							
							intent1.putExtra("showcompanyermember","0");
						}
						startActivity(intent1);
					}
				}
				break;
			case R.id.bespoke:
				if(sellerDetailInfo != null){
					if(WeddingApplication.getInstance().getToken() == null){
						Intent intent2 = new Intent(context, LoginActivity.class);
						context.startActivity(intent2);
					}else{
						Intent intent3  = new Intent(this, BespokeActivity.class);
						// The booking screen gets the seller id as companymemberid and the company
						// category from the fetched record.
						intent3.putExtra("companymemberid", sellerDetailInfo.getId());
						intent3.putExtra("productCategoryid", sellerDetailInfo.getCompanycategory());
						startActivity(intent3);
					}
				}
				break;
			// Tapping the dimmed full-screen layout closes the share panel, the same as the cancel
			// button.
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
		 * 改变位置索引点
		 */
		private void changePointImg() {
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
	 * Built with one review's images and the tapped index. It copies their URLs into a String list
	 * at construction, and that list feeds both the pager adapter and the save action.
	 */
	private class ImageClickListener2 implements View.OnClickListener{
		private List<SellerReviewImage> reviewimages;
		private int imgPos;
		List<String> imageFileList ;
		public ImageClickListener2(List<SellerReviewImage> reviewimages, int imgPos) {
			this.reviewimages = reviewimages;
			this.imgPos =  imgPos;
			imageFileList = new ArrayList<String>(); 
			for(SellerReviewImage img :  reviewimages){
				imageFileList.add(img.getFileurl());
			}
		}
		
		@Override
		public void onClick(View v) {
			// Opening the viewer hides the shared bars and stops scrolling; ImageDisplayListener
			// and onBackPressed undo exactly these changes.
			img_display_layout.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().isScrollable=false;
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.GONE);
			TextView txt_save = (TextView) img_display_layout.findViewById(R.id.txt_save);
			viewflipper_img = (HackyViewPager) img_display_layout.findViewById(R.id.viewflipper_img); 
			// The tapped index is copied into the activity's imgIndex so the shared viewer state
			// matches the page shown.
			imgIndex = imgPos;
			ImageDisplayListener displayListener = new ImageDisplayListener(imgIndex, imageFileList);
			img_display_layout.setOnClickListener(displayListener);
			txt_save.setOnClickListener(displayListener);
			
			viewflipper_img = (HackyViewPager) img_display_layout.findViewById(R.id.viewflipper_img);
	        // The pager is given the URL list and the overlay, then jumps to the tapped image.
	        viewflipper_img.setAdapter(new NetWorkImageAdapter(imageFileList,img_display_layout));
	        viewflipper_img.setCurrentItem(imgIndex);
			viewflipper_img.setOnClickListener(displayListener);
	        txt_save.setOnClickListener(displayListener);
		}
		
	}
	/**
	 * One instance is created each time the viewer opens. It closes the overlay, saves the image
	 * on screen, or dismisses the reply input, depending on the tapped view.
	 */
	private class ImageDisplayListener implements View.OnClickListener{
		private int imgPos;
		List<String> imageFileList ;
		public ImageDisplayListener(int imgPos,List<String> imageFileList){
			this.imgPos = imgPos;
			this.imageFileList=imageFileList;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.reply_input1:
				replyInput.setVisibility(View.GONE);
				// Hides the soft keyboard when it is active before restoring the shared bars.
				InputMethodManager imm=(InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    		if(imm.isActive()){   
	    			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);   
	    		}
	    		WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
				WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);					
				break;
			case R.id.img_display_layout:
				img_display_layout.setVisibility(View.GONE);
				WeddingApplication.getInstance().isScrollable=true;
				WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
				WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
				break;
			case R.id.txt_save:
				// Saves the page currently shown, not the starting imgPos: after swiping from page
				// 0 to page 2, the third URL is downloaded, with surrounding whitespace trimmed.
				int i=viewflipper_img.getCurrentItem();
				ImageLoadUtil.donwloadImg(context,imageFileList.get(i).trim());
				break;
			default:
				break;
			}
		}
	}
    /**
     * Builds a ThirdUtil with the server's share title, text, picture and URL. The caller has
     * already checked that sellerDetailInfo is set.
     */
    private void showShareLayout(){

        new ThirdUtil(this,share_full_layout,share_item_layout,getString(R.string.app_name), sellerDetailInfo.getSharetitle(),
                sellerDetailInfo.getSharecontext(),sellerDetailInfo.getSharepic(),sellerDetailInfo.getShareurl()).showShareLayout(share_gridview);
    }
    /**
     * Only the layouts get real values here; the share fields are empty strings.
     */
    private void hideShareLayout(){

        new ThirdUtil(this,share_full_layout,share_item_layout,"","","","","").hideShareLayout();
    }
    
	
	/**
	 * Uses the same stored-network gate as getSellerDetail, then posts the seller id with the
	 * login token. The isfocus value in the reply chooses between the two toasts.
	 */
	private void clickFocus(){
		try{
		if(WeddingApplication.netInfo!=null 
				&&WeddingApplication.netInfo.isAvailable() 
				&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)){
			
			String url = Constants_server.serverpath+"/app/companyfocus/create.action";

			AjaxParams params = new AjaxParams();
			params.put("focustype", "1");
			params.put("befocusid", sellerDetailInfo.getId());
			
			// The token header is added to the shared client before the post is sent.
			XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
			XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url) {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						JSONObject js = new JSONObject(response.toString());
							
						if ((js.get("status")).equals("0")){
							JSONObject retObj=js.getJSONObject("res");
							String isfocus = retObj.getString("isfocus");
							if(isfocus != null){
								if(isfocus.equals("1")){
									ToastUtil.showToast("取消关注成功");
								}else if(isfocus.equals("0")){
									ToastUtil.showToast("关注成功");
								}
							}
							// The reload goes through the handler as message 1 rather than a
							// direct call, and it runs whichever toast was shown.
							mHandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
			}catch(Exception i){
				i.printStackTrace();
			}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 513 triggers a reload. The request code is not checked, and any other
		// result, including a cancel, leaves the page as it is.
		if(resultCode == 513){
			getSellerDetail();
		}
	}
}
