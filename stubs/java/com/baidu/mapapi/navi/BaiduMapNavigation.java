package com.baidu.mapapi.navi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's navigation launcher: there is no map app or web page to hand
 * the route to, so both calls open nothing and return normally.
 */
public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
	}
}
