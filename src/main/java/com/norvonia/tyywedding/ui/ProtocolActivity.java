/*
 * Loads the agreement text from the server when the screen is created and shows it as rendered
 * HTML in the content view; the view stays empty until the request succeeds.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.Constants_server;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * The loan agreement opened from the loan form: HTML text of the company protocol LOANAGREEMENT.
 */
public class ProtocolActivity extends BaseActivity {
	@ViewInject(id = R.id.content)
	TextView content;

	public ProtocolActivity() {
		super(R.layout.activity_protocol);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = Constants_server.serverpath
				+ "/app/companyprotocol/keycode.action?keycode=LOANAGREEMENT";
		finalHttp.get(url, new ToothAjaxCallBack("", context, true, url) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject js = new JSONObject(t);
					// Either "0" or "true" counts as success; any other status, or a malformed
					// body caught below, leaves the view empty.
					if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
						content.setText(Html.fromHtml(js.getJSONObject("res").getString("content")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Takes a View so that a layout's android:onClick attribute can call it.
	 */
	public void backfinish(View v) {
		finish();
	}
}
