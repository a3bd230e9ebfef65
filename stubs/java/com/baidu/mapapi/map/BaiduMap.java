package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map controller: keeps the overlays added, the info window and
 * the map status, and has its MapView draw them. getOverlays() is the stand-in's own read-back.
 */
public class BaiduMap {
	static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		// Only MarkerOptions are accepted. Any other overlay kind, which the SDK would draw,
		// throws ClassCastException here.
		MarkerOptions o = (MarkerOptions) options;
		Marker marker = new Marker(o.position, o.icon);
		overlays.add(marker);
		view.redraw();
		return marker;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
		view.redraw();
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		view.redraw();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status);
		view.requestLayout();
	}

	/** Applied at once: the stand-in does not animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	/** The stand-in draws one kind of map whatever the type. */
	public void setMapType(int type) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	void clickMarker(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
