/*
 * Adds or edits a cash-gift record with a friend's name, an amount and an optional note. An int
 * extra "list" equal to 1 selects edit mode: the LiJinItem from "listdata" fills the form and
 * supplies the record id. lj_tijiao checks the name and amount, then calls update_lijin or
 * addlijin. Both post to the same create endpoint, differing only in "type" and the added id. On a
 * "0" or "true" status each shows a toast, returns result code 1 and finishes.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.LiJinItem;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class AddLijinActivity extends BaseActivity {
	@ViewInject(id=R.id.lj_name)
	EditText lj_name;
	@ViewInject(id=R.id.lijin_money)
	EditText lj_money;
	@ViewInject(id=R.id.content)
	EditText content;
	@ViewInject(id=R.id.top_title)
	TextView top_title;
	/**
	 * Mode flag: 1 means edit, and any other value, including the default 0 when the extra is
	 * missing, means add.
	 */
	int listin;
	/**
	 * Set only in edit mode. update_lijin reads its id, which is why lj_tijiao calls update_lijin
	 * only when listin is 1.
	 */
	LiJinItem liJinMel;

	public AddLijinActivity() {
		super(R.layout.addlijin);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listin=this.getIntent().getIntExtra("list", 0);
		if(listin==1){
			liJinMel=(LiJinItem) this.getIntent().getSerializableExtra("listdata");
			lj_name.setText(liJinMel.getFriendname());
			lj_money.setText(liJinMel.getMoney());
			content.setText(liJinMel.getContent());
			top_title.setText("修改礼金账单");
		}else{
			top_title.setText("添加礼金账单");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling and plays the push_right_out animation as the
		// screen leaves.
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

	public void lj_tijiao(View v) {
		String name = lj_name.getText().toString();
		String money = lj_money.getText().toString();
		// The name is checked before the amount. The note is optional and may be sent empty.
		if (name.equals("")) {
			ToastUtil.showToast("姓名不能为空！");
		} else if (money.equals("")) {
			ToastUtil.showToast("金额不能为空！");
		} else {
			if(listin==1){
				update_lijin();
			}else{
				addlijin();
			}
		}
	}
	private void addlijin() {
		String url = Constants_server.serverpath
				+ "/app/cashgift/create.action";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("friendname", lj_name.getText().toString());
		ajaxParams.put("money", lj_money.getText().toString());
		ajaxParams.put("content", content.getText().toString());
		// "add" and "update" tell the shared endpoint which operation to perform.
		ajaxParams.put("type", "add");
		// The token header is set on the shared client instance before the request is sent.
		XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
		finalHttp.post(url, ajaxParams, new ToothAjaxCallBack("", context,
				true) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String status = jsonObject.getString("status");
					if (status.equals("0") || status.equals("true")) {
						ToastUtil.showToast("添加成功！");
							AddLijinActivity.this.setResult(1);
							AddLijinActivity.this.finish();
					} else {
						String message = jsonObject.getString("message");
						ToastUtil.showToast(message);
					}

				} catch (Exception e) {
						e.printStackTrace();
				}

			}
		});
	}
	private void update_lijin(){
		String url = Constants_server.serverpath
				+ "/app/cashgift/create.action";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("friendname", lj_name.getText().toString());
		ajaxParams.put("money", lj_money.getText().toString());
		ajaxParams.put("content", content.getText().toString());
		// The id of the item being edited, so the server updates that record instead of adding a
		// new one.
		ajaxParams.put("id", liJinMel.getId());
		ajaxParams.put("type", "update");
		XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
		finalHttp.post(url, ajaxParams, new ToothAjaxCallBack("", context,
				true) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String status = jsonObject.getString("status");
					// Same success rule as addlijin: a status of "0" or "true".
					if (status.equals("0") || status.equals("true")) {
						ToastUtil.showToast("修改成功！");
						AddLijinActivity.this.setResult(1);
						AddLijinActivity.this.finish();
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
