package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** Stand-in for the Sina Weibo SDK: the app's handle for sharing to Weibo. */
public interface IWeiboShareAPI {
	boolean registerApp();

	boolean sendRequest(Activity activity, BaseRequest request);
}
