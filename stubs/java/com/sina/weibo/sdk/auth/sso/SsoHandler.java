package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Sina Weibo SDK's sign-in: there is no web page or Weibo app, so the sign-in
 * completes at once (on the main thread) for one local test identity.
 */
public class SsoHandler {
	public static final String TEST_UID = "5000000001";
	public static final String TEST_ACCESS_TOKEN = "wb-test-token-0001";
	public static final String TEST_EXPIRES_IN = "157679999";
	public static final String TEST_USER_NAME = "测试新人";

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorizeWeb(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", TEST_UID);
		values.putString("access_token", TEST_ACCESS_TOKEN);
		values.putString("expires_in", TEST_EXPIRES_IN);
		values.putString("userName", TEST_USER_NAME);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/** The sign-in answers in place, so there is no activity result to read. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
