/*
 * Signs a user in either with a mobile number and password or through QQ, WeChat or Weibo
 * authorization, and stores the resulting session on the shared application object. Password login
 * posts the hashed password. The QQ and Weibo paths first ask the server whether the returned
 * openid or uid is already bound to an account. Both routes then meet in getUserInfo, which loads
 * the profile, may open the city picker or the main pager, sets LOGIN_SUCCESSFULL and finishes;
 * unbound accounts go to ThirdBindActivity instead. Every request first checks the static network
 * info taken in onCreate and does nothing when it is null, unavailable, or neither Wi-Fi nor
 * mobile.
 */
package com.norvonia.tyywedding.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.ViewpagerFrament;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.LoginInfo;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.CityActivity;
import com.norvonia.tyywedding.ui.ExitActivity;
import com.norvonia.tyywedding.ui.Exit_loginActivity;
import com.norvonia.tyywedding.ui.FindBackPwdActivity;
import com.norvonia.tyywedding.ui.ThirdBindActivity;
import com.norvonia.tyywedding.ui.UserRegistActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.IntentUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.util.Util;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 用户登录页
 * </p>
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,WeiboAuthListener{
	// phone 手机号 ;pwd 密码
	private EditText phone, pwd;
	// 删除手机号;删除密码
	private ImageView delete1, delete2;
	// 登录
	@ViewInject(id = R.id.btn_login)
	private Button btn_login;
	// accountEt 用户名 ;paswdEt密码
	@ViewInject(id = R.id.account)
	private EditText accountEt;
	@ViewInject(id = R.id.paswd)
	private EditText paswdEt;
	// 登录成功的返回码
	public final static int LOGIN_SUCCESSFULL = 0x10;
	private Logger logger = new Logger(LoginActivity.class);

	/**
	 * Holds the launching intent so that getUserInfo can hand it back through setResult after a
	 * successful login.
	 */
	private Intent intent;

	private RelativeLayout login_relate, login_relate2;
	/**
	 * Public key read by get_public_key; once it is set, login() is started from that callback.
	 */
	String pk;
	String jm_mima;
	// 接收关闭页面的广播
	Exit_loginActivity exitActivity;
	
	// 外部参数传进来的参数  是否启动首页标识;true:启动
	boolean mark;

	public LoginActivity() {
		super(R.layout.activity_login);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The @ViewInject fields are used right after this call, so they must already be bound
		// when super.onCreate returns.
		super.onCreate(savedInstanceState);
		// The boolean "welcome" extra decides whether a successful login also opens the city
		// picker or the main pager. It is separate from the int "mark" extra that the back
		// handlers read.
		mark = getIntent().getBooleanExtra("welcome", false);
		intent = this.getIntent();
		// 向微信注册应用
		wApplication.api.registerApp("YOUR_WECHAT_APP_ID");

		// Registered here and unregistered in onDestroy, so these two calls must stay paired.
		exitActivity = new Exit_loginActivity(this, this);
		exitActivity.registBroad(Exit_loginActivity.FINISH_ACTIVITY);

		btn_login.setOnClickListener(this);
		// phone and pwd refer to the same EditText objects as accountEt and paswdEt, so the delete
		// handlers clear the fields that login reads.
		phone = accountEt;
		pwd = paswdEt;
		TextView txt_regist = (TextView) findViewById(R.id.txt_regist);
		txt_regist.setOnClickListener(this);
		TextView txt_forgetm = (TextView) findViewById(R.id.txt_forgetm);
		txt_forgetm.setOnClickListener(this);

		// Network state is sampled here, and every request method tests WeddingApplication.netInfo
		// before sending anything.
		WeddingApplication.connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
		 
	}

	/**
	 * 取服务器公钥
	 */
	private void get_public_key() {
		try {
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI
						|| WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	
					String url = Constants_server.serverpath + "//app/members/loginkylin.action";
	
					// On success the "pk" field is stored and login() runs, so this GET and the
					// password POST hit the same action with different methods.
					finalHttp.get(url, new ToothAjaxCallBack("", context, false,url) {
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							try {
	
								JSONObject js = new JSONObject(result.toString());
								System.out.println("====" + js);
								pk = js.getString("pk");
								if (pk != null) {
									login();
								}
							} catch (Exception e) {
						
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
		// An int "mark" extra equal to 1 broadcasts ExitActivity.FINISH_ACTIVITY and reopens the
		// main pager before this screen closes. backfinish repeats the same steps for the
		// on-screen back control.
		if (getIntent().getIntExtra("mark", 0) == 1) {
			Intent intent = new Intent(ExitActivity.FINISH_ACTIVITY);

			sendBroadcast(intent);
			Intent intent3 = new Intent(context, ViewpagerFrament.class);
			startActivity(intent3);
		}
		finish();
	}

	// 删除手机号
	public void delete_account(View v) {
		if (!phone.getText().equals("")) {
			phone.setText("");
		}

	}

	// 删除密码
	public void delete_password(View v) {
		if (!pwd.getText().equals("")) {
			pwd.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// Login, registration and forgot-password are the only views routed here; the QQ, WeChat
		// and Weibo buttons use their own View handlers.
		switch (v.getId()) {
		// 登录
		case R.id.btn_login:
			login();
			break;
		// 进入注册页
		case R.id.txt_regist:
			IntentUtil.startIntent(context, UserRegistActivity.class);
			break;
		// 进入忘记密码页
		case R.id.txt_forgetm:
			IntentUtil.startIntent(context, FindBackPwdActivity.class);
			break;
		}
	}

	public void backfinish(View v) {
		if (getIntent().getIntExtra("mark", 0) == 1) {
			Intent intent = new Intent(ExitActivity.FINISH_ACTIVITY);

			sendBroadcast(intent);

			Intent intent3 = new Intent(context, ViewpagerFrament.class);
			startActivity(intent3);
		}

		finish();
	}

	private void login() {
		try {

		if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
			if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI
					|| WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

				final String mobile = accountEt.getText().toString();
				String pas = paswdEt.getText().toString();
				// The hash is computed before validation and captured by the callback, so it can
				// be stored on LoginInfo once the server accepts it.
				final String mima = MD5.encryption(pas);
 
				// The account is checked first, so with both fields empty only the phone-number
				// toast appears.
				if (mobile.equals("")) {
					ToastUtil.showToast("手机号不能为空！");
				} else if (pas.equals("")) {
					ToastUtil.showToast("密码不能为空！");
				} else {

					AjaxParams params = new AjaxParams();
					params.put("mobile", mobile);
					params.put("passd", mima);

					String url = Constants_server.serverpath + "/app/members/loginkylin.action";

					finalHttp.post(url, params, new ToothAjaxCallBack("", context, true,url) {
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							try {
								if (!result.toString().isEmpty()) {
									JSONObject js = new JSONObject(result.toString());
									// Either "0" or "true" counts as success; any other status
									// shows the server's "message" text.
									if(js.getString("status").equals("0")||js.getString("status").equals("true")){
										
										LoginInfo userInfo = JSON.parseObject(
												js.get("res").toString(), LoginInfo.class);
										userInfo.setPasswordMd5(mima);										
										wApplication.setLoginInfo(userInfo);
										wApplication.setToken(userInfo.getToken());
										wApplication.setSignDate(userInfo
												.getSignDate());
										// The token is stored before this call because getUserInfo
										// sends wApplication.getToken() as its "token" header.
										getUserInfo(userInfo.getMemberid());
									} else {
										ToastUtil.showToast( js.getString("message"));
									}
								} else {
									ToastUtil.showToast("失败！");
								}

							} catch (Exception e) {
								System.out.println(e.getMessage());
							}
						}
					});
				}

			}
		}
			
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	private void getUserInfo(String memberid){
		try {

		if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
			if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI
					|| WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String url = Constants_server.serverpath
						+ "/app/member/edit.action?memberid=" + memberid;

				finalHttp.addHeader("token", wApplication.getToken());
				finalHttp.get(url, new ToothAjaxCallBack("", context, true,url) {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							if (!result.toString().isEmpty()) {
								JSONObject js = new JSONObject(result.toString());
								// Here only status "0" is accepted, unlike login, which also
								// accepts "true".
								if(js.getString("status").equals("0")){
								  JSONArray retArr = js.getJSONArray("res");
								  // An empty "res" array leaves the activity open with no message
								  // shown.
								  if(retArr.length() > 0){
									  WeddingUserInfo userInfo = JSON.parseObject(retArr.get(0).toString(),WeddingUserInfo.class);
									  wApplication.setUserInfo(userInfo);
									  // When mark is true, the city picker opens with "home" set
									  // if no area name is stored; otherwise the main pager opens.
									  // In every successful case the caller receives
									  // LOGIN_SUCCESSFULL (0x10, that is 16) and the screen
									  // finishes.
									  if(mark){
									   if (wApplication.getAreaname() == null) {											
											Intent intent = new Intent(
													context,
													CityActivity.class);
											intent.putExtra("home", true);
											startActivity(intent);
										} else {
											IntentUtil.startIntent(context,ViewpagerFrament.class);
										}
									  }
									   
									   setResult(LOGIN_SUCCESSFULL, intent);
									
									   finish();
									   
								  }
								} else {									
									ToastUtil.showToast(js.getString("message"));
								}
								
							} else {
								ToastUtil.showToast("获取用户信息失败！");
							}
						} catch (Exception e) {
							// A parse failure still opens the main pager and closes this screen,
							// even though the login data was already stored by the earlier step.
							ToastUtil.showToast("获取用户信息失败！");
							IntentUtil.startIntent(context,ViewpagerFrament.class);

							finish();
							System.out.println(e.getMessage());
						}
					}
				});

			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Tencent mTencent;
	public static String mAppid = "YOUR_QQ_APP_ID";
	String Openid;
	JSONObject mUserInfo;

	private UserInfo mInfo;

	public void qqclick(View v) {
		// The Tencent instance is static and created lazily on the first tap, then reused.
		if (mTencent == null)
			mTencent = Tencent.createInstance(mAppid, this);
		onClickLogin();
	}

	private void onClickLogin() {
		// A tap while the session is valid logs out instead of logging in, so a second tap after a
		// successful QQ login clears that session.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
		} else {
			mTencent.logout(this);
		}
	}

	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			try {
				// Only the openid from the QQ response is used; the logintype "1" is what tells
				// the server that this is a QQ account.
				Openid = values.getString("openid");
				checkBindStatus(Openid, "1");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void onError(UiError e) {
			super.onError(e);
		}

		@Override
		public void onCancel() {
			super.onCancel();
		}
	};

	/**
	 * Needs mTencent to be created first. The token and openid are applied only when access_token,
	 * expires_in and openid are all non-empty, and a missing key is swallowed by the catch.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	public void weixinclick(View v) {
			// Sends a WeChat authorization request with the snsapi_userinfo scope and a fixed
			// state value that WeChat echoes back with its reply.
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk";
			wApplication.api.sendReq(req);
	}

	/** 微博 Web 授权类，提供登陆等功能 */
	private AuthInfo mAuthInfo;

	/** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
	public static SsoHandler mSsoHandler;

	/** 授权得到的 AccessToken */
	private Oauth2AccessToken mAccessToken;

	public void sinaWeiboClick(View v) {
		// A new AuthInfo and SsoHandler are built on every tap, and the static mSsoHandler is
		// replaced each time.
		mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.wedding.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);

		// The stored token is loaded here but is overwritten in onComplete when authorization
		// returns.
		mAccessToken = AccessTokenKeeper.readAccessToken(context);

		// Results arrive through this activity's WeiboAuthListener methods: onComplete, onCancel
		// and onWeiboException.
		mSsoHandler.authorizeWeb(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		exitActivity.unregistBroad();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("-->onActivityResult " + requestCode + " resultCode=" + resultCode);

		// Results for request codes 11101 and 10102 are passed to the QQ SDK together with
		// loginListener, which is how a QQ login reaches doComplete.
		if (requestCode == 11101) {

			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);

		}

		if (requestCode == 10102) {

			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);

		}

		// Weibo results are forwarded for any request code, but only when the result is RESULT_OK
		// and sinaWeiboClick has already created a handler.
		if (resultCode == RESULT_OK && mSsoHandler != null) {
			Log.i("新浪微博登陆返回", "返回");
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared QQ callback. onComplete rejects a null or empty JSON reply with a "login failed"
	 * dialog and otherwise passes the reply to doComplete, which loginListener overrides.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Util.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
				return;
			}
			// Assumes the SDK always delivers a JSONObject; any other type would throw
			// ClassCastException here.
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
				return;
			}

			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(LoginActivity.this, "onError: " + e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(LoginActivity.this, "取消登录");
			Util.dismissDialog();

		}
	}

	/**
	 * Posts a QQ profile as a JSON body with two keys: "userinfo", escaped by string2Unicode, and
	 * "key", the Base64 of Openid. mUserInfo and Openid must be set beforehand; if building the
	 * body throws, entity stays null and the post is still made.
	 */
	private void uploadinfo() {
		try {
		if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
			if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI
					|| WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				StringEntity entity = null;
				try {

					JSONObject js = new JSONObject();
					js.put("userinfo", string2Unicode(mUserInfo.toString()));
					js.put("key",
							Base64.encodeToString(Openid.getBytes(),
									Base64.DEFAULT));
					entity = new StringEntity(JSON.toJSONString(js));

				} catch (Exception e1) {
				}

				final String url = Constants_server.serverpath + "/qq/login.action";

				finalHttp.post(url, entity, "application/json", new ToothAjaxCallBack("", context, true,url) {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {

							JSONObject js = new JSONObject(result.toString());
							if(js.getString("status").equals("0")||js.getString("status").equals("true")){
								 
							
								
								ToastUtil.showToast("登录成功！");
								 
								// On this path only the token from the reply is stored; no
								// LoginInfo or profile is loaded.
								wApplication.setToken(js.getString("token"));
								if(mark){
								if (wApplication.getAreaname() == null) {
									 
									Intent intent = new Intent(
											context,
											CityActivity.class);
									intent.putExtra("home", true);
									startActivity(intent);
								} else {
									 
									IntentUtil.startIntent(context,ViewpagerFrament.class);
								}
								}else{
								   Intent  intent  = new Intent(
											context,ViewpagerFrament.class);
									// Without the welcome flag, the caller gets result code 2 with
									// an intent naming ViewpagerFrament.
									setResult(2,intent);
								}

								finish();
							} else {
								 
								ToastUtil.showToast(js.getString("message"));
							}

						} catch (Exception e) {

						}
					}
				});

			}
		}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将字符串转成unicode
	 * 
	 * @param str
	 *            待转字符串
	 * @return unicode字符串
	 */
	public static String string2Unicode(String string) {

		StringBuffer unicode = new StringBuffer();

		for (int i = 0; i < string.length(); i++) {

			// 取出每一个字符
			char c = string.charAt(i);

			// 转换为unicode
			unicode.append("\\u" + Integer.toHexString(c));
		}

		return unicode.toString();
	}

	// 新浪微博授权
	@Override
	public void onComplete(Bundle values) {

		// Builds the token from the authorization bundle; isSessionValid decides whether the uid
		// is trusted or the error code is shown.
		mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		if (mAccessToken.isSessionValid()) {

			// 保存 Token
			AccessTokenKeeper.writeAccessToken(context, mAccessToken);

			String UID = mAccessToken.getUid();

			System.out.println("-----UID----" + UID);

			Log.d("Login", "WeiBoLogin,KEY_UID:" + mAccessToken.getUid());

			// logintype "3" tells the server this is a Weibo account, with the uid taking the
			// place of an openid.
			checkBindStatus(UID, "3");
		} else {
			// 以下几种情况，您会收到 Code：
			// 1. 当您未在平台上注册的应用程序的包名与签名时；
			// 2. 当您注册的应用程序包名与签名不正确时；
			// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
			String code = values.getString("code");
			// The "code" value from the bundle is appended on its own line when present, for
			// example "鉴权失败\ncode: 21338".
			String message = "鉴权失败";
			if (!TextUtils.isEmpty(code)) {
				message = message + "\ncode: " + code;
			}
			Toast.makeText((Activity) context, message, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onCancel() {
		Toast.makeText((Activity) context, "鉴权取消", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText((Activity) context, "鉴权失败", Toast.LENGTH_SHORT).show();

	}

	// 查询用户是否已经为系统用户
	private void checkBindStatus(final String openid, final String logintype) {
		try {
		if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()) {
			if (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI
					|| WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				String  url = Constants_server.serverpath + "/app/members/thirdlogin.action";
				AjaxParams params = new AjaxParams();
				params.put("openid", openid);
				params.put("logintype", logintype);
				// Uses the XRFinalHttp singleton, not the inherited finalHttp that login and
				// getUserInfo use.
				XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true,url) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject js = new JSONObject(result.toString());
							if(js.getString("status").equals("0")){
								
								// Stores the login info and token before getUserInfo, which reads
								// that token for its request header.
								LoginInfo userInfo = JSON.parseObject(js.get("res").toString(),LoginInfo.class);
								wApplication.setLoginInfo(userInfo);
								wApplication.setToken(userInfo.getToken());
								getUserInfo(userInfo.getMemberid());
								
							} else if(js.getString("status").equals("1")){
								Intent intent = new Intent(LoginActivity.this,
										ThirdBindActivity.class);
								 
								intent.putExtra("openid", openid);
								intent.putExtra("logintype", logintype);
								startActivity(intent);
								finish();
							} else {
								// Any status other than "0" or "1" shows a generic call-error
								// toast and leaves the screen open.
								ToastUtil.showToast("调用错误");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});
			}
		}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
