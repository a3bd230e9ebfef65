/*
 * Wraps short toasts behind a lazily created shared instance.
 */
package com.norvonia.tyywedding.util;

import android.content.Context;
import android.widget.Toast;

public class CommonUtils {
	private static CommonUtils utilInstance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized CommonUtils getUtilInstance() {
		if (utilInstance == null) {
			utilInstance = new CommonUtils();
		}
		return utilInstance;
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
