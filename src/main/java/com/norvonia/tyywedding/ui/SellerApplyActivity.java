/*
 * Validates three form fields and posts them, with the user's token, to the company-registration
 * endpoint. submit is the entry point: it stops at the first empty field with a toast. Otherwise
 * apply sends the request, and the callback either moves on to the status screen or shows the
 * server's message.
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 商家入驻申请
 * Sends the company name, category and contact phone. On success SellerStatusActivity opens
 * with "isApply", which tells the user the application is being reviewed.
 */
public class SellerApplyActivity extends BaseActivity {
	@ViewInject(id = R.id.companyname)
	EditText companyname;
	@ViewInject(id = R.id.categroy)
	EditText categroy;
	@ViewInject(id = R.id.mobile)
	EditText mobile;

	public SellerApplyActivity() {
		super(R.layout.activity_seller_apply);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void backfinish(View v) {
		finish();
	}

	public void submit(View v) {
		// Fields are checked in order and only the first empty one is reported; a value made only
		// of spaces is not empty here and passes.
		if (companyname.getText().toString().equals("")) {
			ToastUtil.showToast("请填写商家名称！");
		} else if (categroy.getText().toString().equals("")) {
			ToastUtil.showToast("请填写商家类别！");
		} else if (mobile.getText().toString().equals("")) {
			ToastUtil.showToast("请填写联系电话！");
		} else {
			apply();
		}
	}

	private void apply() {
		String url = Constants_server.serverpath + "/app/memberregcompany/create.action";
		AjaxParams params = new AjaxParams();
		params.put("companyname", companyname.getText().toString());
		params.put("categroy", categroy.getText().toString());
		params.put("mobile", mobile.getText().toString());
		// The token is added to the shared XRFinalHttp instance before the post, so the request
		// goes out with the current login token.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o);
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						Intent intent = new Intent(context, SellerStatusActivity.class);
						intent.putExtra("isApply", true);
						startActivity(intent);
						// Finishing the form means Back from the status screen does not return to
						// it.
						finish();
					} else {
						// Any other status shows the server's "message" and keeps the form open
						// for another try.
						ToastUtil.showToast(js.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
