/*
 * Runs the launch sequence. onCreate records the screen size and calls login, which posts the
 * stored mobile and password hash. On success, login saves the login info and token and calls
 * getUserInfo, which saves the first profile and calls issign. Each failed step in login and
 * getUserInfo sends message 0 to handler, which leaves through toMainActivity. issign either posts
 * message 1 to mHandler after a second, or shows the bottom view. The bottom view's sign-in button
 * runs qiandao, then getdetail, then a record dialog whose confirm button opens the pager.
 */
package com.norvonia.tyywedding;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.model.LoginInfo;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.ui.CityActivity;
import com.norvonia.tyywedding.ui.WelcomePageActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.IntentUtil;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Splash screen: logs in with the stored credentials and checks the daily sign-in, then opens the city picker, the welcome
 * pages or the main pager. It finishes itself each time so Back does not return here.
 */
public class WelcomeActivity extends BaseActivity {

	/** 延迟时间 */
	private static final long SPLASH_DISPLAY_LENGHT = 1000;

	/**
	 * Area holding the sign-in button; issign hides it while checking and shows it when there is
	 * no token, the status is not "true" or the reply does not parse.
	 */
	LinearLayout bottom;
	/**
	 * Created as a field on the main thread, so message 1 posted from issign's worker thread is
	 * handled on that thread; overriding dispatchMessage with a switch means only what == 1 does
	 * anything.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// No current city yet: open the city picker with the "home" extra set to true;
				// otherwise go straight to the pager.
				if (wApplication.getCurrentcity() == null) {
					Intent intent=new Intent(WelcomeActivity.this.context, CityActivity.class);
					intent.putExtra("home", true);
					startActivity(intent);
				} else {
					IntentUtil.startIntent(WelcomeActivity.this.context, ViewpagerFrament.class);
				}
				// Finished in both branches so the splash is not left under the next screen.
				finish();
				break;
			}
		}
	};


	/**
	 * Receives message 0 from every failure path in login and getUserInfo and from the
	 * no-credentials delay, and leaves through toMainActivity.
	 */
	private Handler handler;


	/**
	 * 重试次数
	 */
	private int retry = 1;

