package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK: a post to share (text only here). */
public class WeiboMultiMessage {
	public TextObject textObject;
}
