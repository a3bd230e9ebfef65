/*
 * Collects a feedback text and one of five advice types, and posts them to the member advice add
 * endpoint. The five check boxes are made to act as a single-choice group in onCheckedChanged,
 * which also records the chosen type code in advicetype. fankui reads that field and the text at
 * submit time. On a success status it sets result 1 and finishes, which makes FeedbackActivity
 * reload its list.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class FeedbackAddActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	private CheckBox advicetype_check1,advicetype_check2,advicetype_check3,advicetype_check4,advicetype_check5;
	@ViewInject(id = R.id.topbar_add)
	TextView topbar_add;
	@ViewInject(id = R.id.content)
	EditText content;
	/**
	 * Type code sent with the submission; it stays null until a box is checked, and unchecking a
	 * box keeps the last code.
	 */
	private String advicetype;
	/**
	 * Passes this screen's layout id to BaseActivity.
	 */
	public FeedbackAddActivity() {
		super(R.layout.activity_feedback_add);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		advicetype_check1 = (CheckBox) findViewById(R.id.advicetype_check1);
		advicetype_check2 = (CheckBox) findViewById(R.id.advicetype_check2);
		advicetype_check3 = (CheckBox) findViewById(R.id.advicetype_check3);
		advicetype_check4 = (CheckBox) findViewById(R.id.advicetype_check4);
		advicetype_check5 = (CheckBox) findViewById(R.id.advicetype_check5);
		// content is reassigned to the context_et view, and that view is where fankui reads the
		// text from.
		content = (EditText) findViewById(R.id.context_et);
		advicetype_check1.setOnCheckedChangeListener(this);
		advicetype_check2.setOnCheckedChangeListener(this);
		advicetype_check3.setOnCheckedChangeListener(this);
		advicetype_check4.setOnCheckedChangeListener(this);
		advicetype_check5.setOnCheckedChangeListener(this);
		topbar_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fankui();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}
	
	//意见反馈
	private void fankui(){
		String nr = content.getText().toString();
		// Only a completely empty string is rejected; text of only spaces is sent.
		if(nr.equals("")){
			ToastUtil.showToast("您还没有填写反馈意见！");
		}else{
			AjaxParams params = new AjaxParams();
			params.put("content", nr);
			// fromtype is the fixed value "7" for every submission from this screen.
			params.put("fromtype", "7");
			params.put("advicetype", advicetype);
			// The token goes in the form body here, whereas FeedbackActivity sends it as a header.
			params.put("token", wApplication.getToken());
			String url = Constants_server.serverpath
					+ "/app/memberadvice/add.action";
			finalHttp.post(url, params, new ToothAjaxCallBack("", context, true) {
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(String o) {
					super.onSuccess(o);
					try {
						JSONObject js = new JSONObject(o.toString());
						if(js.getString("status").equals("0") || js.getString("status").equals("true")) {
							ToastUtil.showToast("提交成功！");
							// Result 1 is set before finish so that FeedbackActivity's
							// onActivityResult sees it and reloads page 1.
							FeedbackAddActivity.this.setResult(1);
					        finish();
						}else {
							// On a rejected submission the server's message is shown and the
							// screen stays open with the text kept.
							ToastUtil.showToast(js.getString("message"));
						}		
					} catch (Exception e) {
					}
				}
			});
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one box unchecks the other four. Those setChecked(false) calls re-enter this
		// method with isChecked false, which does nothing, so there is no loop. Example: checking
		// box 4 clears boxes 1, 2, 3 and 5 and sets advicetype to "sensitive".
		switch (buttonView.getId()) {
		case R.id.advicetype_check1:
			if (isChecked) {
				advicetype_check2.setChecked(false);
				advicetype_check3.setChecked(false);
				advicetype_check4.setChecked(false);
				advicetype_check5.setChecked(false);
				advicetype = "ad";
			}
			break;
		case R.id.advicetype_check2:
			if (isChecked) {
				advicetype_check1.setChecked(false);
				advicetype_check3.setChecked(false);
				advicetype_check4.setChecked(false);
				advicetype_check5.setChecked(false);
				advicetype = "lie";
			}
			break;
		case R.id.advicetype_check3:
			if (isChecked) {
				advicetype_check2.setChecked(false);
				advicetype_check1.setChecked(false);
				advicetype_check4.setChecked(false);
				advicetype_check5.setChecked(false);
				advicetype = "low";
			}
			break;
		case R.id.advicetype_check4:
			if (isChecked) {
				advicetype_check1.setChecked(false);
				advicetype_check2.setChecked(false);
				advicetype_check3.setChecked(false);
				advicetype_check5.setChecked(false);
				advicetype = "sensitive";
			}
			break;
		case R.id.advicetype_check5:
			if (isChecked) {
				advicetype_check1.setChecked(false);
				advicetype_check2.setChecked(false);
				advicetype_check3.setChecked(false);
				advicetype_check4.setChecked(false);
				advicetype = "other";
			}
			break;

		default:
			break;
		}
	}
}
