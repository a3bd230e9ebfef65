/*
 * Same behaviour as ExitActivity; it only adds its own action name.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Not a screen: like ExitActivity, for the broadcast sent when a login or registration has
 * completed, so the login screens close.
 */
public class Exit_loginActivity extends ExitActivity {
	/**
	 * Hides the parent's constant, so callers choose the action by which class they name.
	 */
	public static final String FINISH_ACTIVITY = "com.norvonia.tyywedding.finish_login";

	public Exit_loginActivity(Context context, Activity activity) {
		super(context, activity);
	}
}
