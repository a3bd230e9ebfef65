package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location client, as a device whose position is a setting: the system
 * properties tyywedding.lat, tyywedding.lng, tyywedding.city, tyywedding.address and
 * tyywedding.district (default 西安 at the Bell Tower, 34.2658, 108.9533). start() and
 * requestLocation() each post one fix to the listeners on the main thread; a fix due after stop()
 * is dropped. The city is reported with 市, as the real service reports it.
 */
public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	/**
	 * The context is ignored, because no location service is bound, unlike the real client.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Repeats are never scheduled from the scan span, so each start gives exactly one fix.
	 */
	public void start() {
		if (!started) {
			started = true;
			postFix();
		}
	}

	public void stop() {
		started = false;
	}

	/** 0 when a fix is coming, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		postFix();
		return 0;
	}

	private void postFix() {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				boolean address = option != null && option.isNeedAddress;
				String city = System.getProperty("tyywedding.city", "西安");
				BDLocation location = new BDLocation(
						Double.parseDouble(System.getProperty("tyywedding.lat", "34.2658")),
						Double.parseDouble(System.getProperty("tyywedding.lng", "108.9533")),
						address ? (city.endsWith("市") ? city : city + "市") : null,
						address ? System.getProperty("tyywedding.address", "陕西省西安市碑林区南大街") : null,
						address ? System.getProperty("tyywedding.district", "碑林区") : null);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
