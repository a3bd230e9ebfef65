package com.baidu.mapapi.navi;

/** Stand-in for the Baidu map SDK: no Baidu map app able to navigate (the stand-in never throws it). */
public class BaiduMapAppNotSupportNaviException extends Exception {
}
