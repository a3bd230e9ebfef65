/*
 * Changes the login password through the view callback tijiao. Both fields must be non-empty; a
 * missing session token then opens LoginActivity instead of sending anything. With a token it
 * posts the current and new passwords as typed, plus the token. Status "true" counts as success
 * and closes the screen; either way the server's message is toasted.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.IntentUtil;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class Change_loginpwdActivity extends BaseActivity {
	@ViewInject(id = R.id.c_yuanpassword)
	EditText c_yuanpassword;
	@ViewInject(id = R.id.c_password)
	EditText c_password;

	public Change_loginpwdActivity() {
		super(R.layout.change_loginpwd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

	public void tijiao(View v) {
		final String yuanmima = c_yuanpassword.getText().toString();
		final String mima = c_password.getText().toString();
		if (yuanmima.equals("")) {
			ToastUtil.showToast("原密码不能为空！");
		}else if(mima.equals("")){
			ToastUtil.showToast("密码不能为空！");
		}
		else {
			// This only redirects to login; the form keeps its input and the request is not
			// retried afterwards.
			if (wApplication.getToken() == null) {

				IntentUtil.startIntent(context, LoginActivity.class);
			} else {
				String url = Constants_server.serverpath
						+ "/app/member/password/update.action";
				AjaxParams ja = new AjaxParams();
				ja.put("currentPassword", yuanmima);
				ja.put("password", mima);
				ja.put("token", wApplication.getToken());

				finalHttp.post(url, ja, new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject js = new JSONObject(response.toString());
							// Unlike ChangePasswordActivity, success here is the string "true",
							// not "0".
							if (js.getString("status").equals("true")) {
								ToastUtil.showToast(js.getString("message").toString());
								Change_loginpwdActivity.this.finish();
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
}
