/*
 * Adds a contact name and phone number, either typed in or picked from ContactListActivity. The
 * import button starts that list for a result, and onActivityResult copies back its "name" and
 * "phone" extras. addContact checks both fields and posts them to the receiver save endpoint as a
 * non-default entry, with the token sent as a form parameter. On a "true" status it returns result
 * code 1 and finishes.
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
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 添加联系人
 */
public class AddContactActivity extends BaseActivity {
	@ViewInject(id = R.id.c_name)
	EditText cname;
	@ViewInject(id = R.id.c_phone)
	EditText cphone;
	@ViewInject(id = R.id.daoru)
	TextView daoru;

	/**
	 * Supplies this screen's layout resource to BaseActivity.
	 */
	public AddContactActivity() {
		super(R.layout.addcontact);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		daoru.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddContactActivity.this,
						ContactListActivity.class);
				// Request code 1. onActivityResult checks only the result code, not this request
				// code.
				startActivityForResult(intent, 1);

			}
		});
	}

	public void addContact(View v) {
		// The phone is checked before the name, so when both are empty only the phone message
		// appears.
		if (cphone.getText().toString().equals("")) {
			ToastUtil.showToast("联系电话不能为空！");
		} else if (cname.getText().toString().equals("")) {
			ToastUtil.showToast("联系人姓名不能为空！");
		} else {
			String url = Constants_server.serverpath+ "/app/member/receiver/save.action";
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("phone", cphone.getText().toString());
			ajaxParams.put("consignee", cname.getText().toString());
			ajaxParams.put("isDefault", "false");
			// This screen sends the token as a form parameter, not as a header.
			ajaxParams.put("token", wApplication.getToken());
			finalHttp.post(url, ajaxParams, new ToothAjaxCallBack("", context,
					true) {
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						JSONObject jsonObject = new JSONObject(response
								.toString());
						String status = jsonObject.getString("status");
						// Only the exact text "true" is success; any other status shows the
						// server's message.
						if (status.equals("true")) {
							Intent intent = new Intent(AddContactActivity.this.context,
									ContactActivity.class);
							// Result code 1 tells the caller that the save worked.
							AddContactActivity.this.setResult(1, intent);
							AddContactActivity.this.finish();
						} else {
							String message = jsonObject.getString("message");
							ToastUtil.showToast(message);
						}
					} catch (Exception e) {
					}

				}
			});
		}
	}

	public void backfinish(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the result code is 1, data and its extras must be non-null, or this line throws.
		if (resultCode == 1) {
			Bundle bundle = data.getExtras();
			String name = bundle.getString("name");
			String phone = bundle.getString("phone");

			cname.setText(name);
			cphone.setText(phone);
		}
	}

}