	public WelcomeActivity() {
		super(R.layout.activity_welcome, false);
	}
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Screen size in pixels is written to static WeddingApplication fields before any request
		// starts.
		DisplayMetrics metric = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metric); 
		WeddingApplication.screenWidth = metric.widthPixels;     // 屏幕宽度（像素） 
		WeddingApplication.screenHeight = metric.heightPixels;    // 屏幕高度（像素）

		// Must exist before login runs at the end of onCreate, because login may post to it
		// straight away and a null handler would throw.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					toMainActivity();
				} catch (Exception e) {
					// retry starts at 1, so a throwing toMainActivity is tried once more after 5
					// ms; a second failure only prints the stack trace and the splash stays open.
					if (retry > 0) {
						sendEmptyMessageDelayed(0, 5);
						retry--;
					}
					e.printStackTrace();
				}
				super.handleMessage(msg);
			}
		};
		bottom = (LinearLayout) findViewById(R.id.bottom);
		findViewById(R.id.welcome_qiandao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qiandao();
			}
		});
		login();
	}

	/**
	 * With no token the bottom view is shown at once. Otherwise a status of "true" waits one
	 * second and then posts message 1, and any other status, or a reply that does not parse,
	 * shows the bottom view.
	 */
	private void issign(){
		if (wApplication.getToken()==null){
			bottom.setVisibility(View.VISIBLE);
		}else {
			// Here the token travels as a query parameter, while getUserInfo sends it as a request
			// header.
			String url=Constants_server.serverpath+"/app/member/sign/status.action?token="+wApplication.getToken();
			System.out.println(url);
			finalHttp.get(url,new ToothAjaxCallBack("",context,false,url){
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(String o) {
					super.onSuccess(o);
					try {
						// Hidden first so it stays hidden during the one-second wait; it comes
						// back only on a non-"true" status or a parse error.
						bottom.setVisibility(View.GONE);
						JSONObject j=new JSONObject(o.toString());
						//status  	string 	签到状态，true已签到、false未签到
						if(j.getString("status").equals("true")){
							// The sleep runs on a new thread so the main thread is not blocked for
							// the full second.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(SPLASH_DISPLAY_LENGHT);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Message msg = new Message();
									msg.what = 1;
									mHandler.sendMessage(msg);
								}
							}).start();

						}else{
							bottom.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						bottom.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}


	/**
	 * Reached through handler message 0: a missing area id leads to the welcome pages, otherwise
	 * to the pager; the splash finishes either way.
	 */
	private void toMainActivity() {
		if (wApplication.getAreaid() == null) {
			IntentUtil.startIntent(context, WelcomePageActivity.class);
		} else {
			IntentUtil.startIntent(context, ViewpagerFrament.class);
		}
		finish();
	}

	/**
	 * Posts today's sign-in with the token as a form field; getdetail follows whatever status the
	 * reply carries.
	 */
	private void qiandao(){
		AjaxParams params=new AjaxParams();
		params.put("token", wApplication.getToken());
		String url=Constants_server.serverpath+"/app/member/sign.action";
		finalHttp.post(url, params,new ToothAjaxCallBack("", context, true, url) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					// 响应能解析为 JSON 时才查询签到详情
					JSONObject j=new JSONObject(o.toString());
					getdetail();
				} catch (Exception e) {
				}
			}
		});
	}

	private void getdetail(){
		String url=Constants_server.serverpath+"/app/member/sign/detail.action?token="+wApplication.getToken();
		finalHttp.get(url,new ToothAjaxCallBack("",context,true,url){
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject j=new JSONObject(o.toString());
					// Only status "true" opens the dialog; res must hold count, allcount and date,
					// and a missing key falls into the empty catch, so nothing is shown.
					if(j.getString("status").equals("true")){
						j=j.getJSONObject("res");
						qiandao_dialog(j.getString("count"),j.getString("allcount"),j.getString("date"));
					}
				} catch (Exception e) {
				}
			}
		});
	}

	public void qiandao_dialog(String cishu,String z_cishu,String time) {
		System.out.println("11111111111111");
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(R.layout.delete_dialog);
		// Not cancelable, and with the no button hidden below, the yes button is the only way out
		// of the dialog.
		dialog.setCancelable(false);
		dialog.show();
		((TextView) dialog.findViewById(R.id.title))
				.setText("签到记录");
		TextView txt= ((TextView) dialog.findViewById(R.id.txtcenter));
		txt.setGravity(Gravity.LEFT);
		txt.setPadding(10, 10, 10, 10);
		txt.setText("  连续签到次数："+cishu+"\n  总次数："+z_cishu+"\n  上次签到时间："+time);
		dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a current city, area id "1" and a fixed city name are stored as defaults
				// before opening the pager; with a city already set the pager opens directly.
				if (wApplication.getCurrentcity() == null) {
					wApplication.setAreaid("1");
					wApplication.setAreaname("西安");
					wApplication.setCurrentcity("西安");
					IntentUtil.startIntent(WelcomeActivity.this.context, ViewpagerFrament.class);
				} else {
					IntentUtil.startIntent(WelcomeActivity.this.context, ViewpagerFrament.class);
				}
				dialog.dismiss();
				// Finishing the activity as well as the dialog keeps Back from returning to the
				// splash.
				finish();

			}
		});

		dialog.findViewById(R.id.no).setVisibility(View.GONE);
		dialog.findViewById(R.id.no).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
	}



	/**
	 * JPush is notified of this screen's resume and pause.
	 */
	@Override public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}


	private void login() {
		LoginInfo loginInfo = wApplication.getLoginInfo();
		// No stored login, or below an empty password hash: wait 3 s (3 * 1000 ms) and take the
		// message 0 path without any request.
		if (loginInfo == null) {
			handler.sendEmptyMessageDelayed(0, 3 * 1000);
		} else {
			final String mobile = loginInfo.getMemberusername();
			final String pas = loginInfo.getPasswordMd5();
			if (TextUtils.isEmpty(pas)) {
				handler.sendEmptyMessageDelayed(0, 3 * 1000);
			} else {
				AjaxParams params = new AjaxParams();
				params.put("mobile", mobile);
				params.put("passd", pas);
				String url = Constants_server.serverpath + "/app/members/loginkylin.action";
				finalHttp.post(url, params, new ToothAjaxCallBack("", context, false, url) {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							if (!o.toString().isEmpty()) {
								JSONObject js = new JSONObject(o.toString());
								// A success status is accepted as either "0" or "true".
								if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
									LoginInfo userInfo = JSON.parseObject(js.get("res").toString(), LoginInfo.class);
									// The stored hash is copied onto the parsed object because the
									// next launch reads getPasswordMd5 from the saved login info
									// to log in again.
									userInfo.setPasswordMd5(pas);
									wApplication.setLoginInfo(userInfo);
									wApplication.setToken(userInfo.getToken());
									getUserInfo(userInfo.getMemberid());
								} else {
									// A rejected, empty or unparsable reply clears the stored
									// token as well as leaving through message 0.
									handler.sendEmptyMessage(0);
									wApplication.setToken(null);
								}
							} else {
								handler.sendEmptyMessage(0);
								wApplication.setToken(null);
							}
						} catch (Exception e) {
							wApplication.setToken(null);
							handler.sendEmptyMessage(0);
							System.out.println(e.getMessage());
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// A network failure leaves the stored token as it was, unlike the rejected
						// cases above.
						handler.sendEmptyMessage(0);
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
		}
	}


	/**
	 * Only the first element of "res" is used as the profile; the daily sign-in is checked next.
	 */
	private void getUserInfo(String memberid) {
		String url = Constants_server.serverpath + "/app/member/edit.action?memberid=" + memberid;
		// The token is added as a header on the shared finalHttp instance before the GET.
		finalHttp.addHeader("token",wApplication.getToken());
		finalHttp.get(url, new ToothAjaxCallBack("", context, false, url) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					if (!o.toString().isEmpty()) {
						JSONObject js = new JSONObject(o.toString());
						if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
							JSONArray retArr = js.getJSONArray("res");
							// An empty res array counts as failure and leaves through message 0
							// instead of reaching issign.
							if(retArr.length()>0){
								WeddingUserInfo userInfo = JSON.parseObject(retArr.get(0).toString(), WeddingUserInfo.class);
								wApplication.setUserInfo(userInfo);
								issign();
							} else {
								handler.sendEmptyMessage(0);
							}
						} else {
							handler.sendEmptyMessage(0);
						}
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
					System.out.println(e.getMessage());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				handler.sendEmptyMessage(0);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
