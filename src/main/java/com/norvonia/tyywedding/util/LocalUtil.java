/*
 * Wraps the Baidu location client: init builds and starts a client whose listener copies each fix
 * into the public static fields, stops the client, and then calls the callback stored by
 * startLocal. init must run before startLocal, which restarts the client that init created.
 */
package com.norvonia.tyywedding.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocalUtil {
	
	public static double curLat, curLot;
	public static String city;
	public static String locationAddress;
	public static String district;
	private static LocationClient mLocClient;
	private static MyLocationListenner myListener;
	
	public static void init(Context context){
		mLocClient = new LocationClient(context);
		myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
	}
	
	private static LocalSuccess localSuccess;
	/**
	 * The callback stays stored after it fires, so it also runs on any later fix.
	 */
	public static void startLocal(LocalSuccess lSuccess){
		localSuccess = lSuccess;
		mLocClient.start();
		mLocClient.requestLocation();
	}
	
	public static class MyLocationListenner implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			curLat = location.getLatitude();
			curLot = location.getLongitude();
			String c = location.getCity();
			System.out.println("==="+c);
			// The city is saved only with its 市 suffix removed, e.g. 北京市 becomes 北京; a name
			// without that suffix leaves the previous value in place.
			if (c!=null && c.contains("市")) {
				city = c.replace("市", "");
			}
			locationAddress = location.getAddrStr();
			district = location.getDistrict();
			// Stopping here ends updates after this fix until startLocal starts the client again.
			mLocClient.stop();
			if (localSuccess!=null) {
				localSuccess.localSuccess();
			}
		}
	}
	
	public interface LocalSuccess{
		public void localSuccess();
	}
	
	
	
}
