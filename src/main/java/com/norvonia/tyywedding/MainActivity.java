/*
 * Builds the app's four-tab home screen, where each tab hosts its own activity, and starts the
 * JPush push service. The tab names, icons, tags and classes are parallel arrays read by index
 * while the tabs are built. The fourth tab's click is intercepted so it opens only when the
 * application holds a token. A back press needs a second press within two seconds to exit. The
 * static isForeground flag follows the resume and pause state.
 */
package com.norvonia.tyywedding;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norvonia.tyywedding.ui.Category_Activity;
import com.norvonia.tyywedding.ui.MyPersonActivity;
import com.norvonia.tyywedding.ui.MyToolsActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	private ArrayList<Intent> intents = new ArrayList<Intent>();// 创建Intent对象的集合
	private TabHost mTabHost;
	private TabWidget mTabWidget;

	/**
	 * Index i in mTabNames, mTabIcons, mTabTags and mTabFragments describes one tab, so the four
	 * arrays must keep the same order. initView loops over mTabFragments.length, so a shorter
	 * array here would throw.
	 */
	private String[] mTabNames = { "首页", "分类", "助手", "我的" }; // tab显示的文字内容
	private int[] mTabIcons = { R.drawable.home_tab1_selector, R.drawable.home_tab2_selector,
			R.drawable.home_tab4_selector, R.drawable.home_tab5_selector };// tab显示的图标
	/**
	 * HOME_TAB_TAG_3 is skipped, so four tags match the four tabs.
	 */
	private String[] mTabTags = { Constants_server.HOME_TAB_TAG_1, Constants_server.HOME_TAB_TAG_2,
			Constants_server.HOME_TAB_TAG_4, Constants_server.HOME_TAB_TAG_5};
	@SuppressWarnings("rawtypes")
	private Class[] mTabFragments = { HomePageActivity.class, Category_Activity.class,
			MyToolsActivity.class, MyPersonActivity.class };// tab要加载的内容界面

	private long exitTime = 0;

	public static final String	KEY_TITLE			= "title";

	public static final String	KEY_MESSAGE			= "cn.jpush.android.ALERT";

	public static final String	KEY_EXTRAS			= "extras";

	public static final String	MESSAGE_RECEIVED_ACTION			= "com.norvonia.tyywedding.jpush.MESSAGE_RECEIVED_ACTION";
	// whether this activity is currently in the foreground
	public static boolean		isForeground			= false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		// This must run after initView, because the tags are registered there.
		mTabHost.setCurrentTabByTag(mTabTags[0]);
		JPushInterface.init(getApplicationContext());
		JPushInterface.setDebugMode(true);
	}

	private void initView() {
		mTabHost = getTabHost();
		mTabWidget = mTabHost.getTabWidget();
		// Each tab gets an Intent for its activity class, which is kept in intents and used as
		// that tab's content, plus an inflated indicator view.
		for (int i = 0; i < getTabItemsCount(); i++) {
			intents.add(new Intent(this, mTabFragments[i]));
			mTabHost.addTab(mTabHost.newTabSpec(mTabTags[i])
					.setIndicator(getTabItemIndicator(i))
					.setContent(intents.get(i)));
		}
		
		// "我的" tab requires login
		mTabWidget.getChildAt(3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WeddingApplication application = (WeddingApplication) getApplication();
				// The replaced click listener stops TabHost from switching to this tab by itself.
				// With no token, LoginActivity opens and the current tab stays selected.
				if (application.getToken() != null) {
					mTabHost.setCurrentTabByTag(mTabTags[3]);
				}else {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				
			}
		}); 
	}

	// 得到tab数量
	private int getTabItemsCount() {
		return mTabFragments.length;
	}

	// 得到自定义的tab选项图标与文字样式
	private View getTabItemIndicator(int i) {
		// A fresh indicator layout is inflated for each tab, and the icon selector is set as the
		// ImageView background.
		View tabItem = View.inflate(this, R.layout.include_four_tab_title, null);
		TextView tv = (TextView) tabItem.findViewById(R.id.tabTv);
		tv.setText(mTabNames[i]);
		ImageView iv = (ImageView) tabItem.findViewById(R.id.tabIcon);
		iv.setBackgroundResource(mTabIcons[i]);
		return tabItem;
	}

	/**
	 * 点back键处理
	 */
	boolean isexit = false;
	 
	public void exit()
	{
		// Only the first call shows the toast. isexit is never reset here, so every later call
		// finishes the activity and ends the process.
		if (!isexit)
		{
			ToastUtil.showToast("再按一次退出！");
			isexit = true;
		}
		else
		{
			finish();
			System.exit(0);
		}
	}
	private static Boolean isQuit = false;
	Timer timer = new Timer();
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		if(paramInt == KeyEvent.KEYCODE_BACK)
		{
			// The first back press sets isQuit and schedules a task that clears it after 2000 ms.
			// For example, presses at 0 and 1500 ms exit, but a second press at 2500 ms only shows
			// the toast again.
			if (isQuit == false) {
				isQuit = true;
				Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT)
						.show();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		// super.onKeyDown is never called, and every key returns false as not consumed.
		return false;
	}
	@Override
	protected void onResume() {
		// The static flag lets other code check whether this activity is visible.
		isForeground = true;
		super.onResume();
	}


	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

}
