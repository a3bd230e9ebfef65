/*
 * Fetches one HTML text from the server and shows it in a TextView. By default it requests the
 * CHANGINTOINFO keycode. Non-empty "title" and "url" intent extras replace the top-bar title and
 * the request URL before getdata runs. getdata sends the token header and renders res.content with
 * Html.fromHtml.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;

import cz.msebera.android.httpclient.util.TextUtils;

import org.json.JSONObject;

public class LimitDescActivity extends Activity {

	private TextView content;
	/**
	 * Default request, used when the intent carries no non-empty "url".
	 */
	private String url = Constants_server.serverpath
			+ "/app/companyprotocol/keycode.action?keycode=CHANGINTOINFO";

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_limit_desc);
		
		content = (TextView) findViewById(R.id.content);
		TextView topbar_title = (TextView) findViewById(R.id.topbar_title);
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		if(!TextUtils.isEmpty(title)) {
			topbar_title.setText(title);
		}
		// Must come before getdata, which reads the url field.
		if(!TextUtils.isEmpty(url)) {
			this.url = url;
		}
		getdata();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void backfinish(View v) {
		finish();
	}
	

	/**
	 * 获取详情数据
	 */
	private void getdata() {
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());// 接口需要token
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", this,
				true) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					System.out.println("====" + t.toString());
					JSONObject js = new JSONObject(t.toString());
					// Either "0" or "true" counts as success; any other status leaves the text
					// empty.
					if (js.getString("status").equals("0")
							|| js.getString("status").equals("true")) {// 正常获取数据

						JSONObject jso = js.getJSONObject("res");
						
						// res.content is HTML markup, so Html.fromHtml turns it into styled text
						// rather than showing raw tags.
						content.setText(Html.fromHtml(jso.getString("content")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
