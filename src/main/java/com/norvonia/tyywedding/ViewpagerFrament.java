/*
 * Hosts the main screen: a five-page ViewPager of fragments driven by a bottom tab bar, with badge
 * counters and JPush registration. Tab clicks move the pager, and each page change reaches
 * onPageSelected, which resets every tab to grey and then highlights the selected one. The person
 * page needs a login token and otherwise opens LoginActivity for a result. Badge counts come from
 * static WeddingApplication getters and are shown on creation, on tab clicks and when a push
 * broadcast arrives. A Handler queues the JPush alias and tag calls, and their callbacks post the
 * same request again after 60 seconds on a timeout.
 */
package com.norvonia.tyywedding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.push.PushMessage;
import com.norvonia.tyywedding.push.PushUtil;
import com.norvonia.tyywedding.ui.Category_Activity;
import com.norvonia.tyywedding.ui.ExitActivity;
import com.norvonia.tyywedding.ui.Exit_loginActivity;
import com.norvonia.tyywedding.ui.MyActivityAty;
import com.norvonia.tyywedding.ui.MyPersonActivity;
import com.norvonia.tyywedding.ui.MyToolsActivity;
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.view.CustomViewPager;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ViewpagerFrament extends FragmentActivity implements View.OnClickListener{

	private LinearLayout mTabBtnWeixin;//首页
	private LinearLayout mTabCategory;//分类
	private RelativeLayout mTabBtnAddress;//我
	private LinearLayout mTabBtnFrd;//助手
	private RelativeLayout id_tab_bottom_activity;  //活动
	private CustomViewPager mViewPager;

	private HomePageActivity tab01;
	private Category_Activity tab02;
	private MyActivityAty tab03;
	private MyToolsActivity tab04;
	private MyPersonActivity tab05;
	private FragmentPagerAdapter mAdapter;
	private TextView bar_act_badge,bar_person_badge;
	/**
	 * The order of pages here fixes indices 0 to 4, which onPageSelected, onClick, showBadge and
	 * the message receiver all use; initView fills the list before the adapter reads it.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private Logger logger=new Logger(ViewpagerFrament.class);
	
	/**
	 * A separate WeddingApplication built in onCreate around this activity; its getToken result
	 * drives every logged-in check in this class, with null meaning not logged in.
	 */
	WeddingApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitymain);
		
		bar_act_badge=(TextView) findViewById(R.id.bar_act_badge);
		bar_person_badge=(TextView)findViewById(R.id.bar_person_bedge);
		// Puts the person badge view on the application singleton so it can be reached from
		// outside this activity.
		WeddingApplication.getInstance().bar_person_badge=bar_person_badge;
		
		mViewPager = (CustomViewPager) findViewById(R.id.id_viewpager);
		// Keeps up to two pages on each side of the current one alive, so with five pages a swipe
		// to a near page does not destroy and rebuild its fragment view.
		mViewPager.setOffscreenPageLimit(2);  //至多刷新2个
		application = new WeddingApplication(this);
		WeddingApplication.getInstance().bar_view = findViewById(R.id.ly_main_tab_bottom);
		WeddingApplication.getInstance().layout_line_diver = findViewById(R.id.divider);
		// initView must run before the adapter is built, because getCount reads mFragments and
		// would report zero pages while the list is empty.
		initView();
		exitActivity=new ExitActivity(this, this);
    	exitActivity.registBroad(ExitActivity.FINISH_ACTIVITY);
    	lexitActivity=new Exit_loginActivity(this, this);
    	lexitActivity.registBroad(Exit_loginActivity.FINISH_ACTIVITY);
		
		// Serves fragments from mFragments by position; FragmentPagerAdapter keeps the fragments
		// it creates in the fragment manager, so getItem is called again only if that fragment is
		// gone from the manager.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{

			@Override
			public Fragment getItem(int arg0)
			{
				return mFragments.get(arg0);
			}

			@Override
			public int getCount()
			{
				return mFragments.size();
			}

		};

		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			private int currentIndex;
			@Override
			public void onPageSelected(int position) {
				// Resets all five tabs first, so one tab is highlighted after each switch; on the
				// person page without a token the method returns after this reset and starts login
				// with request code 1, leaving no tab highlighted.
				resetTabBtn();
				switch (position) {
				case 0:
					((ImageButton)mTabBtnWeixin.findViewById(R.id.btn_tab_bottom_home)).setImageResource(R.drawable.tab_home_press);
					((TextView)mTabBtnWeixin.findViewById(R.id.txt_home)).setTextColor(getResources().getColor(R.color.main_color));
					break;
				case 1:
					System.out.println("2222222222222");
					((ImageButton)mTabCategory.findViewById(R.id.btn_tab_bottom_category)).setImageResource(R.drawable.tab_fenlei_press);
					((TextView)mTabCategory.findViewById(R.id.txt_category)).setTextColor(getResources().getColor(R.color.main_color));
					break;
				case 2:
					((ImageButton)id_tab_bottom_activity.findViewById(R.id.btn_tab_bottom_activity)).setImageResource(R.drawable.tab_huodong_press);
					((TextView)id_tab_bottom_activity.findViewById(R.id.txt_activity)).setTextColor(getResources().getColor(R.color.main_color));
					break;
				case 3:
					System.out.println("33333333333333");
					((ImageButton)mTabBtnFrd.findViewById(R.id.btn_tab_bottom_zhushou)).setImageResource(R.drawable.tab_zhushou_press);
					((TextView)mTabBtnFrd.findViewById(R.id.txt_zhuzhou)).setTextColor(getResources().getColor(R.color.main_color));
					break;
				case 4:
					System.out.println("444444444444");
					// If login does not succeed, onActivityResult moves the pager back to page 0.
					if(application.getToken()==null){
						Intent intent=new Intent(ViewpagerFrament.this, LoginActivity.class);
						startActivityForResult(intent, 1);
						return;
					}
					((ImageButton)mTabBtnAddress.findViewById(R.id.btn_tab_bottom_person)).setImageResource(R.drawable.tab_person_press);
					((TextView)mTabBtnAddress.findViewById(R.id.txt_person)).setTextColor(getResources().getColor(R.color.main_color));
					break;

				default:
					break;
				}
				currentIndex=position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		
		//jpush
		showBadge();
		// The receiver is registered before JPush starts, and the first alias and tag request is
		// queued on the handler, which does nothing if no token is stored yet.
		registerMessageReceiver();
		JPushInterface.init(getApplicationContext()); 
		mHandler.sendEmptyMessage(MSG_SET_TAGS_ALIAS);	// 触发一次设置标签和别名
	}

	/**
	 * Handles the push message that launched this activity, if there is one, and only for a
	 * logged-in user. Push types 1 to 5, 9, 10, 11, 50 and 53 open the person page and show both
	 * badges; types 6 and 8 open page 2 and show only the person badge; other types change
	 * nothing. With no push extra, both badges are shown. It runs after setAdapter because
	 * ViewPager ignores setCurrentItem while it has no adapter.
	 */
	private void showBadge(){
		PushMessage pushMsg = (PushMessage) getIntent().getSerializableExtra("pushMsg");
		int person_bedegs=WeddingApplication.getPersonBedge();
		int act_debge=WeddingApplication.getActBedge();
		if(pushMsg!=null){
			switch (pushMsg.getPushtype()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 9:
			case 10:
			case 11:
			case 50:
			case 53:
				if(application.getToken() != null){
					// Selecting page 4 triggers onPageSelected, which highlights the person tab
					// because a token is present.
					mViewPager.setCurrentItem(4);
					showActTabBarBedge(act_debge);
					showPersonTabBarBedge(person_bedegs);
				}
				break;
			case 6:
			case 8:
				if(application.getToken() != null){
					
					mViewPager.setCurrentItem(2);
					showPersonTabBarBedge(person_bedegs);
				}
				break;

			default:
				break;
			}
		}else{
			if(application.getToken() != null){
				showPersonTabBarBedge(person_bedegs);
				showActTabBarBedge(act_debge);
			}
		}
	}

	/**
	 * Looks up the five tab containers, sends their clicks to onClick, and creates the five page
	 * fragments in tab order.
	 */
	private void initView()
	{
		mTabBtnWeixin = (LinearLayout) findViewById(R.id.id_tab_bottom_home);
		mTabCategory = (LinearLayout) findViewById(R.id.id_tab_bottom_category);
		mTabBtnAddress = (RelativeLayout) findViewById(R.id.id_tab_bottom_person);
		mTabBtnFrd = (LinearLayout) findViewById(R.id.id_tab_bottom_zhushou);
		id_tab_bottom_activity = (RelativeLayout) findViewById(R.id.id_tab_bottom_activity);
		id_tab_bottom_activity.setOnClickListener(this);
		
		mTabBtnWeixin.setOnClickListener(this);
		mTabCategory.setOnClickListener(this);
		mTabBtnFrd.setOnClickListener(this);
		mTabBtnAddress.setOnClickListener(this);
		
		tab01 = new HomePageActivity();
		tab02 = new Category_Activity();
		tab03 = new MyActivityAty();
		tab04 = new MyToolsActivity();
		tab05 = new MyPersonActivity();

		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
		mFragments.add(tab05);
	}

	/**
	 * Sets every tab icon back to its normal drawable and every label to light grey;
	 * onPageSelected then highlights a single tab again.
	 */
	protected void resetTabBtn()
	{
		((ImageButton)mTabBtnWeixin.findViewById(R.id.btn_tab_bottom_home)).setImageResource(R.drawable.tab_home);
		((ImageButton)mTabCategory.findViewById(R.id.btn_tab_bottom_category)).setImageResource(R.drawable.tab_fenlei);
		((ImageButton)mTabBtnFrd.findViewById(R.id.btn_tab_bottom_zhushou)).setImageResource(R.drawable.tab_zhushou);
		((ImageButton)id_tab_bottom_activity.findViewById(R.id.btn_tab_bottom_activity)).setImageResource(R.drawable.tab_huodong);
		((ImageButton)mTabBtnAddress.findViewById(R.id.btn_tab_bottom_person)).setImageResource(R.drawable.tab_person);
		
		((TextView)mTabBtnWeixin.findViewById(R.id.txt_home)).setTextColor(getResources().getColor(R.color.light_gray_text));
		((TextView)mTabCategory.findViewById(R.id.txt_category)).setTextColor(getResources().getColor(R.color.light_gray_text));
		((TextView)mTabBtnFrd.findViewById(R.id.txt_zhuzhou)).setTextColor(getResources().getColor(R.color.light_gray_text));
		((TextView)mTabBtnAddress.findViewById(R.id.txt_person)).setTextColor(getResources().getColor(R.color.light_gray_text));
		((TextView)id_tab_bottom_activity.findViewById(R.id.txt_activity)).setTextColor(getResources().getColor(R.color.light_gray_text));
	}

	/**
	 * Turns a tab click into a page change and passes the current person count to the badge inside
	 * the target fragment. The activity tab sets the stored activity count to 0 and hides its
	 * badge, so the count starts again from the next push. The person tab checks the token first
	 * and, if it is null, starts login with request code 1 instead of switching pages.
	 */
	@Override
	public void onClick(View v)
	{
		int person_bedegs;
		switch (v.getId())
		{
		case R.id.id_tab_bottom_home:
			mViewPager.setCurrentItem(0);
			person_bedegs=WeddingApplication.getPersonBedge();
			tab01.showBedge(person_bedegs);
			break;
		case R.id.id_tab_bottom_category:
			System.out.println("bbbbb");
			mViewPager.setCurrentItem(1);
			person_bedegs=WeddingApplication.getPersonBedge();
			tab02.showBedge(person_bedegs);
			break;
		case R.id.id_tab_bottom_activity:
			WeddingApplication.setActBedge(0);
			bar_act_badge.setVisibility(View.GONE);
			mViewPager.setCurrentItem(2);
			break;
		case R.id.id_tab_bottom_zhushou:
			System.out.println("ccccc");
			mViewPager.setCurrentItem(3);
			break;
		case R.id.id_tab_bottom_person:
			if(application.getToken()==null){
				Intent intent=new Intent(ViewpagerFrament.this, LoginActivity.class);
				startActivityForResult(intent, 1);
				return;
			}
			mViewPager.setCurrentItem(4);
			person_bedegs=WeddingApplication.getPersonBedge();
			tab05.showBedge(person_bedegs);
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so every instance of this activity shares the two-second back-press window; the
	 * timer task clears it again.
	 */
	private static Boolean isQuit = false;
	
	Timer timer = new Timer();
	private ExitActivity exitActivity;
	private Exit_loginActivity lexitActivity;
	/**
	 * The first back press sets isQuit, shows a toast and schedules a reset after 2000 ms. A
	 * second press inside that window sends a home intent and then ends the process with
	 * System.exit(0). Other keys reach the return false without any action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isQuit == false){
				isQuit = true;
				Toast.makeText(getBaseContext(), "再按一次返回键退出天意缘", Toast.LENGTH_SHORT).show();
				TimerTask task =null;
				task=new TimerTask(){

					@Override
					public void run() {
						isQuit=false;
					}
				};
				timer.schedule(task, 2000);
			}else{
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				System.exit(0);
			}
		}
		return false;
	}
	
	/**
	 * On result code 16 the alias and tags are registered again so JPush gets the new member id.
	 * Request code 2 then opens the shopping cart, and request code 3 reads prod_id from the
	 * returned intent and adds it to the cart. For any other result with no token the pager goes
	 * to page 0; with a token and request code 1 it goes to page 4.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 16){   //标记登陆成功
			mHandler.sendEmptyMessage(MSG_SET_TAGS_ALIAS);	
			if(requestCode == 2){
				Intent intent=new Intent();
				intent.setClass(ViewpagerFrament.this, ShoppingCarActivity.class);
				startActivity(intent);
			}else if(requestCode==3){
				// Needs a result intent that carries prod_id; a null data intent would throw on
				// this call.
				String prod_id=data.getStringExtra("prod_id");
				addToCart(prod_id);
			}
		}else{
			if(application.getToken()==null )
				mViewPager.setCurrentItem(0);
			else if(requestCode==1)
				mViewPager.setCurrentItem(4);
			else if (requestCode==1)
				mViewPager.setCurrentItem(2);
		}
	}
	
	/**
	 * Sends the product id and the logged-in member id as query parameters to the cart add
	 * endpoint, with the token as a header on the shared XRFinalHttp instance. Only a status given
	 * as the string "0" opens ShoppingCarActivity with request code 0, because a numeric 0 does
	 * not match equals("0"); parse errors are only printed.
	 */
	private void addToCart(String prod_id){
		String memberid=WeddingApplication.getInstance().getLoginInfo().getMemberid();
		String url = Constants_server.serverpath+"/app/member/cart/add.action?productid="+prod_id+"&memberid="+memberid;
		// 访问接口
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, new ToothAjaxCallBack("", this, true, url) {
			
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject jsonobj=new JSONObject(o.toString());
					if (jsonobj.get("status").equals("0")) {
						Intent intent = new Intent(ViewpagerFrament.this,ShoppingCarActivity.class);  //直接启动 ShoppingCarActivity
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

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	/**
	 * The only action the message receiver reacts to; it is matched both by the IntentFilter and
	 * again inside onReceive.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.norvonia.tyywedding.jpush.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "cn.jpush.android.ALERT";
	public static final String KEY_EXTRAS = "extras";

	@Override
	protected void onDestroy() {
		// Unregisters the receiver added in onCreate so it does not outlive the activity.
		if(mMessageReceiver!=null)
			unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	
	/**
	 * Creates a new receiver each time it is called and registers it for MESSAGE_RECEIVED_ACTION;
	 * onDestroy unregisters only the one held in mMessageReceiver.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * Refreshes the badges when a push broadcast arrives. The extras string must be non-empty and
	 * parse as PushMessage; otherwise nothing changes, and a parse exception is only printed. The
	 * activity badge is updated first, then the person count goes to whichever of pages 0, 1 or 4
	 * is showing, and then to the person tab badge; pages 2 and 3 get no update inside the
	 * fragment.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				bundle.getString(JPushInterface.EXTRA_ALERT);
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				if (!PushUtil.isEmpty(extras)) {
					try {
						PushMessage pushMsg = JSON.parseObject(extras,PushMessage.class);
						int person_bedegs=WeddingApplication.getPersonBedge();
						int act_debge=WeddingApplication.getActBedge();
						showActTabBarBedge(act_debge );
						if(mViewPager.getCurrentItem()==0)
						tab01.showBedge(person_bedegs);
						else if(mViewPager.getCurrentItem()==1){
							tab02.showBedge(person_bedegs);
						}else if(mViewPager.getCurrentItem()==4){
							tab05.showBedge(person_bedegs);
						}
						
						showPersonTabBarBedge(person_bedegs);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}

	// for JPush
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * These message codes choose which JPush call the handler makes, and the callbacks reuse them
	 * to schedule retries.
	 */
	private static final int MSG_SET_TAGS = 1002;
	private static final int MSG_SET_TAGS_ALIAS = 1003;

	/**
	 * Result of an alias-only request: code 0 is logged as success; code 6002, a timeout, posts
	 * MSG_SET_ALIAS again with the same alias after 60000 ms if the device is connected; any other
	 * code is logged as an error with no retry.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i("MainActivity", logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("MainActivity", logs);
				if (PushUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias),1000 * 60);
				} else {
					Log.i("MainActivity", "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e("MainActivity", logs);
			}

		}

	};

	/**
	 * Works like the alias callback, but its retry posts MSG_SET_TAGS again with the tag set as
	 * the payload.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i("MainActivity", logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("MainActivity", logs);
				if (PushUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS,tags), 1000 * 60);
				} else {
					Log.i("MainActivity", "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e("MainActivity", logs);
			}

		}
		
	};

	/**
	 * Callback for the combined request made at start-up and after login. Its retry posts
	 * MSG_SET_TAGS_ALIAS with the tags, but the handler ignores msg.obj for that code and rebuilds
	 * the alias and tags from the current login, so a retry after logout does nothing.
	 */
	private final TagAliasCallback mTagsAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i("MainActivity", logs);
					break;
	
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i("MainActivity", logs);
					if (PushUtil.isConnected(getApplicationContext())) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS_ALIAS,tags), 1000 * 60);
					} else {
						Log.i("MainActivity", "No network");
					}
					break;
	
				default:
					logs = "Failed with errorCode = " + code;
					Log.e("MainActivity", logs);
			}
			
		}
		
	};

	/**
	 * Runs the JPush calls on the main thread from queued messages, which lets the callbacks
	 * schedule delayed retries. MSG_SET_ALIAS expects a String in obj and MSG_SET_TAGS a
	 * Set<String>; any other payload makes the cast throw.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d("MainActivity", "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(),(String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d("MainActivity", "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null,(Set<String>) msg.obj, mTagsCallback);
				break;

			case MSG_SET_TAGS_ALIAS:
				Log.d("MainActivity", "Set tags in handler.");
				// Only a logged-in user is registered, and the member id serves as both the alias
				// and the only tag; for example, member id 123 gives alias 123 and the tag set
				// {123}.
				if(application.getToken() != null){
					String user_id=application.getLoginInfo().getMemberid();
					logger.debug("user_id:"+user_id); 
					Set<String> tagsets=new HashSet<String>();
					tagsets.add(user_id);
					JPushInterface.setAliasAndTags(getApplicationContext(),user_id, tagsets, mTagsAliasCallback);
				}
				break;

			default:
				Log.i("MainActivity", "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * Shows the activity badge only for a logged-in user with a positive count, and shows counts
	 * above 99 as "...". For example, 7 shows "7", 120 shows "...", and 0 or a negative count
	 * hides the badge.
	 */
	private void showActTabBarBedge(int bedge){
		if(application.getToken() != null){
			if(bedge>0){
				bar_act_badge.setVisibility(View.VISIBLE);
				if(bedge>99)
					bar_act_badge.setText("...");
				else
					bar_act_badge.setText(bedge+"");
			}else{
				bar_act_badge.setVisibility(View.GONE);
			}
		}else{    //如果没登陆
			bar_act_badge.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Applies the same rules as the activity badge to the person tab badge, the view that is also
	 * stored on the application singleton.
	 */
	private void showPersonTabBarBedge(int bedge){
		if(application.getToken() != null){
			if(bedge>0){
				bar_person_badge.setVisibility(View.VISIBLE);
				if(bedge>99)
					bar_person_badge.setText("...");
				else
					bar_person_badge.setText(bedge+"");
			}else{
				bar_person_badge.setVisibility(View.GONE);
			}
		}else{   //如果没登陆
			bar_person_badge.setVisibility(View.GONE);
		}
	}
	
	
	
}
