package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map demo's PoiOverlay helper, in the form the app calls (a list of
 * places): one marker per place, a marker click goes to onPoiClick with the place's index.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;
	private List<PoiInfo> pois;
	private final List<Overlay> markers = new ArrayList<Overlay>();

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(List<PoiInfo> poiResult) {
		pois = poiResult;
	}

	public List<PoiInfo> getPoiResult() {
		return pois;
	}

	public void addToMap() {
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(android.R.drawable.ic_dialog_map);
		for (PoiInfo poi : pois) {
			markers.add(baiduMap.addOverlay(new MarkerOptions().position(poi.location).icon(icon)));
		}
	}

	/** Centers the map on the places and zooms so that all of them fit. */
	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		double n = -90, s = 90, e = -180, w = 180;
		for (PoiInfo poi : pois) {
			n = Math.max(n, poi.location.latitude);
			s = Math.min(s, poi.location.latitude);
			e = Math.max(e, poi.location.longitude);
			w = Math.min(w, poi.location.longitude);
		}
		double span = Math.max(Math.max(n - s, e - w), 0.001);
		float zoom = (float) Math.floor(Math.log(360 / span) / Math.log(2));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((n + s) / 2, (e + w) / 2), zoom));
	}

	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = markers.indexOf(marker);
		return index >= 0 && onPoiClick(index);
	}
}
