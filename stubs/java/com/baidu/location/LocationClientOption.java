package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. Only the address flag changes what the stand-in
 * device reports; mode, coordinate type, scan span and direction do not.
 */
public class LocationClientOption {
	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}
}
