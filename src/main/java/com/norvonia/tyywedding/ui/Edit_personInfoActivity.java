/*
 * Edits the stored member profile. onResume reads the user info from the application every time,
 * so whatever other screens store appears on return. Nickname, motto and introduction go through
 * other screens. The avatar is picked from the album and uploaded here. onActivityResult handles
 * the nickname answer and the picked image, and uploadLogo stores the returned logo into userInfo
 * before showing it.
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.ToastUtil;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 编辑个人资料
 * Shows the stored member info. Nickname is edited in ChangeNickNameActivity (result 1 brings
 * "newname"), gender in UserBaseInforSexActivity, motto and introduction in UserBaseInforActivity
 * (intent flags 4 and 10). Those store the new values, so every return shows them again.
 * Tapping the avatar picks a photo from the album (request 2) and uploads it as the new logo.
 */
public class Edit_personInfoActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.head_img)
	CircleImageView head_img;
	@ViewInject(id = R.id.nickname)
	TextView nickname;
	@ViewInject(id = R.id.gender)
	TextView gender;
	@ViewInject(id = R.id.motto)
	TextView motto;
	@ViewInject(id = R.id.personinfor)
	TextView personinfor;
	/**
	 * Refreshed in every onResume. The click and result handlers change this same object and store
	 * it back.
	 */
	private WeddingUserInfo userInfo;

	public Edit_personInfoActivity() {
		super(R.layout.edit_personinfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		head_img.setOnClickListener(this);
		nickname.setOnClickListener(this);
		gender.setOnClickListener(this);
		motto.setOnClickListener(this);
		personinfor.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// userInfo must already be set in the application, because its fields are read right away.
		userInfo = wApplication.getUserInfo();
		ImageLoader.getInstance().displayImage(userInfo.getLogo(), head_img, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		nickname.setText(userInfo.getNickname());
		// Any other gender value leaves the text as the layout has it.
		if ("male".equals(userInfo.getGender())) {
			gender.setText("男");
		} else if ("female".equals(userInfo.getGender())) {
			gender.setText("女");
		}
		motto.setText(userInfo.getMotto());
		personinfor.setText(userInfo.getPersoninfor());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.head_img:
			// ACTION_PICK on the external images URI lets the member choose a photo from the
			// gallery.
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 2);
			break;
		case R.id.nickname:
			intent = new Intent(this, ChangeNickNameActivity.class);
			intent.putExtra("name", userInfo.getNickname());
			// Request 1; the current name is passed in as "name".
			startActivityForResult(intent, 1);
			break;
		case R.id.gender:
			intent = new Intent(this, UserBaseInforSexActivity.class);
			startActivity(intent);
			break;
		case R.id.motto:
			intent = new Intent(this, UserBaseInforActivity.class);
			// The number travels in the intent's flags and replaces any set before.
			// UserBaseInforActivity receives 4 here and 10 for the introduction.
			intent.setFlags(4);
			startActivity(intent);
			break;
		case R.id.personinfor:
			intent = new Intent(this, UserBaseInforActivity.class);
			intent.setFlags(10);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ChangeNickNameActivity sends the new name but does not store it.
		if (resultCode == 1) {
			// Any result code 1 is treated as a nickname answer. onActivityResult runs before
			// onResume, so the stored name shows at once.
			userInfo.setNickname(data.getStringExtra("newname"));
			wApplication.setUserInfo(userInfo);
		} else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			// The content URI from the picker is turned into a file path before upload.
			uploadLogo(ImageLoadUtil.getImageAbsolutePath(this, data.getData()));
		}
	}

	/** Posts the picked photo as "file" to update.action and shows the returned logo. */
	private void uploadLogo(String path) {
		AjaxParams params = new AjaxParams();
		params.put("token", wApplication.getToken());
		// If the file cannot be opened, nothing is uploaded and the user gets no message.
		try {
			params.put("file", new File(path));
		} catch (FileNotFoundException e) {
			return;
		}
		finalHttp.post(Constants_server.serverpath + "/app/member/update.action", params, new ToothAjaxCallBack("", context, true) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				JSONObject js = JSON.parseObject(response);
				// Only status "0" counts as success here.
				if ("0".equals(js.getString("status"))) {
					// Only the logo is taken from the answer; the other local fields are kept.
					WeddingUserInfo wui = JSON.parseObject(js.getJSONObject("res").toString(), WeddingUserInfo.class);
					userInfo.setLogo(wui.getLogo());
					wApplication.setUserInfo(userInfo);
					ImageLoader.getInstance().displayImage(userInfo.getLogo(), head_img, ImageLoadUtil.getSimpleOption(),
							WeddingApplication.getInstance().getDisplayImageListener());
				} else {
					ToastUtil.showToast(js.getString("message"));
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide-out animation runs only for the back key, not for backfinish.
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}
}
