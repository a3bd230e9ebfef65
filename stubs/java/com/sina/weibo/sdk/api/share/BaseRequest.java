package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK: a request sent to Weibo. */
public abstract class BaseRequest {
	public String transaction;
}
