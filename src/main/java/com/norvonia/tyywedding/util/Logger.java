/*
 * Wraps android.util.Log, tagging each message with the simple name of the class given to the
 * constructor and filtering by level.
 */
package com.norvonia.tyywedding.util;

import android.util.Log;

public class Logger {
	private static final int LEVEL_DEBUG = 1;
	private static final int LEVEL_INFO = 2;
	private static final int LEVEL_WARN = 3;
	private static final int LEVEL_ERROR = 4;
	//Default level is debug.
	private static int CURRENT_LEVEL = LEVEL_DEBUG;
	private String tag;

	public Logger(Class<?> cls) {
		tag = cls.getSimpleName();
	}

	public void debug(String msg) {
		if (CURRENT_LEVEL<=LEVEL_DEBUG) {
			Log.d(tag, msg);
		}
	}

	public void info(String msg) {
		if (CURRENT_LEVEL <= LEVEL_INFO) {
			Log.i(tag, msg);
		}
	}

	public void warn(String msg) {
		if (CURRENT_LEVEL <= LEVEL_WARN) {
			Log.w(tag, msg);
		}
	}

	public void error(String msg) {
		if (CURRENT_LEVEL <= LEVEL_ERROR) {
			Log.e(tag, msg);
		}
	}

	public void warn(String msg, Throwable t) {
		if (CURRENT_LEVEL <= LEVEL_WARN) {
			// Here msg goes in as the tag and the throwable's localized message becomes the text;
			// t must not be null.
			Log.w(msg, t.getLocalizedMessage(), t);
		}
	}

	public void error(String msg, Throwable t) {
		if (CURRENT_LEVEL <= LEVEL_ERROR) {
			Log.e(msg, t.getLocalizedMessage(), t);
		}
	}

}
