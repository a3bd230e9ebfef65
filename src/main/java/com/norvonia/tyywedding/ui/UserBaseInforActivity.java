/*
 * Edits one text field of the signed-in user's profile. The field is chosen by the flags the
 * caller put on the intent: 3 is the nickname, 4 the motto and 10 the introduction. Each is
 * prefilled from the profile cached in WeddingApplication. Tapping save validates the input, shows
 * a loading dialog and posts only the chosen field to the member update endpoint. The network
 * callback then tells the main-thread handler the outcome: 0 closes the dialog and returns to
 * Edit_personInfoActivity, 1 closes the dialog and shows a failure toast.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.widget.LoadingDialog;

import cz.msebera.android.httpclient.util.TextUtils;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class UserBaseInforActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.title)
	private TextView tv_title;

	@ViewInject(id = R.id.tv_save)
	private TextView tv_save;

	@ViewInject(id = R.id.et_nickname)
	private EditText et_nickname;

	@ViewInject(id = R.id.tv_nickname)
	private TextView tv_nickname;

	@ViewInject(id = R.id.et_personinfor)
	private EditText et_personinfor;

	@ViewInject(id = R.id.tv_personinfor)
	private TextView tv_personinfor;
	
	
	@ViewInject(id = R.id.et_motto)
	private EditText et_motto;

	@ViewInject(id = R.id.tv_motto)
	private TextView tv_motto;

	/**
	 * Only the row that matches flags is made visible in onCreate; the other rows keep whatever
	 * visibility the layout gives them.
	 */
	@ViewInject(id = R.id.rl3)
	private RelativeLayout rl3;
	@ViewInject(id = R.id.rl4)
	private RelativeLayout rl4;
	@ViewInject(id = R.id.rl10)
	private RelativeLayout rl10;

    private LoadingDialog loadingDialog;
    
    /**
     * Shared profile cache: it is read in onCreate to prefill the box and written back after a
     * successful save.
     */
    WeddingApplication application = WeddingApplication.getInstance();
    /**
     * Mode selector read from the launching intent's flags. checkInput and submit branch on the
     * same values 3, 4 and 10, so any other value shows no row and posts no field.
     */
    private int flags;

	public UserBaseInforActivity() {
		super(R.layout.userbaseinfor);
	}

    private WeddingUserInfo weddinguserinfo = new WeddingUserInfo();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		weddinguserinfo = (WeddingUserInfo) intent.getSerializableExtra("weddinguserinfo");
		flags = intent.getFlags();
		// The application's cached profile replaces the serialized extra read above. It must be
		// non-null for flags 3, 4 and 10, because each of those cases reads from it.
		weddinguserinfo = application.getUserInfo();
		switch (flags) {
		case 3:
			rl3.setVisibility(View.VISIBLE);
			et_nickname.setHint("请填写昵称");
			et_nickname.setText(weddinguserinfo.getNickname());
			tv_title.setText("编辑昵称");
			break;
		case 4:
			rl4.setVisibility(View.VISIBLE);
			et_motto.setHint("请填写格言");
			et_motto.setText(weddinguserinfo.getMotto());
			tv_title.setText("编辑格言");
			break;
		case 10:
			rl10.setVisibility(View.VISIBLE);
			et_personinfor.setHint("请填写简介");
			et_personinfor.setText(weddinguserinfo.getPersoninfor());
			tv_title.setText("编辑简介");
			break;

		}
		tv_save.setOnClickListener(this);
		// Created here on the main thread, so the toast, navigation and finish() run there even
		// though the messages come from the network callback. Message 0 means success and 1 means
		// failure.
		handler = new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(UserBaseInforActivity.this, "提交成功", 1)
							.show();
					Intent intent = new Intent(UserBaseInforActivity.this,
							Edit_personInfoActivity.class);
					// The edit screen is started with a fixed flag value, and finish() removes
					// this screen, so going back from there does not return here.
					intent.setFlags(0x4000000);
					startActivity(intent);
					finish();
					break;
				case 1:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(UserBaseInforActivity.this, "提交失败", 1)
							.show();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			if (checkInput()) {
				// A new dialog is created on every valid tap, and the handler cancels whichever
				// dialog the field refers to at that time.
				loadingDialog = new LoadingDialog(this);
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				submit();
			}
			break;
		default:
			break;
		}

	}

	private Handler handler;

	/**
	 * Only nickname mode is validated, so a motto or introduction may be submitted empty. Example:
	 * flags 3 with an empty box shows the prompt toast and returns false, and no request is sent.
	 */
	private boolean checkInput() {
		boolean valid = true;
		if (flags == 3) {
			if (TextUtils.isEmpty(et_nickname.getText().toString())) {
				ToastUtil.showToast("请输入昵称");
				valid = false;
			}
		}
		return valid;
	}

	private void submit() {
		// Each request carries at most one parameter, chosen by flags. For example, flags 4 with
		// the text abc posts motto=abc.
		String url = Constants_server.serverpath + "/app/member/update.action";
		AjaxParams params = new AjaxParams();
		
		if (flags == 3) {
			params.put("nickname", et_nickname.getText().toString());
		}
		if (flags == 4) {
			params.put("motto", et_motto.getText().toString());
		}
		if (flags == 10) {
			params.put("personinfor", et_personinfor.getText().toString());
		}
		
		// finalHttp and context are inherited from BaseActivity.
		finalHttp.post(url, params, new ToothAjaxCallBack("", context,
				true) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject js = JSON.parseObject(response.toString());
					// Only a status of "0" counts as success. Anything else shows the server's
					// message and sends message 1.
					if (js.getString("status").equals("0")) {
						
						// Every box that holds text is copied into the cached profile. onCreate
						// filled only the active mode's box, so normally just the edited field
						// changes. A motto or introduction that was emptied keeps its old cached
						// value.
						if (et_nickname.getText().toString() != null && !"".equals(et_nickname.getText().toString())) {
							weddinguserinfo.setNickname(et_nickname.getText().toString());
						}
						if (et_motto.getText().toString() != null && !"".equals(et_motto.getText().toString())) {
							weddinguserinfo.setMotto(et_motto.getText().toString());
						}
						if (et_personinfor.getText().toString() != null && !"".equals(et_personinfor.getText().toString())) {
							weddinguserinfo.setPersoninfor(et_personinfor.getText().toString());
						}
						// Writing the profile back keeps the application-wide copy in step with
						// the server before the handler returns to the edit screen.
						application.setUserInfo(weddinguserinfo);
						handler.sendEmptyMessage(0);
					} else {
						ToastUtil.showToast(js.getString("message"));
						handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit animation with a slide out to the right.
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

}
