/*
 * Edits the member nickname, with the field prefilled from the "name" extra. Tapping save passes a
 * double-tap guard and an empty check, then sends the name and session token to the member update
 * endpoint. On status "0" it toasts, returns the new name under "newname" with result code 1 and
 * closes; any other status shows the server's message.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.ClickTools;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ChangeNickNameActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.save)
	private TextView save;

	@ViewInject(id = R.id.name)
	private EditText name;

	public ChangeNickNameActivity() {
		super(R.layout.changename);

	}

	String nickname;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("填写昵称");
		nickname = getIntent().getStringExtra("name");
		if (nickname == null) {
			name.setHint("请填写昵称");
		} else {
			name.setText(nickname);
		}
		save.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// isFastDoubleClick filters repeated taps so one edit sends one request.
		if (!ClickTools.isFastDoubleClick()) {
			// Only an exactly empty string is rejected; a name made only of spaces passes.
			if (name.getText().toString().equals("")) {
				ToastUtil.showToast("您还未填写昵称！");
			} else {
				update_name();
			}

		}
	}

	private void update_name() {
		String Name = name.getText().toString();
		AjaxParams params = new AjaxParams();
		try {
			params.put("name", new String(Name.getBytes("GB2312"), "UTF-8"));
			// The name travels URL-encoded as UTF-8 in the query string, together with the token.
			url = Constants_server.serverpath
					+ "/app/member/update.action?name=" + URLEncoder.encode(Name, "UTF-8") + "&token="
					+ wApplication.getToken();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		finalHttp.post(url, new ToothAjaxCallBack("", context, true) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// A response that is not JSON or lacks status leaves the screen open with no
				// message.
				try {
					JSONObject js = new JSONObject(response.toString());
					if (js.getString("status").equals("0")) {
						ToastUtil.showToast("提交成功！");
						Intent intent = new Intent(ChangeNickNameActivity.this,
								Edit_personInfoActivity.class);
						intent.putExtra("newname", name.getText().toString());
						// Result code 1, not RESULT_OK, so the caller must check for 1 to read
						// newname.
						setResult(1, intent);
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
