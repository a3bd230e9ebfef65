/*
 * Registers a new account by mobile number in three server steps: request an SMS code, register
 * with that code and an MD5 hash of the password, then load the new member's profile. After a code
 * is sent, a main-thread Handler counts down on the get-code text and blocks repeat requests until
 * the count ends. After registration, the login info and token are stored in WeddingApplication,
 * and the token is sent as a header to fetch the profile. When the profile loads, a
 * FINISH_ACTIVITY broadcast is sent, ViewpagerFrament is started and this screen closes.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.ViewpagerFrament;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.LoginInfo;
import com.norvonia.tyywedding.model.MemberInfo;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.IntentUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.MD5;

import cz.msebera.android.httpclient.util.TextUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserRegistActivity extends Activity implements View.OnClickListener {
	public Context context;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;
	private EditText accountEt,regcodeEt;
	private EditText passwordEt;
	private TextView getcode;
	private String smscode = "";
	private String openid, logintype;
	private static final Logger logger = new Logger(UserRegistActivity.class);
	
	private LinearLayout use_desc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_regist);
		context = this;
		wApplication = WeddingApplication.getInstance();
		// The profile fetch uses this application-wide FinalHttp, while sending the code and
		// registering use XRFinalHttp's instance.
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		Button btn_login = (Button) findViewById(R.id.btn_login);
		 getcode = (TextView) findViewById(R.id.getcode);
		accountEt = (EditText) findViewById(R.id.account);
		regcodeEt = (EditText) findViewById(R.id.regcode);
		passwordEt = (EditText) findViewById(R.id.password);
		btn_login.setOnClickListener(this);
		getcode.setOnClickListener(this);
		use_desc = (LinearLayout) findViewById(R.id.use_desc);
		use_desc.setOnClickListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// countdown of the resend button, one tick per second
					int sec = msg.arg1;
					// Each message shows its count and queues the next one with arg1 one lower
					// after 1000 ms. Starting from 60, the label runs from 60秒 down to 1秒. The
					// message with arg1 0 restores the retry label and queues nothing, which ends
					// the countdown.
					if (sec > 0) {
						getcode.setText(new StringBuilder().append(sec).append(
								"秒").toString());
						sec--;
						Message msg2 = handler.obtainMessage();
						msg2.what = 1;
						msg2.arg1 = sec;
						handler.sendMessageDelayed(msg2, 1000);
					} else {
						getcode.setText("重新获取");
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void backfinish(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.use_desc:
			intent = new Intent(UserRegistActivity.this, LimitDescActivity.class);
			intent.putExtra("title", "注册协议");
			String url = Constants_server.serverpath
					+ "/app/companyprotocol/keycode.action?keycode=REGISTRATIONAGREEMENT";
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.getcode:
			// A pending message 1 means the countdown is still running, so taps are ignored until
			// it reaches 0.
			if (handler.hasMessages(1)) {
				break;
			}
			String account = accountEt.getText().toString();
			if (TextUtils.isEmpty(account)) {
				ToastUtil.showToast("请输入手机号码");
			} else {
				getRegCode(account);
			}
			break;
		case R.id.btn_login:
			registe();
			break;
		default:
			break;
		}

	}

	private void getRegCode(String account) {
		String url = Constants_server.serverpath + "/app/sendsms.action";
		AjaxParams params = new AjaxParams();
		params.put("mobile", account);
		params.put("type", "1");
		XRFinalHttp.getInstance().post(url, params,
				new ToothAjaxCallBack("", context, true, url) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject js = new JSONObject(response.toString());
							// The countdown starts only after the server confirms the code was
							// sent. On failure, the server's message is shown, or a default one if
							// the message is empty.
							if (js.getString("status").equals("0")) {
								ToastUtil.showToast("验证码已发送");
								Message msg = handler.obtainMessage();
								msg.what = 1;
								msg.arg1 = 60;
								handler.sendMessage(msg);
							} else {
								if (!TextUtils.isEmpty(js
										.getString("message"))) {
									ToastUtil.showToast(js
											.getString("message"));
								} else {
									ToastUtil.showToast("获取验证码失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void registe() {
		String account = accountEt.getText().toString();
		String regcode = regcodeEt.getText().toString();
		String password = passwordEt.getText().toString();
		// The checks run in order, so only the first missing field is reported. The password is
		// not checked here.
		if (TextUtils.isEmpty(account)) {
			ToastUtil.showToast("请输入手机号码");
		} else if (TextUtils.isEmpty(regcode)) {
			ToastUtil.showToast("请输入验证码");
		} else {
			userRegister(account, regcode, password);
		}
	}

	/**
	 * 手机号码注册
	 */
	private void userRegister(String account, String regcode, String pwd) {
		String url = Constants_server.serverpath
				+ "/app/registerkylin.action";
		AjaxParams params = new AjaxParams();
		params.put("smscode", regcode);
		params.put("mobile", account);
		// The password is hashed before it is sent. The hash is final so the anonymous callback
		// can store it in LoginInfo.
		final String passwordMd5 = MD5.encryption(pwd);
		params.put("passd", passwordMd5);
		XRFinalHttp.getInstance().post(url, params,
				new ToothAjaxCallBack("", context, true, url) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject js = new JSONObject(response.toString());
							if (js.getString("status").equals("0")) {
								ToastUtil.showToast("注册成功");
								// The member record arrives as a JSON string under res.member and
								// is parsed with fastjson into MemberInfo.
								MemberInfo memberInfo = JSON.parseObject(js
										.getJSONObject("res")
										.getString("member"), MemberInfo.class);
								LoginInfo userInfo = new LoginInfo();
								userInfo.setMemberid(memberInfo.getId());
								userInfo.setMembermobile(memberInfo.getMobile());
								// This value is read again from the password box at response time,
								// not taken from pwd.
								userInfo.setMemberpwd(passwordEt.getText()
										.toString());
								userInfo.setToken(memberInfo.getToken());
								userInfo.setMemberusername(memberInfo
										.getUsername());
								userInfo.setPasswordMd5(passwordMd5);
								wApplication.setLoginInfo(userInfo);
								wApplication.setToken(userInfo.getToken());
								// getUserInfo sends the token stored just above as a header, so
								// these calls must keep this order.
								getUserInfo(userInfo.getMemberid());
							} else {
								// optString returns an empty string when message is missing, which
								// falls through to the default failure toast.
								if (!TextUtils.isEmpty(js.optString("message"))) {
									ToastUtil.showToast(js.optString("message"));
								} else {
									ToastUtil.showToast("注册失败");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});
	}

	private void getUserInfo(String memberid) {
		String url = Constants_server.serverpath
				+ "/app/member/edit.action?memberid=" + memberid;
		// The header is added on the shared FinalHttp instance from the application, not on this
		// request alone.
		finalHttp.addHeader("token", wApplication.getToken());
		finalHttp.get(url, new ToothAjaxCallBack("", context, true, url) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					// An empty body shows a generic failure toast. A status of either "0" or
					// "true" counts as success.
					if (!response.toString().isEmpty()) {
						JSONObject js = new JSONObject(response.toString());
						if (js.getString("status").equals("0")
								|| js.getString("status").equals("true")) {
							JSONArray retArr = js.getJSONArray("res");
							// Only the first element of res is used. An empty array does nothing,
							// so the user stays on this screen with the login info already stored.
							if (retArr.length() > 0) {
								WeddingUserInfo userInfo = JSON.parseObject(retArr.get(0)
										.toString(), WeddingUserInfo.class);
								wApplication.setUserInfo(userInfo);
								// The broadcast is sent before the main screen starts, so any
								// receivers registered for FINISH_ACTIVITY can react first.
								Intent intentt = new Intent(
										Exit_loginActivity.FINISH_ACTIVITY);
								sendBroadcast(intentt);
								IntentUtil.startIntent(UserRegistActivity.this.context, ViewpagerFrament.class);
								UserRegistActivity.this.finish();
							}

						} else {
							ToastUtil.showToast(js.getString("message"));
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

	/**
	 * Assigned in onCreate. The click handler and the network callbacks use it, so they rely on
	 * onCreate having run.
	 */
	private Handler handler;
}
