package com.tencent.connect;

/** Stand-in for the QQ connect SDK's user info request: the app only declares one, never calls it. */
public class UserInfo {
}
