package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK: a marker image, kept as a drawable id until MapView draws it. */
public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	/** Nothing is held to free: the drawable is loaded by the view that shows it. */
	public void recycle() {
	}
}
