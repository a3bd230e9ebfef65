/*
 * Keeps at most one result dialog open through a static field, and shows toasts from any thread.
 */
package com.norvonia.tyywedding.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 第三方登录回调里用的提示
 */
public class Util {
	private static Dialog mDialog;

	public static void showResultDialog(Context context, String msg, String title) {
		// Closing the previous dialog first stops dialogs from stacking.
		dismissDialog();
		mDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton("知道了", null).create();
		mDialog.show();
	}

	public static void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	public static void toastMessage(final Activity activity, final String message) {
		// runOnUiThread lets callers on background threads show the toast.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
