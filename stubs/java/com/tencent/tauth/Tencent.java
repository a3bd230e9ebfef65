package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the QQ connect SDK: there is no QQ app, so login completes at once (on the main
 * thread) for one local test identity, and a share completes with success. The session is valid
 * once the app has set the token and openid, until logout or expiry.
 */
public class Tencent {
	public static final String TEST_OPENID = "qq-test-openid-0001";
	public static final String TEST_ACCESS_TOKEN = "qq-test-token-0001";
	public static final String TEST_EXPIRES_IN = "7776000";

	private String accessToken, openId;
	private long expiresAt;

	/**
	 * The app id and context are ignored in this stub, so every instance is alike, while the QQ
	 * SDK binds the instance it returns to the given app id.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ret", 0);
		values.put("openid", TEST_OPENID);
		values.put("access_token", TEST_ACCESS_TOKEN);
		values.put("expires_in", TEST_EXPIRES_IN);
		complete(listener, new JSONObject(values));
		return 0;
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ret", 0);
		complete(listener, new JSONObject(values));
	}

	/** Login and share answer in place, so no activity result is ever handed back here. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	private static void complete(final IUiListener listener, final JSONObject response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
