/*
 * Shows messages through one shared Toast, created on first use and then reused, so a new message
 * replaces the text on screen. init must supply the Context before any message is shown.
 */
package com.norvonia.tyywedding.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

	private static String oldMsg;
	protected static Toast toast = null;
	private static long oneTime = 0;
	private static long twoTime = 0;
	public static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * 短时间显示Toast
	 *
	 * @param s
	 */
	public static void showToast(String s) {
		if (TextUtils.isEmpty(s)) {
			// Empty or null input is replaced by a placeholder notice rather than skipped.
			s = "提示信息为空";
		}
		if (toast == null) {
			toast = Toast.makeText(mContext, s, Toast.LENGTH_SHORT);
			toast.show();
			oneTime = System.currentTimeMillis();
		} else {
			twoTime = System.currentTimeMillis();
			if (s.equals(oldMsg)) {
				if (twoTime - oneTime > Toast.LENGTH_SHORT) {
					toast.show();
				}
			} else {
				oldMsg = s;
				toast.setText(s);
				toast.show();
			}
		}
		oneTime = twoTime;
	}

	/**
	 * Falls back to defautStr when s is empty and shows nothing if both are empty. The
	 * one-argument form shows a placeholder instead.
	 */
	public static void showToast(String s, String defautStr) {
		if (!TextUtils.isEmpty(s)) {
			showToast(s);
		} else {
			if (!TextUtils.isEmpty(defautStr)) {
				showToast(defautStr);
			}
		}
	}

	public static void showToast(String s, boolean isDebug) {
		if (isDebug) {
			showToast(s);
		}
	}

	public static void showToast(int resId) {
		showToast(mContext.getString(resId));
	}


}
