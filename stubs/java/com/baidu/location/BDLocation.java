package com.baidu.location;

/** Stand-in for the Baidu location SDK: one location fix. */
public class BDLocation {
	private final double latitude, longitude;
	private final String city, addrStr, district;

	BDLocation(double latitude, double longitude, String city, String addrStr, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getDistrict() {
		return district;
	}
}
