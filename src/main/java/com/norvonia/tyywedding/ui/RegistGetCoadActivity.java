/*
 * Collects a phone number, asks the server to send a verification code to it, and then opens
 * RegistActivity with the phone, the typed code and the captcha id from the server's reply. From
 * onCreate, a timer posts a message every second, and the handler enables or disables the code
 * button depending on whether the phone field has text. The captchaId field is the shared state:
 * getyzm fills it from a successful reply, and zhuce reads it later, so it stays empty until a
 * request succeeds. onDestroy cancels the timer and unregisters the finish broadcast that onCreate
 * registered.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegistGetCoadActivity extends BaseActivity {
	private Button btn_getyzm, btn_regist;
	private EditText phone,yam_coad;
	private RelativeLayout re_relate;
	private ImageView delete1;
	private ExitActivity exitActivity;

	public RegistGetCoadActivity() {
		super(R.layout.registgetcoad);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btn_getyzm = (Button) findViewById(R.id.btn_getyzm);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		phone = (EditText) findViewById(R.id.re_account);
		yam_coad = (EditText) findViewById(R.id.yam_coad);
		re_relate = (RelativeLayout) findViewById(R.id.regist_relate);
		delete1 = (ImageView) findViewById(R.id.delete2);

		// The highlighted border is drawn on the layout around the phone field rather than on the
		// field itself, and it follows the field's focus.
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean focus) {
				if (focus) {
					re_relate.setBackgroundResource(R.drawable.cirle_white_kuangred);
				} else {
					re_relate.setBackgroundResource(R.drawable.cirle_white_kuang);
				}
			}
		});

		exitActivity = new ExitActivity(this, this);
		// Lets another screen close this one through a finish broadcast; onDestroy must unregister
		// it to undo this call.
		exitActivity.registBroad(ExitActivity.FINISH_ACTIVITY);
		// First tick after one second, then one per second. The run method executes on the timer's
		// own thread, so it posts to the handler instead of touching views directly.
		timer.schedule(task, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		exitActivity.unregistBroad();
		// Both are cancelled so that no queued tick can reach the handler after the views are
		// gone.
		if (task != null) {
			timer.cancel();
			task.cancel();
		}
	}
	Timer timer = new Timer();
	/**
	 * Built when the activity is constructed, before onCreate schedules it. A TimerTask can be
	 * scheduled once only, which matches the single schedule call.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			// The handler only reacts to what == 1.
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	// Enables the code button only while a phone number is entered
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (!phone.getText().toString().equals("")) {
					btn_getyzm.setBackgroundResource(R.drawable.cirle_red_kuang);
					btn_getyzm.setClickable(true);
				} else {
					btn_getyzm.setBackgroundResource(R.drawable.cirle_grey_kuang);
					btn_getyzm.setClickable(false);
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

	public void delete_account(View v) {
		if (!phone.getText().equals("")) {
			phone.setText("");
		}
	}

	String coad = "";
	/**
	 * Empty until a code request succeeds; zhuce sends whatever value it holds at that moment.
	 */
	String captchaId = "";
	@SuppressLint("NewApi")
	public void getyzm(View v) {
		String mobile = phone.getText().toString();
		if(mobile.equals("")){
			ToastUtil.showToast("手机号不能为空！");
		}else{
		// The request leaves captchaId blank; the server returns the id that pairs with the code
		// it sends.
		String url = Constants_server.serverpath + "/app/common/text/captcha.action?captchaId=&mobile="
				+ mobile;
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, true) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					if (!o.toString().isEmpty()) {
						JSONObject js = new JSONObject(o.toString());
						// The status arrives as a string and is compared with "true". Both
						// branches show the server's own message, but only success stores the id.
						if (js.getString("status").equals("true")) {
							captchaId = js.getString("captchaId");
							ToastUtil.showToast(js.getString("message"));
						} else {
							ToastUtil.showToast(js.getString("message"));
						}
					} else {
						ToastUtil.showToast("发送验证码失败！");
					}
				} catch (Exception e) {
				}
			}
		});
		}

	}
	/**
	 * Checks the phone first and then the code, so only the first missing field is reported. The
	 * code itself is not checked here; it travels on to the next screen.
	 */
	public void zhuce(View v) {
		String p = phone.getText().toString();
		String m = yam_coad.getText().toString();
		if(p.equals("")){
			ToastUtil.showToast("手机号不能为空！");
		}else if(m.equals("")){
			ToastUtil.showToast("验证码不能为空！");
		}else{
		Intent intent = new Intent(context, RegistActivity.class);
		intent.putExtra("phone", p);
		intent.putExtra("coad", yam_coad.getText().toString());
		intent.putExtra("captchaId", captchaId);
		startActivity(intent);
		}
	}
}
