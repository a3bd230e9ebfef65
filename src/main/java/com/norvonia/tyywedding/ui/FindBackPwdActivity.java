/*
 * Lets a user reset a forgotten password on one screen, using a phone number, an SMS code and a
 * new password. The get-code view posts to the SMS endpoint with type 2 and, on status 0, starts a
 * 60-second countdown shown on that same view through the handler. The submit button checks that
 * all three fields are filled, then posts the mobile number, the SMS code and the encrypted
 * password; status 0 closes the screen. Both requests go through the shared XRFinalHttp client.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.MD5;

import cz.msebera.android.httpclient.util.TextUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class FindBackPwdActivity extends Activity implements
		View.OnClickListener {
	private static final Logger logger = new Logger(FindBackPwdActivity.class);

	private Handler handler;
	private TextView getcode;
	private EditText accountEt;
	private EditText regcodeEt;
	private EditText passwordEt;

	private String logintype;
	private String openid;
	public Context context;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_findback_pwd);
		context = this;
		wApplication = WeddingApplication.getInstance();
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		Button btn_login = (Button) findViewById(R.id.btn_login);
		getcode = (TextView) findViewById(R.id.getcode);
		accountEt = (EditText) findViewById(R.id.account);
		regcodeEt = (EditText) findViewById(R.id.regcode);
		passwordEt = (EditText) findViewById(R.id.password);
		btn_login.setOnClickListener(this);
		getcode.setOnClickListener(this);
		// 验证码倒计时：每秒更新一次按钮文字
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// Each message carries the seconds left. The handler shows them, then posts
					// the value minus one after 1000 ms. Starting from 60, the view shows 60秒 down
					// to 1秒, and the message carrying 0 sets the text to 重新获取 and ends the chain.
					int s = msg.arg1;
					if (s > 0) {
						getcode.setText(s + "秒");
						Message msg2 = handler.obtainMessage();
						msg2.what = 1;
						// The pre-decrement makes the next message carry one second less.
						msg2.arg1 = --s;
						handler.sendMessageDelayed(msg2, 1000);
					} else {
						getcode.setText("重新获取");
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void backfinish(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode:
			String account = accountEt.getText().toString();
			if (TextUtils.isEmpty(account)) {
				ToastUtil.showToast("请输入手机号码");
				return;
			} else {
				getRegCode(account);
			}
			break;
		case R.id.btn_login: {
			findBackPwd();
		}
			break;

		default:
			break;
		}

	}

	private void getRegCode(String account) {
		String url = Constants_server.serverpath + "/app/sendsms.action";
		AjaxParams params = new AjaxParams();
		params.put("mobile", account);
		params.put("type", "2");
		XRFinalHttp.getInstance().post(url, params,
				new ToothAjaxCallBack("", context, true, url) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// Only status 0 starts the countdown; any other status shows a failure
							// toast, and a parse error only prints the stack trace.
							if (js.getString("status").equals("0")) {
								ToastUtil.showToast("验证码已发送");
								Message msg = handler.obtainMessage();
								msg.what = 1;
								msg.arg1 = 60;
								handler.sendMessage(msg);
							} else {
								ToastUtil.showToast("获取验证码失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	private void findBackPwd() {
		final String account = accountEt.getText().toString();
		final String regcode = regcodeEt.getText().toString();
		final String password = passwordEt.getText().toString();
		// Fields are checked in screen order and the first empty one is reported; no request is
		// sent until all three are filled.
		if (TextUtils.isEmpty(account)) {
			ToastUtil.showToast("请输入手机号码");
		} else if (TextUtils.isEmpty(regcode)) {
			ToastUtil.showToast("请输入验证码");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast("请输入新密码");
		} else {
			findBack(account, regcode, password);
		}
	}

	private void findBack(String account, String regcode, String password) {
		String url = Constants_server.serverpath + "/app/findMemberPwd.action";
		AjaxParams params = new AjaxParams();
		params.put("smscode", regcode);
		params.put("mobile", account);
		// The password is sent as the output of MD5.encryption, not as typed.
		params.put("password", MD5.encryption(password));
		XRFinalHttp.getInstance().post(url, params,
				new ToothAjaxCallBack("", context, true, url) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// On status 0 the screen closes after the toast; any other status
							// leaves it open with no message.
							if (js.getString("status").equals("0")) {
								ToastUtil.showToast("密码已重新设定");
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}
}
