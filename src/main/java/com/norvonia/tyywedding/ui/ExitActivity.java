/*
 * Closes an activity when a chosen broadcast arrives. registBroad creates a receiver and registers
 * it on context. unregistBroad removes it. The two calls are meant to be paired on the same
 * instance.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Not a screen: finishes the given activity when the broadcast it was registered for arrives.
 * FINISH_ACTIVITY is sent on logout, after a password change and when login is left.
 */
public class ExitActivity {
	public static final String FINISH_ACTIVITY = "com.norvonia.tyywedding.finish";

	private Context context;
	private Activity activity;
	private BroadcastReceiver receiver;

	public ExitActivity(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * 注册广播
	 */
	public void registBroad(String action) {
		// Only the most recent receiver is kept, so one instance should register only once.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context con, Intent intent) {
				activity.finish();
			}
		};
		// Registered on the given context, so unregistBroad must use that same context.
		context.registerReceiver(receiver, new IntentFilter(action));
	}

	/**
	 * 注销广播
	 */
	public void unregistBroad() {
		// Must follow registBroad, otherwise receiver is still null.
		context.unregisterReceiver(receiver);
	}
}
