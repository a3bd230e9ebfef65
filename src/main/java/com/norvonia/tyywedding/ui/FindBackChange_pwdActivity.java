/*
 * Final step of a password reset. It takes the verification code, the captcha id and the phone
 * number from the launching intent, checks that the new password was entered twice the same, and
 * posts it to the forgot-password update endpoint. On success it closes itself and broadcasts
 * ExitActivity.FINISH_ACTIVITY.
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class FindBackChange_pwdActivity extends BaseActivity {
	@ViewInject(id = R.id.newpassword)
	private EditText newpassword;
	@ViewInject(id = R.id.re_newpassword)
	private EditText re_newpassword;
	/**
	 * Verification code read from the coad extra and sent as captcha.
	 */
	private String yanzhengma;
	private String yzm_id;

	public FindBackChange_pwdActivity() {
		super(R.layout.findchange_loginpwd);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yanzhengma = getIntent().getStringExtra("coad");
		yzm_id = getIntent().getStringExtra("captchaId");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

	/**
	 * The checks run in order: new password empty, repeat empty, then mismatch; only the first one
	 * that fails is reported.
	 */
	public void tijiao(View v) {

		String xinmima = newpassword.getText().toString();
		String remima = re_newpassword.getText().toString();
		if (xinmima.equals("")) {
			ToastUtil.showToast("密码不能为空！");
		} else if (remima.equals("")) {
			ToastUtil.showToast("请再次输入密码！");
		} else if (!xinmima.equals(remima)) {
			ToastUtil.showToast("两次输入密码不一致，请再次输入！");
		} else {

			// 换密码
			String url = Constants_server.serverpath + "/app/member/password/forgot/update.action";
			AjaxParams params = new AjaxParams();
			// The phone extra is read at submit time, not in onCreate.
			params.put("username", getIntent().getStringExtra("phone").toString());
			// The password is sent as typed, unlike FindBackPwdActivity, which passes it through
			// MD5.encryption.
			params.put("password", xinmima);
			params.put("captcha", yanzhengma);
			params.put("captchaId", yzm_id);
			
			finalHttp.post(url, params, new ToothAjaxCallBack("", context, true) {
				@Override
				public void onSuccess(String o) {
					super.onSuccess(o);
					try {
						JSONObject js = new JSONObject(o.toString());
						// Only "true" counts as success here; the server's message is shown in
						// either case.
						if (js.getString("status").equals("true")) {
							ToastUtil.showToast(js.getString("message").toString());
							FindBackChange_pwdActivity.this.finish();
							Intent intent = new Intent(ExitActivity.FINISH_ACTIVITY);
							sendBroadcast(intent);
						} else {
							ToastUtil.showToast(js.getString("message").toString());
						}

					} catch (Exception e) {
					}
				}
			});
		}
	}

}
