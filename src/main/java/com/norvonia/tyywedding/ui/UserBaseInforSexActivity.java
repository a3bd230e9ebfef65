/*
 * Lets the signed-in user choose a gender with two radio buttons, preselected from the profile
 * cached in WeddingApplication. The choice is posted to the same member update endpoint the other
 * profile editors use. Both the save text and the back button call submit; the save path also runs
 * checkInput and shows a loading dialog first. On status "0" the cached profile's gender is set
 * from the checked button, result code 3100 is set and the activity finishes. Any other status
 * shows the server message and sends failure message 1 to the handler.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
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

public class UserBaseInforSexActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.title)
	private TextView tv_title;

	@ViewInject(id = R.id.tv_save)
	private TextView tv_save;

	@ViewInject(id = R.id.male)
	private RadioButton male;

	@ViewInject(id = R.id.female)
	private RadioButton female;
	@ViewInject(id = R.id.topbar_back_sex)
	private ImageButton topbar_back_sex;

    private LoadingDialog loadingDialog;
    
    WeddingApplication application = WeddingApplication.getInstance();
    private int flags;

	public UserBaseInforSexActivity() {
		super(R.layout.userbasesexinfor);
	}

    private WeddingUserInfo weddinguserinfo = new WeddingUserInfo();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		weddinguserinfo = (WeddingUserInfo) intent.getSerializableExtra("weddinguserinfo");
		flags = intent.getFlags();
		// The cached profile replaces the serialized extra. If its gender is neither "male" nor
		// "female", neither button is checked here.
		weddinguserinfo = application.getUserInfo();
		if("male".equals(weddinguserinfo.getGender())){
			male.setChecked(true);
			female.setChecked(false);
		}else if("female".equals(weddinguserinfo.getGender())){
			male.setChecked(false);
			female.setChecked(true);
		}
		topbar_back_sex.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		// Runs on the main thread and turns the callback's 0 and 1 messages into a toast, closing
		// the loading dialog first. Message 0 also starts Edit_personInfoActivity with a fixed
		// flag value.
		handler = new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(UserBaseInforSexActivity.this, "设置成功", 1)
							.show();
					Intent intent = new Intent(UserBaseInforSexActivity.this,
							Edit_personInfoActivity.class);
					intent.setFlags(0x4000000);
					startActivity(intent);
					finish();
					break;
				case 1:
					if (loadingDialog != null) {
						loadingDialog.cancel();
					}
					Toast.makeText(UserBaseInforSexActivity.this, "设置失败", 1)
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
				loadingDialog = new LoadingDialog(this);
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				submit();
			}
			break;
		case R.id.topbar_back_sex:
			// Pressing back sends the current selection to the server without showing a loading
			// dialog.
			submit();
			break;
		default:
			break;
		}

	}

	private Handler handler;

	private boolean checkInput() {
		boolean valid = true;
		if (TextUtils.isEmpty(male.getText().toString())) {
			ToastUtil.showToast("请输入昵称");
			valid = false;
		}
		return valid;
	}

	private void submit() {
		String url = Constants_server.serverpath + "/app/member/update.action";
		AjaxParams params = new AjaxParams();
		
			// If neither button is checked, no gender parameter is added and the post carries no
			// fields.
			if(male.isChecked()){
				params.put("gender", "male");
			}else if(female.isChecked()){
				params.put("gender", "female");
			}
		finalHttp.post(url, params, new ToothAjaxCallBack("", context,
				true) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject js = JSON.parseObject(response.toString());
					if (js.getString("status").equals("0")) {
						handler.sendEmptyMessage(0);
			// The gender is read from the radio buttons again at response time. It therefore
			// matches what was posted unless the selection changed while the request was pending.
			if(male.isChecked()){
				weddinguserinfo.setGender("male");
			}else if(female.isChecked()){
				weddinguserinfo.setGender("female");
			}
						application.setUserInfo(weddinguserinfo);
						Intent intent = new Intent();
						intent.putExtra("gender", weddinguserinfo.getGender());
						// Result code 3100 is what the calling activity receives when this screen
						// closes after a successful save.
						setResult(3100);
						finish();
					} else {
						ToastUtil.showToast(js.getString("message"));
						handler.sendEmptyMessage(1);
					}

				} catch (Exception e) {
				}
			}
		});

	}

}
