package com.tencent.tauth;

/** Stand-in for the QQ connect SDK: the answer to a sign-in or share. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
