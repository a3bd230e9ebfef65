/*
 * Settings screen whose buttons open the password, feedback and about screens, plus a logout
 * action that clears the session and returns to ViewpagerFrament.
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.ViewpagerFrament;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.util.IntentUtil;

public class SettingActivity extends BaseActivity {
	/**
	 * The layout id is handed to BaseActivity here, so onCreate does not set the content view
	 * itself.
	 */
	public SettingActivity() {
		super(R.layout.setting);//取出布局文件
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
	public void settingClick(View v){
			// Dispatches on the clicked view's id; ids other than the three below do nothing.
			switch (v.getId()) {
			case R.id.modify_pwd:
				IntentUtil.startIntent(context,ChangePasswordActivity.class);// 修改密码
				break;
			case R.id.feedback:
				IntentUtil.startIntent(context,FeedbackActivity.class);// 意见反馈
				break;
			case R.id.aboutus:
				IntentUtil.startIntent(context,AboutUsActivity.class);// 关于我们
				break;
			}
	}
	
	
	public void logout(View v) {
		// Clears the token, broadcasts the ExitActivity finish action so listening screens can
		// close, wipes the stored login info, then opens ViewpagerFrament as the new screen.
		wApplication.setToken(null);
		finish();
		
		Intent exitIntent = new Intent(ExitActivity.FINISH_ACTIVITY);
		sendBroadcast(exitIntent);
		WeddingApplication.clearLoginInfo(this);
		Intent intent = new Intent(context, ViewpagerFrament.class);
		startActivity(intent);

		
	}

	
	
}
