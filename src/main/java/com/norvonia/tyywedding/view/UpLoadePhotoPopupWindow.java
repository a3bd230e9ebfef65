/*
 * Builds a focusable popup from the pop_upload_photo layout with five buttons. Every one of them
 * reports to the single click listener the constructor receives, so that listener has to tell them
 * apart by view id. The getters expose the inflated buttons so the caller can change them, for
 * example their visibility.
 */
package com.norvonia.tyywedding.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norvonia.tyywedding.R;

public class UpLoadePhotoPopupWindow extends PopupWindow {
	private Button button_camera,button_albums,button_cancle,button_uploadav_albums,button_albums2;
	private View mMenuView;

	/**
	 * The setters only swap the stored field. They do not touch the popup's layout or attach the
	 * listener, so a replacement Button is neither shown nor wired.
	 */
	public Button getButton_albums2() {
		return button_albums2;
	}

	public void setButton_albums2(Button button_albums2) {
		this.button_albums2 = button_albums2;
	}

	public Button getButton_camera() {
		return button_camera;
	}

	public void setButton_camera(Button button_camera) {
		this.button_camera = button_camera;
	}

	public Button getButton_albums() {
		return button_albums;
	}

	public void setButton_albums(Button button_albums) {
		this.button_albums = button_albums;
	}

	public Button getButton_cancle() {
		return button_cancle;
	}

	public void setButton_cancle(Button button_cancle) {
		this.button_cancle = button_cancle;
	}

	public Button getButton_uploadav_albums() {
		return button_uploadav_albums;
	}

	public void setButton_uploadav_albums(Button button_uploadav_albums) {
		this.button_uploadav_albums = button_uploadav_albums;
	}

	@SuppressLint("InflateParams")
	public UpLoadePhotoPopupWindow(Activity context,View.OnClickListener clickListener){
		super();
		LayoutInflater inflater=(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its root layout params are dropped, as the
		// lint suppression above allows.
		mMenuView=inflater.inflate(R.layout.pop_upload_photo, null);
		//取得按钮
		button_camera=(Button) mMenuView.findViewById(R.id.Button_upLoadPhoto_camera);
		button_albums=(Button) mMenuView.findViewById(R.id.Button_upLoadPhoto_albums);
		button_albums2=(Button) mMenuView.findViewById(R.id.Button_upLoadPhoto_albums2);
		button_cancle=(Button) mMenuView.findViewById(R.id.Button_upLoadPhoto_cancle);
		button_uploadav_albums=(Button) mMenuView.findViewById(R.id.Button_upLoadAv_albums);
		//设置按钮监听
		button_camera.setOnClickListener(clickListener);
		button_albums.setOnClickListener(clickListener);
		button_albums2.setOnClickListener(clickListener);
		button_cancle.setOnClickListener(clickListener);
		button_uploadav_albums.setOnClickListener(clickListener);
		//设置弹出窗的视图
		this.setContentView(mMenuView);
		//设置弹出窗可获得焦点
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw=new ColorDrawable(0xb0000000);
		// No width or height is set, so the caller must size the window before showing it.
		this.setBackgroundDrawable(dw);
	}
}
