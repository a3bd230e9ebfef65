package com.norvonia.tyywedding.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 以给定布局为内容、无标题的加载对话框
 */
public class LoadingDialogKylin extends Dialog {

	public LoadingDialogKylin(Context context, int layoutResId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
	}
}
