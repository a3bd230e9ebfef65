/*
 * Builds a focusable popup from the pop_delete_photo layout with a delete button and a cancel
 * button. Both buttons report to the one click listener the caller passes in, so that listener has
 * to tell them apart by view id. No size is set and the window is not shown here; both are left to
 * the caller.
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

public class DeletePhotoPopWindow extends PopupWindow {
	private Button button_delete_photo,button_delete_cancle;
	private View mMenuView;
	@SuppressLint("InflateParams")
	public DeletePhotoPopWindow(Activity context,View.OnClickListener clickListener){
		super();
		LayoutInflater inflater=(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its root layout params are not applied, which
		// is what the lint suppression above covers.
		mMenuView=inflater.inflate(R.layout.pop_delete_photo, null);
		//取得按钮
		button_delete_photo=(Button) mMenuView.findViewById(R.id.Button_delete_photo);
		button_delete_cancle=(Button) mMenuView.findViewById(R.id.Button_delete_cancle);
		//设置按钮监听
		button_delete_photo.setOnClickListener(clickListener);
		button_delete_cancle.setOnClickListener(clickListener);
		//设置弹出窗的视图
		this.setContentView(mMenuView);
		//设置弹出窗可获得焦点
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw=new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}
}
