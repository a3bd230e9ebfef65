/*
 * Shows the member's check-in statistics and lets them check in. onCreate fetches the details
 * first. The check-in button is made visible only when the details reply has a status other than
 * "true". A successful check-in hides the button and fetches the details again, so the counts
 * refresh.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.ClickTools;
import com.norvonia.tyywedding.util.Constants_server;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class QianDaoInfoActivity extends BaseActivity {
	@ViewInject(id = R.id.qiandaoinfo)
	TextView qiandaoinfo;
	@ViewInject(id = R.id.qiandaobtn)
	Button qiandaobtn;

	public QianDaoInfoActivity() {
		super(R.layout.qiandao);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getdetail();
		qiandaobtn.setOnTouchListener(ClickTools.TouchDark);
		qiandaobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qiandao();
			}
		});
	}

	private void qiandao() {
		AjaxParams params = new AjaxParams();
		// The token is sent as a POST form field here, while the details request puts it in the
		// query string.
		params.put("token", wApplication.getToken());
		String url = Constants_server.serverpath + "/app/member/sign.action";
		finalHttp.post(url, params, new ToothAjaxCallBack("", context, true) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					// The button is hidden before the body is parsed, so it disappears on any
					// successful reply, even one that is not valid JSON.
					qiandaobtn.setVisibility(View.GONE);
					JSONObject js = new JSONObject(o.toString());
					// Reloading the details replaces the text with the updated counts.
					getdetail();
				} catch (Exception e) {

				}
			}

		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}
	
	/**
	 * 获取签到详情
	 */
	private void getdetail() {
		String url = Constants_server.serverpath+"/app/member/sign/detail.action?token="+wApplication.getToken();
		finalHttp.get(url,new ToothAjaxCallBack("", context, true) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js=new JSONObject(o.toString());
					// Only a status of exactly "true" fills the text. Any other status reveals the
					// check-in button. A parse error or a missing key leaves both the text and the
					// button as they were.
					if (js.getString("status").equals("true")) {
						js = js.getJSONObject("res");
						qiandaoinfo.setText("连续签到次数："+js.getString("count")+"\n\n总次数："+js.getString("allcount")+"\n\n上次签到时间："+js.getString("date"));
					}
					else {
						qiandaobtn.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					
				}
			}

		});		
	}

	/**
	 * Closes the screen without the slide-out animation that onBackPressed applies.
	 */
	public void backfinish(View v) {
		finish();
	}
}
