/*
 * Edits an existing contact. The screen is filled from the launching intent's name and phone
 * extras. After checking that both fields are non-empty, it posts them with the intent's id to the
 * receiver update action. When "status" is "true" it returns result code 1 and finishes; otherwise
 * it shows the server's message.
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

public class UpdateContactActivity extends BaseActivity{

	public UpdateContactActivity() {
		// Passes the addcontact layout to the base class.
		super(R.layout.addcontact);
	}
	@ViewInject(id = R.id.c_phone)
	EditText cphone;
	@ViewInject(id = R.id.c_name)
	EditText cname;
	@ViewInject(id = R.id.title)
	TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String Name = getIntent().getStringExtra("name");
		String Phone = getIntent().getStringExtra("phone");
		cphone.setText(Phone);
		cname.setText(Name);
		title.setText("修改联系人");
	}
	
	public void addContact(View v){
		if(cphone.getText().toString().equals("")){
			ToastUtil.showToast("联系电话不能为空！");
		}else if(cname.getText().toString().equals("")){
			ToastUtil.showToast("联系人姓名不能为空！");
		}else{
			String url = Constants_server.serverpath+"/app/member/receiver/update.action";
			AjaxParams params = new AjaxParams();
			// The launching intent must carry an "id" extra; calling toString on a missing one
			// throws.
			params.put("id", getIntent().getStringExtra("id").toString());
			params.put("phone", cphone.getText().toString());
			params.put("consignee", cname.getText().toString());
			// isDefault is sent as "false" on every update.
			params.put("isDefault", "false");
			params.put("token", wApplication.getToken());
			finalHttp.post(url, params, new ToothAjaxCallBack("", context, true, url) {
				@Override
				@SuppressLint("NewApi")
				public void onSuccess(String o) {
					super.onSuccess(o);
					// Parse errors are dropped silently, so a malformed reply neither closes the
					// screen nor shows a message.
					try {
						JSONObject js = new JSONObject(o.toString());
						if (js.getString("status").equals("true")) {
							// The intent only carries the result back; ContactActivity is not
							// started.
							Intent intent = new Intent(UpdateContactActivity.this.context, ContactActivity.class);
							UpdateContactActivity.this.setResult(1, intent);
							UpdateContactActivity.this.finish();
						} else {
							ToastUtil.showToast(js.getString("message"));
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
}
