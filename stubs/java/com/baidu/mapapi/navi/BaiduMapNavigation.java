package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's navigation launcher: hands the route to the Baidu map app as a
 * baidumap:// intent, or throws when no app on the device takes it; the web form opens the route
 * page in the browser.
 */
public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?" + route(para)));
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			throw new BaiduMapAppNotSupportNaviException();
		}
		context.startActivity(intent);
	}

	public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?" + route(para) + "&output=html")));
	}

	private static String route(NaviParaOption p) {
		return "origin=" + point(p.startPoint, p.startName) + "&destination=" + point(p.endPoint, p.endName) + "&mode=driving";
	}

	private static String point(LatLng ll, String name) {
		return "latlng:" + ll.latitude + "," + ll.longitude + (name == null ? "" : "|name:" + Uri.encode(name));
	}
}
