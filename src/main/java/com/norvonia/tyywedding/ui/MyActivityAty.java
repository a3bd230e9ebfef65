/*
 * A support-library Fragment that shows a community topic feed. A pull-to-refresh list carries a
 * header with an auto-scrolling banner carousel and its indicator dots, a grid of featured subject
 * categories, and a scrolling notice line. onCreateView inflates the layout and finds the views,
 * then onActivityCreated builds the adapters and starts the banner, topic, category and notice
 * requests through XRFinalHttp callbacks. Each request first checks the network info cached in
 * WeddingApplication. Results from launched activities trigger reloads, and a key listener uses
 * the back key to close the reply panel or the image overlay before the host sees it.
 */
package com.norvonia.tyywedding.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.HotTopicAdapter;
import com.norvonia.tyywedding.adapter.TopicAdapter;
import com.norvonia.tyywedding.model.ActNotice;
import com.norvonia.tyywedding.model.BannerAdInfo;
import com.norvonia.tyywedding.model.TopSubjectBlog;
import com.norvonia.tyywedding.model.Topic;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.ClickTools;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.IntentUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.AutoScrollViewPager;
import com.norvonia.tyywedding.view.LineCustomGridView;
import com.norvonia.tyywedding.view.PullDownView;
import com.norvonia.tyywedding.view.ScrollviewListView;
import com.norvonia.tyywedding.view.refresh.CustomListView;
import com.norvonia.tyywedding.view.refresh.CustomListView.IXListViewListener;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyActivityAty extends Fragment implements OnItemClickListener, OnClickListener, IXListViewListener,OnKeyListener {
	private static final Logger logger=new Logger(MyActivityAty.class);
	private Handler mHandler;
	private View view;
	private CustomListView act_list;
	private TopicAdapter topicAdapter;
	private LineCustomGridView act_gridview;
	private TextView act_notice;
	private ImageView atv_title_head;
	/**
	 * pageSize sets how many topics each listmain request asks for; pageNum2 and pageSize2 are the
	 * paging values sent with the category request.
	 */
	private int pageNum = 1, pageSize = 10;
	private int pageNum2 = 1, pageSize2 = 10;
	private List<BannerAdInfo> bannerImage = new ArrayList<BannerAdInfo>();
	private FinalBitmap finalBitmap;
	/**
	 * Handed to mPosterPager.setInterval in initPoster as the auto-scroll delay.
	 */
	private int interval = 3000;
	private AutoScrollViewPager mPosterPager;
	private LinearLayout pointsLayout;
	private List<ImageView> points = null;
	/**
	 * count is the number of banners and the modulus used to map pager positions to banners; index
	 * is the last selected pager position; page is the last topic page loaded, and perPage is the
	 * page onLoadMore is requesting.
	 */
	private int count, index, page = 1, perPage = 1;
	private HotTopicAdapter hotTopicAdapter;
	Context context;
	private View replyInput;
	Button send_btn;
	EditText pinglunedit;
	/**
	 * Static, so the loaded topics outlive this fragment instance and onActivityCreated can show
	 * them again without a request; this same list is what gets handed to topicAdapter.
	 */
	private static List<Topic> topicList=new ArrayList<Topic>();
	/**
	 * Static like topicList; getTopicCat replaces it with a new parsed list rather than filling it
	 * in place.
	 */
	private static List<TopSubjectBlog> catList;
	private List<ActNotice> actNoticeList;
	public static WeddingApplication application;
	private ScrollviewListView hotSellerListView;
	private RelativeLayout img_display_layout;
	TextView myhuati,fabiao;
	ImageButton back;
	private TextView username;
	/**
	 * content holds the report reason code picked in the jubao dialog and is read when the report
	 * is confirmed.
	 */
	String topicid="";
	String content="low";
	RelativeLayout mainre;
	private PullDownView pullDownView;
	int toposition=0;
	boolean istrue;
	int mark;
	int totalpage;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myactivity, container, false);
		// Making the root focusable in touch mode and focusing it lets it receive key events,
		// which onKey needs for the back-key handling.
		view.setFocusableInTouchMode(true);   
		view.requestFocus(); 
		view.setOnKeyListener(this);
		initpuuview();
		// The handler is created here but also given to TopicAdapter in onActivityCreated. Message
		// 100 is sent by getTopicList after it refills topicList and pushes that list into the
		// adapter. Message 1 reloads the first page without the loading indicator.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					page=1;
					getTopicList(false);
					break;
				case 100:
					topicAdapter.setAdapterList(topicList);
					topicAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}

		};
		return view;
	}

	/**
	 * Runs after onCreateView, so view, context and the widgets found in initpuuview already
	 * exist. The adapters are built here before any request, because every network callback writes
	 * into them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Stored in a static field; jubao, jubao_load and pubTopic read the login token through
		// it.
		application = (WeddingApplication) getActivity().getApplication();
		finalBitmap = FinalBitmap.create(context);
		points = new LinkedList<ImageView>();
		hotTopicAdapter = new HotTopicAdapter(context);
		act_gridview.setAdapter(hotTopicAdapter);
		topicAdapter = new TopicAdapter(context,mHandler);
		img_display_layout=(RelativeLayout) view.findViewById(R.id.img_display_layout);
		topicAdapter.setImg_display_layout(img_display_layout);
		replyInput = view.findViewById(R.id.reply_input);
		replyInput.setOnClickListener(this);
		topicAdapter.setReplyInput(replyInput);
		act_list.setAdapter(topicAdapter);

		// Banners are always fetched. Topics and categories are fetched only when the static
		// caches are empty or null.
		initAdView();

		if(topicList!=null&&topicList.size()!=0){
			topicAdapter.setAdapterList(topicList);
			topicAdapter.notifyDataSetChanged();
		}else{
			
			getTopicList(true);
		}

		if(catList!=null&&catList.size()!=0){
			
			hotTopicAdapter.setAdapterList(catList);
			hotTopicAdapter.notifyDataSetChanged();
		}else{
			getTopicCat();
		}
		// Notices are requested on every creation, with no cache.
		getNotice();
	}
	
	
	/**
	 * Restarts the carousel that onPause stops.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mPosterPager.startAutoScroll();
	}
	/**
	 * Caches the host activity as context and looks up every view this fragment uses, including
	 * the list header.
	 */
	private void initpuuview() {
		context = getActivity();
		// The network snapshot is taken here, and every request method in this class tests
		// WeddingApplication.netInfo before sending anything.
		WeddingApplication.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
		act_list = (CustomListView) view.findViewById(R.id.act_list);
		LinearLayout headerLayout= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.topic_list_head, null);
		act_list.addHeaderView(headerLayout);
		act_list.setPullLoadEnable(true);
		act_list.setXListViewListener(this);
		

		act_notice = (TextView) view.findViewById(R.id.act_notice);
		
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int DISPLAY_WID = metrics.widthPixels;
		int DISPLAY_HEL = metrics.heightPixels;
		mPosterPager = (AutoScrollViewPager) view.findViewById(R.id.poster_pager);

		ViewGroup.LayoutParams param = mPosterPager.getLayoutParams();
		// The banner is sized from screen height alone: a 1920 px tall display gives a 480 px
		// pager.
		param.height = DISPLAY_HEL / 4;
		mPosterPager.setLayoutParams(param);
		pointsLayout = (LinearLayout) view.findViewById(R.id.allpoints);
		act_gridview = (LineCustomGridView) view.findViewById(R.id.act_gridview);
		act_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		act_gridview.setOnItemClickListener(this);
		view.findViewById(R.id.layout_pub).setOnClickListener(this);
		ImageView topbar_attention = (ImageView) view.findViewById(R.id.topbar_attention);
		topbar_attention.setOnClickListener(this);
		act_notice.setOnClickListener(this);
		// Setting the view selected is what lets a TextView whose layout uses marquee ellipsizing
		// keep scrolling.
		act_notice.setSelected(true);
		RelativeLayout topbar = (RelativeLayout) view.findViewById(R.id.topbar);
		topbar.setOnClickListener(this);
	}
	
	public void backfinish(View v) {
		getActivity().finish();
	}
	/**
	 * A login is required only once categories have loaded. When catList is null, the second check
	 * also fails and the click does nothing. The grid has no header, so position indexes catList
	 * directly. The views counter is raised locally so the grid shows the new count before
	 * HotTopicActivity opens with request code 1.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(catList!=null&&WeddingApplication.getInstance().getToken()==null ){
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}else{
			if(catList!=null&&catList.size()>position){
			Intent intent=new Intent(getActivity(),HotTopicActivity.class);//跳转到精彩话题
			catList.get(position).setViews(catList.get(position).getViews()+1);
			intent.putExtra("catId", catList.get(position).getId());//传到下个页面
			hotTopicAdapter.setAdapterList(catList);
			hotTopicAdapter.notifyDataSetChanged();
			startActivityForResult(intent, 1);}
		}
	}
	
	/**
	 * Without a token it opens LoginActivity; otherwise it shows a single-choice dialog of
	 * reasons. The labels in items and the codes in items2 are matched by index, so the two arrays
	 * must keep the same order and length. content is reset to the first code because the dialog
	 * preselects index 0, so confirming without a tap still sends a matching code.
	 */
	public void jubao(String id){
		if(application.getToken()==null){
			IntentUtil.startIntent(context, LoginActivity.class);
		}else{
			String[] items = { "色情低俗","广告骚扰","谣言欺骗","政治敏感","其他"};
			final String[] items2 = { "low","ad","lie","sensitive","other"};
			content=items2[0];
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("举报");
			builder.setSingleChoiceItems(items, 0,new DialogInterface.OnClickListener() {
				//设置单击某个Item后的事件处理
            public void onClick(DialogInterface dialog, final int which) {
                content=items2[which];
            }
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	dialog.dismiss();
                    jubao_load(id,content);
                }
            });
			builder.create().show();
		}
	}
	/**
	 * Posts the report only when the cached network info shows Wi-Fi or mobile. A status string
	 * equal to "true" counts as success; any other status shows the server's message. Other
	 * endpoints in this class test for "0" instead.
	 */
	private void jubao_load(String id,String c){
		try{
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				AjaxParams params = new AjaxParams();
				params.put("id", id);
				params.put("content", c);
				params.put("token", application.getToken());
				String url = Constants_server.serverpath+"/app/member/blog/report.action" ;
				XRFinalHttp.getInstance().post(url,params, new ToothAjaxCallBack("", context, true) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							if (js.getString("status").equals("true")) {	
								ToastUtil.showToast("举报成功！");
							} else {
								ToastUtil.showToast(js.getString("message"));
							}

						} catch (Exception e) {

						}
					}

				});

			}
		}catch(Exception e){
			e.printStackTrace();
		}

}

	/**
	 * Request code 1 comes from both HotTopicActivity and TopicPubActivity. Result 16 opens
	 * TopicPubActivity with request code 0, which no branch here handles. Result 1 reloads
	 * categories. Any other result, including a cancel, reloads the first topic page with the
	 * loading indicator. Request code 3 (AttentionActivity) reloads topics only on result 1.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == 16) {
				Intent intent = new Intent(context, TopicPubActivity.class);
				startActivityForResult(intent, 0);
			} else if(resultCode==1){
				getTopicCat();
			}else{
				page=1;
				getTopicList(true);
			}
		}else if(requestCode == 3 && resultCode == 1){
			page=1;
			getTopicList(true);
		}
	}

	/**
	 * Rebuilds one dot per banner. It needs count > 0 because of index % count; initAdView calls
	 * it only in that case. With count 3 and index 0, the first dot gets the current style and the
	 * other two the plain style. The margins are raw pixel values.
	 */
	private void initPoints() {
		points.clear();
		if (pointsLayout.getChildCount() > 0) {
			pointsLayout.removeAllViews();
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 15, 8, 15);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(context);
			if (i == index % count) {
				point.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				point.setBackgroundResource(R.drawable.feature_point);
			}
			point.setLayoutParams(lp);
			points.add(point);
			pointsLayout.addView(point);
		}
	}

	/**
	 * Starting at count * 500 leaves hundreds of pages to swipe back through while still landing
	 * on the first banner: 4 banners give item 2000, and 2000 % 4 = 0.
	 */
	private void initPoster() {
		mPosterPager.setAdapter(new PosterPagerAdapter());
		mPosterPager.setCurrentItem(count * 500);
		mPosterPager.setInterval(interval);
		mPosterPager.setOnPageChangeListener(new PosterPageChange());
		mPosterPager.setSlideBorderMode(1);
		// A press pauses auto-scroll, and moving or lifting the finger restarts it. Returning
		// false leaves the touch for the pager itself, so swiping still works.
		mPosterPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosterPager.stopAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					mPosterPager.startAutoScroll();
					break;
				case MotionEvent.ACTION_MOVE:
					mPosterPager.startAutoScroll();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * The count is reported as Integer.MAX_VALUE so the carousel can scroll without end; each
	 * position is mapped back to a banner with position % count. Pages are inflated on demand and
	 * removed in destroyItem.
	 */
	class PosterPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.atv_title_item, null);
			try {
				ImageView imageView = (ImageView) frameLayout.findViewById(R.id.home_title_bg);
				finalBitmap.display(imageView, bannerImage.get(position % count).getImg());
				((ViewPager) container).addView(frameLayout);
				// The listener gets the already reduced index, so PosterClickListener can use it
				// directly on bannerImage.
				frameLayout.setOnClickListener(new PosterClickListener(position % count));
				TextView title = (TextView) frameLayout.findViewById(R.id.title);
				title.setText(bannerImage.get(position % count).getTitle());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return frameLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}
	/**
	 * Fetches the banner list from res.ads and replaces bannerImage only when the response holds
	 * at least one banner, so an empty reply keeps any earlier banners. count is then taken from
	 * bannerImage, and the dots and pager are built only when it is positive.
	 */
	private void initAdView(){
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				points.clear();
				String url = Constants_server.serverpath+"/app/home/top.action?adposition=5";		
				System.out.println(url);
				XRFinalHttp.getInstance().get(url,new ToothAjaxCallBack("", context, false) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							if (js.getString("status").equals("0")){
								List<BannerAdInfo> list = JSON.parseArray(js.getJSONObject("res").optString("ads"), BannerAdInfo.class);
								if (list != null && list.size() > 0) {
									bannerImage.clear();
									bannerImage.addAll(list);
								}
								count = bannerImage.size();
								if (count > 0) {
									initPoints();
									initPoster();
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
	 * Without a token it opens LoginActivity with request code 2; otherwise it opens
	 * TopicPubActivity with request code 1, whose result is handled in the request-1 branch of
	 * onActivityResult.
	 */
	public void pubTopic(View v){
		if(application.getToken()==null){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent,2);
		}else{
			Intent intent = new Intent(getActivity(), TopicPubActivity.class);
			startActivityForResult(intent,1);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Scrolls the list to the top only when ClickTools.isFastDoubleClick returns true for this
		// view.
		case R.id.topbar:
			if(ClickTools.isFastDoubleClick(v)){
				act_list.setSelection(0);
			}
			break;
		// Both reply_send and reply_input close the reply panel the same way: hide it, show the
		// application's bar_view again, and dismiss the soft keyboard.
		case R.id.reply_send: {
			
			replyInput.setVisibility(View.GONE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
			EditText text=(EditText) replyInput.findViewById(R.id.replay_content);
			InputMethodManager imm2 = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm2.isActive()) {
				imm2.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			break;
		}
		case R.id.reply_input: {
			
			replyInput.setVisibility(View.GONE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
			InputMethodManager imm2 = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm2.isActive()) {
				imm2.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			break;
		}
		case R.id.layout_pub:
			pubTopic(v);
			break;
		// Logged-out users go to LoginActivity without a result code; logged-in users open
		// AttentionActivity with request code 3, so onActivityResult reloads topics when it
		// returns result 1.
		case R.id.topbar_attention:
			if(WeddingApplication.getInstance().getToken()==null ){
				Intent intent1 = new Intent(context, LoginActivity.class);
				context.startActivity(intent1);
				
			}else{
			intent = new Intent(context, AttentionActivity.class);
			startActivityForResult(intent, 3);
			}
			break;
		// Only the first loaded notice is passed on, and nothing opens until getNotice has filled
		// actNoticeList.
		case R.id.act_notice:
			intent = new Intent(context, ActiveDetailActivity.class);
			if(actNoticeList != null && actNoticeList.size()>0){
				intent.putExtra("actNotice", actNoticeList .get(0));
				intent.putExtra("type", "notice");
				startActivity(intent);
			}
			
			break;
		}
	}

	/**
	 * Always requests the first page, since page is forced to 1, and sends the token header only
	 * when one is stored. The isLoading flag controls whether ToothAjaxCallBack shows a loading
	 * indicator. On success it ends the refresh indicators and stamps the refresh time. It then
	 * drops topics whose memberid is "146" and replaces topicList only if any remain, so an empty
	 * result keeps the old contents. The adapter update goes through mHandler via message 100.
	 */
	private void getTopicList(boolean isLoading) {
		
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				page=1;
				String url = Constants_server.serverpath + "/app/member/blog/listmain.action?pageNumber=" + page
						+ "&pageSize=" + pageSize;
				if (WeddingApplication.getInstance().getToken() != null) {
					// 本地已经有存储token.
					XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
				}
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, isLoading, url) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							onLoad();
							act_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
							JSONObject js = new JSONObject(o.toString());
							JSONArray ja = js.getJSONArray("res");
							List<Topic> list = JSON.parseArray(ja.toString(), Topic.class);
							List<Topic> ls=new ArrayList<Topic>();
							if (list!=null&&list.size() > 0) {
								for(Topic t:list){
									if(!"146".equals(t.getMemberid())){
										ls.add(t);
									}
								}
							}
							if(ls!=null&&ls.size()>0){
								topicList.clear();
								topicList.addAll(ls);
								mHandler.sendEmptyMessage(100);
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
					}

				});
			} else {
				Toast.makeText(context, "当前没有网路...", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests one page of featured categories, replaces the static catList with the parsed res
	 * array, and hands that list to the grid adapter.
	 */
	private void getTopicCat() {

		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {

				String url = Constants_server.serverpath + "/app/member/blog/topsubjectblog.action?pageNumber="
						+ pageNum2 + "&pageSize=" + pageSize2;
					XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true, url) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							catList = JSON.parseArray(js.getString("res"), TopSubjectBlog.class);
							int todayReplay = catList.get(0).getTodayreplay();
							Log.d("getTopicCat", "todayReplay:" + todayReplay);
							Log.d("getTopicCat", "todayReplay:" + catList.get(0).getTitle());
							
							hotTopicAdapter.setAdapterList(catList);
							hotTopicAdapter.notifyDataSetChanged();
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
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins every notice title with two trailing spaces into one marquee line: titles "A" and "B"
	 * give "A  B  ". The parsed list is kept for the act_notice click.
	 */
	private void getNotice() {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.serverpath + "/app/article/list_notice.action?id=9";
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, false, url) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							if (js.getString("status").equals("0")) {
								actNoticeList = JSON.parseArray(js.getString("res"), ActNotice.class);
								String noticeTitle = "";
								if (actNoticeList != null) {
									for (ActNotice notice : actNoticeList) {
										noticeTitle = noticeTitle + notice.getTitle() + "  ";
									}
									act_notice.setText(noticeTitle);
								}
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pull-to-refresh empties the shared list first and then reloads page 1 without the loading
	 * indicator.
	 */
	@Override
	public void onRefresh() {
		topicList.clear();
		page=1;
		getTopicList(false);
	}

	/**
	 * Asks for the page after the last one loaded and accepts either "0" or "true" as a success
	 * status. Filtered topics are appended to topicList, and page advances only on success, so a
	 * failed load retries the same page: page 1 requests 2 and, once that succeeds, page becomes
	 * 2.
	 */
	@Override
	public void onLoadMore() {
		try {

			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				perPage = page +1;
				String url = Constants_server.serverpath + "/app/member/blog/listmain.action?pageNumber=" + perPage
						+ "&pageSize=" + pageSize;
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, false) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							if ((js.getString("status").equals("0") || (js.getString("status").equals("true")))) {
								onLoad();
								JSONArray ja = js.getJSONArray("res");
								List<Topic> list = JSON.parseArray(ja.toString(), Topic.class);
								List<Topic> ls=new ArrayList<Topic>();
								if (list.size() > 0) {
									for(Topic t:list){
										if(!"146".equals(t.getMemberid())){
											ls.add(t);
										}
									}
								}
								topicList.addAll(ls);
								topicAdapter.notifyDataSetChanged();
								page=perPage;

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
						logger.debug("strMsg:" + strMsg);
					}

				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called after every list response, success or failure, so whichever indicator is showing,
	 * refresh or load-more, is stopped.
	 */
	private void onLoad() {
		act_list.stopRefresh();
		act_list.stopLoadMore();
	}
	class PosterPageChange implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Resets every dot, then highlights the one for position % count: with 4 banners, position
		 * 2001 highlights dot 1. index keeps the raw position for initPoints.
		 */
		@Override
		public void onPageSelected(int position) {
			try {
				index = position;
				for (int i = 0; i < count; i++) {
					points.get(i).setBackgroundResource(R.drawable.feature_point);
				}
				points.get(position % count).setBackgroundResource(R.drawable.feature_point_cur);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Auto-scroll stops on every banner tap. The gotype string from the banner picks the
	 * destination activity and its extra. Types 1 and 2 both open ActiveDetailActivity and differ
	 * only in the "type" extra. Any other gotype leaves intent null and nothing starts.
	 */
	class PosterClickListener implements OnClickListener {
		private int position;

		public PosterClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			mPosterPager.stopAutoScroll();
			Intent intent = null;
			BannerAdInfo adInfo = bannerImage.get(position);
			if (adInfo.getGotype().equals("1")) {
				intent = new Intent(context, ActiveDetailActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("adInfo", adInfo);

			} else if (adInfo.getGotype().equals("2")) { // 活动
				intent = new Intent(context, ActiveDetailActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("adInfo", adInfo);

			} else if (adInfo.getGotype().equals("3")) { // 商家
				intent = new Intent(context, SellerDetailActivity.class);
				intent.putExtra("sellerId", adInfo.getGoid());

			} else if (adInfo.getGotype().equals("4")) { // 套餐
				intent = new Intent(context, SetMealActivity.class);
				intent.putExtra("prod_id", adInfo.getGoid());

			} else if (adInfo.getGotype().equals("5")) { // 话题
				intent = new Intent(context, ImageMoreActivity.class);
				intent.putExtra("blogid", adInfo.getGoid());
			} else if (adInfo.getGotype().equals("6")) { // 个人秀
				intent = new Intent(context, PersonalAlbumActivity.class);
				intent.putExtra("memberid", adInfo.getGoid());
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	/**
	 * Back first closes a visible reply panel, restoring bar_view and hiding the keyboard, and
	 * otherwise closes a visible image overlay. Returning true consumes the key. Any other key, or
	 * back with nothing open, returns false so the activity handles it.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(replyInput.getVisibility()==View.VISIBLE){
				replyInput.setVisibility(View.GONE);
				WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
				InputMethodManager imm2 = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm2.isActive()) {
					imm2.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				return  true;  
			}if(img_display_layout!=null&&img_display_layout.getVisibility()==View.VISIBLE){
					img_display_layout.setVisibility(View.GONE);
					WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
					return  true;     	
	        }
		}
		return false;
	}
	  @Override  
	    public void onPause() {  
	        super.onResume();  
	        // Pairs with the startAutoScroll in onResume so the carousel does not advance while
	        // the fragment is paused.
	        mPosterPager.stopAutoScroll();  
	    } 
}
