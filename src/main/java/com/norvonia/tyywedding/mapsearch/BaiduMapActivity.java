/*
 * Runs a single-place picker on a Baidu MapView. onCreate shows a starting place and wires a city
 * POI search whose results fill places. Every chosen place goes through show, which stores it in
 * lat, lon, name and address and moves the marker. confirm returns whatever show stored last, so a
 * user who never taps a result gets the starting place back. The MapView is driven through the
 * activity's pause, resume and destroy callbacks.
 */
package com.norvonia.tyywedding.mapsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SearchMapAdapter;
import com.norvonia.tyywedding.model.SearchCompanyItem;
import com.norvonia.tyywedding.ui.SearchBaiduMapActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Place picker. Opens on the "latitude"/"longitude"/"address" extras (the current location when
 * absent), searches places by keyword in the current city, shows the tapped one on the map, and
 * "确定" returns the shown place with RESULT_OK as "latitude", "longitude", "name" and "address".
 * Callers that pass "selectaddresstype" may also open SearchBaiduMapActivity.
 */
public class BaiduMapActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/** SearchBaiduMapActivity closes this screen through it. */
	public static BaiduMapActivity instance;

	@ViewInject(id = R.id.map_view)
	MapView map_view;
	@ViewInject(id = R.id.searchText)
	EditText searchText;
	@ViewInject(id = R.id.place_name)
	TextView place_name;
	@ViewInject(id = R.id.poi_list)
	ListView poi_list;

	private BaiduMap mBaiduMap;
	private PoiSearch poisearch;
	private List<SearchCompanyItem> places = new ArrayList<SearchCompanyItem>();
	private SearchMapAdapter adapter;
	/** The place shown on the map, handed back by confirm. */
	private double lat, lon;
	private String name, address;

	public BaiduMapActivity() {
		super(R.layout.activity_baidu_map);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mBaiduMap = map_view.getMap();
		map_view.showZoomControls(false);
		// The zoom level is fixed at 16 for every place shown; show only recenters the map.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		// An address extra wins even when its value is null; without the extra, the application's
		// last located address is used.
		address = getIntent().hasExtra("address") ? getIntent().getStringExtra("address")
				: WeddingApplication.locationAddress;
		// Missing coordinates fall back to the application's current location. With no address,
		// the marker is labelled 当前位置 but the returned address stays null.
		show(getIntent().getDoubleExtra("latitude", WeddingApplication.curLat),
				getIntent().getDoubleExtra("longitude", WeddingApplication.curLot),
				address == null ? "当前位置" : address, address);

		adapter = new SearchMapAdapter(this);
		adapter.setAdapterList(places);
		poi_list.setAdapter(adapter);
		poi_list.setOnItemClickListener(this);
		poisearch = PoiSearch.newInstance();
		poisearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult poiResult) {
				// Each result replaces the previous list rather than adding to it.
				places.clear();
				if (poiResult != null && poiResult.getAllPoi() != null) {
					for (PoiInfo poi : poiResult.getAllPoi()) {
						// Places without coordinates are dropped because show needs a position. If
						// every place is dropped, the empty-result toast still appears.
						if (poi.location == null) {
							continue;
						}
						SearchCompanyItem item = new SearchCompanyItem();
						item.setCname(poi.name);
						item.setSearch_address(poi.address);
						item.setLatitude(poi.location.latitude);
						item.setLongitude(poi.location.longitude);
						places.add(item);
					}
				}
				if (places.isEmpty()) {
					Toast.makeText(BaiduMapActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
				}
				adapter.notifyDataSetChanged();
			}

			// Only city searches are started in this class, so there is no detail result to
			// handle.
			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		});
		// The full search screen hands its place back through BaiduPoiSelectBean, which only the
		// callers that pass "selectaddresstype" read.
		findViewById(R.id.more).setVisibility(getIntent().hasExtra("selectaddresstype") ? View.VISIBLE : View.GONE);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter comes as a down and an up event; only the down one searches.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				// Searches the first page, at most 20 places, in the city the application reports,
				// using the text as typed, empty text included.
				poisearch.searchInCity(new PoiCitySearchOption().city(wApplication.getCurrentcity())
						.keyword(searchText.getText().toString()).pageNum(0).pageCapacity(20));
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MapView needs the activity's lifecycle forwarded so it can pause, resume and release
		// its rendering.
		map_view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		map_view.onResume();
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy, while the activity is still alive.
		map_view.onDestroy();
		super.onDestroy();
	}

	/** Moves the marker and the map's center to the place and names it. */
	private void show(double lat, double lon, String name, String address) {
		this.lat = lat;
		this.lon = lon;
		this.name = name;
		this.address = address;
		LatLng point = new LatLng(lat, lon);
		// Clearing first keeps exactly one marker on the map.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.maker)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		place_name.setText(name);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes places, the list that the search callback fills before refreshing the
		// adapter.
		SearchCompanyItem item = places.get(position);
		show(item.getLatitude(), item.getLongitude(), item.getCname(), item.getSearch_address());
	}

	public void confirm(View v) {
		Intent data = new Intent();
		data.putExtra("latitude", lat);
		data.putExtra("longitude", lon);
		data.putExtra("name", name);
		// address may be null when the start had none and no result was tapped; name then holds
		// 当前位置.
		data.putExtra("address", address);
		setResult(RESULT_OK, data);
		finish();
	}

	public void more(View v) {
		// Forwards selectaddresstype and leaves this screen open; it is not finished here.
		startActivity(new Intent(this, SearchBaiduMapActivity.class)
				.putExtra("selectaddresstype", getIntent().getStringExtra("selectaddresstype")));
	}

	public void backfinish(View v) {
		finish();
	}
}
