/*
 * Registration screen. It takes the phone number, verification code and code id passed in by the
 * previous screen, fetches an RSA public key, and posts the new account as JSON. onCreate wires
 * focus highlights and clear-icon toggles and starts a one-second timer whose messages let the
 * handler enable the register button. It then requests the key into pk. regist validates the
 * fields and encrypts the password with pk. On a "true" status it finishes and broadcasts
 * ExitActivity.FINISH_ACTIVITY. onDestroy cancels the timer.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.RSAUtils;
import com.norvonia.tyywedding.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

	private EditText phone;
	private EditText password;
	private EditText password2;
	private ImageView delete1, delete2,delete3;
	private Button btn_regist;
	private RelativeLayout re_relate,re_relate2,re_relate3;
	/**
	 * pk holds the server's public key, and jm_mima the encrypted password. yanzhengma and yzm_id
	 * come from the intent extras "coad" and "captchaId".
	 */
	String pk;
	String jm_mima;
	String yanzhengma;
	String yzm_id;

	public RegistActivity() {
		super(R.layout.regist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btn_regist = (Button) findViewById(R.id.regist_btn);
		phone = (EditText) findViewById(R.id.re_uname);
		password = (EditText) findViewById(R.id.mima);
		password2 = (EditText) findViewById(R.id.re_mima);
		re_relate = (RelativeLayout) findViewById(R.id.regist_relate);
		re_relate2 = (RelativeLayout) findViewById(R.id.re_relate2);
		re_relate3 = (RelativeLayout) findViewById(R.id.re_relate3);
		delete1 = (ImageView) findViewById(R.id.delete_1);
		delete2 = (ImageView) findViewById(R.id.delete_2);
		delete3 = (ImageView) findViewById(R.id.delete_3);
		// Prefills the phone field from the previous screen; if the extra is missing, setText
		// receives null and the field shows as empty.
		String mobile = getIntent().getStringExtra("phone");
		phone.setText(mobile);
		focusevent();
		// The first tick comes after one second, then one every second until onDestroy cancels the
		// timer.
		timer.schedule(task, 1000, 1000);

		yanzhengma = getIntent().getStringExtra("coad");
		yzm_id = getIntent().getStringExtra("captchaId");
		// The key arrives asynchronously, and regist reads pk only when the user submits.
		get_public_key();
	}

	/**
	 * 获取公钥
	 */
	private void get_public_key() {
		String url = Constants_server.serverpath
				+ "/app/common/public_key.action";
		finalHttp.get(url, new ToothAjaxCallBack("", context, true) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					System.out.println("====" + js);
					// If the reply lacks "pk", the exception is swallowed and pk keeps its
					// previous value.
					pk = js.getString("pk");

				} catch (Exception e) {

				}
			}

		});
	}

	/**
	 * 获取焦点监听
	 */
	private void focusevent() {
		// Each field swaps its surrounding RelativeLayout to the red-bordered background while it
		// has focus, and back to the plain one when focus leaves.
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean focus) {
				if (focus) {
					re_relate
							.setBackgroundResource(R.drawable.cirle_white_kuangred);
				} else {
					re_relate.setBackgroundResource(R.drawable.cirle_white_kuang);
				}
			}
		});
		password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean focus) {
				if (focus) {
					re_relate2
							.setBackgroundResource(R.drawable.cirle_white_kuangred);
				} else {
					re_relate2.setBackgroundResource(R.drawable.cirle_white_kuang);
				}
			}
		});
		password2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean focus) {
				if (focus) {
					re_relate3
							.setBackgroundResource(R.drawable.cirle_white_kuangred);
				} else {
					re_relate3.setBackgroundResource(R.drawable.cirle_white_kuang);
				}
			}
		});
		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each field's clear icon is shown only while that field has text.
				if ("".equals(s.toString()))
					delete1.setVisibility(View.GONE);
				else
					delete1.setVisibility(View.VISIBLE);
			}
		});
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if ("".equals(s.toString()))
					delete2.setVisibility(View.GONE);
				else
					delete2.setVisibility(View.VISIBLE);
			}
		});
		password2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if ("".equals(s.toString()))
					delete3.setVisibility(View.GONE);
				else
					delete3.setVisibility(View.VISIBLE);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops its background thread, so no further ticks reach the handler
		// after the activity is gone.
		if (task != null) {
			timer.cancel();
			task.cancel();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}
	
	Timer timer = new Timer();
	/**
	 * run executes on the Timer's background thread, so it only posts a message and leaves all
	 * view changes to the handler.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {

			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);

		}
	};
	/*
	 * 定时器
	 */
	Handler handler = new Handler() {
		// The Handler is created on the main thread along with the activity, so this runs there
		// and may touch views. Each tick greys out and disables the button while the phone or
		// first password field is empty. The repeat field is not considered here; regist checks
		// it.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(phone.getText().toString().equals("") || password.getText().toString().equals("")){
					btn_regist.setBackgroundResource(R.drawable.cirle_grey_kuang);
					btn_regist.setClickable(false);
				}else{
					btn_regist.setBackgroundResource(R.drawable.cirle_red_kuang);
					btn_regist.setClickable(true);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	public void backfinish(View v) {
		finish();
	}

	/**
	 * 删除账号
	 * 
	 * @param v
	 */
	public void delete_account(View v) {
		if (!phone.getText().equals("")) {
			phone.setText("");
		}
	}

	/**
	 * 删除密码
	 * 
	 * @param v
	 */
	public void delete_password(View v) {
		// One method serves both password clear icons and tells them apart by the tapped view's
		// id.
		switch (v.getId()) {
		case R.id.delete_2:
			if (!password.getText().equals("")) {
				password.setText("");
			}
			break;
		case R.id.delete_3:
			if (!password2.getText().equals("")) {
				password2.setText("");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 注册
	 * 
	 * @param v
	 */
	public void regist(View v) {
		String mobile = phone.getText().toString();
		String mima = password.getText().toString();
		String mima2 = password2.getText().toString();

		// The checks run in order: phone, password, repeat, match. The first failure shows its
		// toast and returns before any request is built.
		if (mobile.equals("")) {
			ToastUtil.showToast("手机号不能为空！");
			return;
		} else {
			if (mima.equals("")) {
				ToastUtil.showToast("密码不能为空！");
				return;
			} else {
				if (mima2.equals("")) {
					ToastUtil.showToast("请再次输入密码！");
					return;
				} else {
					if (!mima.equals(mima2)) {
						ToastUtil.showToast("两次密码输入不一致！");
						return;
					} 
				}
			}
		}
		String url = Constants_server.serverpath + "/app/register.action";
		JSONObject js = null;
		// If encryption or a put throws, the request is not sent.
		try {
			// Only the password is encrypted, using the fetched key through RSAUtils.jiami. The
			// username and captcha fields go as plain JSON strings.
			jm_mima = RSAUtils.jiami(pk, mima);
			js = new JSONObject();
			js.put("username", mobile);
			js.put("password", jm_mima);
			js.put("captcha", yanzhengma);
			js.put("captchaId", yzm_id);

		} catch (Exception e) {
			return;
		}

		StringEntity entity = null;
		try {
			entity = new StringEntity(js.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The JSON text is posted as the body with content type application/json.
		finalHttp.post(url, entity, "application/json",
				new ToothAjaxCallBack("", context, true) {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							// An empty body shows a generic failure toast. Otherwise the server's
							// "message" is shown whether or not the status is "true".
							if (!o.toString().isEmpty()) {
								JSONObject js = new JSONObject(o.toString());
								System.out.println("==============" + js);
								if (js.getString("status").equals("true")) {
									ToastUtil.showToast(js
											.getString("message"));
									// After finishing, the FINISH_ACTIVITY broadcast is sent so
									// that receivers registered for that action can react to the
									// completed registration.
									finish();
									Intent intent = new Intent(
											ExitActivity.FINISH_ACTIVITY);
									sendBroadcast(intent);
								} else {
									ToastUtil.showToast(js
											.getString("message"));
								}
							} else {
								ToastUtil.showToast("失败！");
							}

						} catch (Exception e) {

						}
					}

				});

	}

}
