package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK: the text of a post to share. */
public class TextObject {
	public String text;
}
