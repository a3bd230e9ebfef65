package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Baidu place search service: searches the places in baidu_pois.json (on the
 * class path) by city (with or without 市) and by a keyword in the name or address (a blank
 * keyword finds nothing), and answers the listener on the main thread.
 */
public class PoiSearch {
	private static List<PoiInfo> places;
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		String city = option.city.replace("市", "");
		for (PoiInfo p : places()) {
			if (p.city.replace("市", "").equals(city) && !option.keyword.trim().isEmpty()
					&& (p.name.contains(option.keyword) || p.address.contains(option.keyword))) {
				found.add(p);
			}
		}
		int from = option.pageNum * option.pageCapacity;
		final PoiResult result = new PoiResult(from < found.size()
				? found.subList(from, Math.min(found.size(), from + option.pageCapacity)) : null);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		PoiInfo found = null;
		for (PoiInfo p : places()) {
			if (p.uid.equals(option.uid)) {
				found = p;
			}
		}
		final PoiDetailResult result = new PoiDetailResult(found);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
		return true;
	}

	private static synchronized List<PoiInfo> places() {
		if (places == null) {
			places = new ArrayList<PoiInfo>();
			try {
				InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream("baidu_pois.json");
				JSONArray list = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("pois");
				in.close();
				for (int i = 0; i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					PoiInfo p = new PoiInfo();
					p.uid = o.getString("uid");
					p.name = o.getString("name");
					p.address = o.getString("address");
					p.city = o.getString("city");
					p.phoneNum = o.getString("phone");
					p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
					places.add(p);
				}
			} catch (Exception e) {
				throw new RuntimeException("baidu_pois.json", e);
			}
		}
		return places;
	}
}
