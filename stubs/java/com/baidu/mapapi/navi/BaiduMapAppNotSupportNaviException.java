package com.baidu.mapapi.navi;

/** Stand-in for the Baidu map SDK: no Baidu map app able to navigate is installed. */
public class BaiduMapAppNotSupportNaviException extends Exception {
}
