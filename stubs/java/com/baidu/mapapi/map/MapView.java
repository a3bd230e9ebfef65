package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map view: a plain FrameLayout with no map tiles. Markers are
 * drawn as image views and the info window as its own view, placed by a Web Mercator projection
 * around the map status; a click on a marker goes to the map's marker listener.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xf2, 0xef, 0xe9));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in has no zoom controls to show. */
	public void showZoomControls(boolean show) {
	}

	/**
	 * These lifecycle calls are empty in this stub, while the SDK's MapView uses them to pause,
	 * resume and release its map rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	void redraw() {
		removeAllViews();
		for (Overlay o : map.getOverlays()) {
			final Marker marker = (Marker) o;
			ImageView v = new ImageView(getContext());
			if (marker.icon != null) {
				v.setImageResource(marker.icon.resId);
			}
			v.setTag(marker);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					map.clickMarker(marker);
				}
			});
			addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		if (map.infoWindow != null) {
			addView(map.infoWindow.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		MapStatus s = map.getMapStatus();
		double scale = 256 * Math.pow(2, s.zoom);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			InfoWindow w = map.infoWindow;
			boolean info = w != null && v == w.view;
			LatLng p = info ? w.position : ((Marker) v.getTag()).position;
			int dy = info ? w.yOffset : 0;
			double x = (p.longitude - s.target.longitude) / 360 * scale;
			double y = (mercator(p.latitude) - mercator(s.target.latitude)) / (2 * Math.PI) * scale;
			v.setTranslationX((float) (getWidth() / 2 + x - v.getWidth() / 2));
			v.setTranslationY((float) (getHeight() / 2 - y - v.getHeight() + dy));
		}
	}

	private static double mercator(double lat) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
	}
}
