package com.norvonia.tyywedding.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加提示文字，点外面不消失
 */
public class LoadingDialog extends Dialog {
	private TextView textView;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		textView = new TextView(context);
		textView.setPadding(padding, 0, 0, 0);
		textView.setText("加载中...");
		layout.addView(textView);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
