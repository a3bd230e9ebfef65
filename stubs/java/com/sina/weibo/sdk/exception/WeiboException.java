package com.sina.weibo.sdk.exception;

/** Stand-in for the Sina Weibo SDK: a failed request (the stand-in raises none). */
public class WeiboException extends RuntimeException {
}
