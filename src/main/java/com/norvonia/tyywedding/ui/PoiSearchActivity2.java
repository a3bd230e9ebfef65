/*
 * Shows a map centred on the app's stored current position and fills both a list and the map with
 * service stations fetched from the server. Tapping a list row or a map marker opens
 * PoiSearchDetailActivity for that station. getdata parses the response into WeddingAddress
 * objects for the list adapter and also converts them into PoiInfo entries for MyPoiOverlay. The
 * overlay's setData stores those entries in the activity's data field, and the list click handler
 * reads that field by row position.
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.PoiSearchListAdapter;
import com.norvonia.tyywedding.model.WeddingAddress;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PoiSearchActivity2 extends FragmentActivity {
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private BaiduMap mBaiduMap = null;

	private ArrayAdapter<String> sugAdapter = null;
	private int load_Index = 0;
	MapView mapView;
	WeddingApplication application;
	ListView poilist;
	/**
	 * Filled by MyPoiOverlay.setData. The list handler indexes it by row position, which lines up
	 * only because getdata builds it from the same list, in the same order, as the adapter.
	 */
	List<PoiInfo>data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poisearch);
		application = (WeddingApplication) this.getApplication();
		mPoiSearch = PoiSearch.newInstance();
		poilist=(ListView) findViewById(R.id.poilist);
		mapView=(MapView) findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		mBaiduMap=mapView.getMap();
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.maker);
		//构建MarkerOption，用于在地图上添加Marker
		LatLng point = new LatLng(WeddingApplication.curLat,WeddingApplication.curLot);
		// The map is recentred on the stored coordinates before the current-position marker is
		// added at the same point.
		szzxd(WeddingApplication.curLat,WeddingApplication.curLot);
		MarkerOptions options = new MarkerOptions()
		    .position(point)
		    .icon(bitmap);
		 mBaiduMap.addOverlay(options);
		System.out.println("000000000000000"+application.getAreaname());
		application.getCurrentcity();
		if(application.getCurrentcity()==null){  
		}
		// Sends the row's name, address and coordinates under the extra keys "name", "address",
		// "lat" and "lng", which are the keys PoiSearchDetailActivity reads.
		poilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent data = new Intent(PoiSearchActivity2.this,
						PoiSearchDetailActivity.class);
				LatLng latlng=PoiSearchActivity2.this.data
										.get(position).location;
						data.putExtra("name",  PoiSearchActivity2.this.data
								.get(position).name);
						data.putExtra("address",  PoiSearchActivity2.this.data
								.get(position).address);
						data.putExtra("lat", latlng.latitude);
						data.putExtra("lng", latlng.longitude);
				startActivity(data);
			}
		});
		
		// The true flag is handed on to ToothAjaxCallBack as its init argument.
		getdata(true);
	
	}
	/**
	 * Moves the map centre to the given point with a single setMapStatus call.
	 */
	public void szzxd(double lat, double lon) {
		LatLng p = new LatLng(lat, lon);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p);
		mBaiduMap.setMapStatus(u);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override 
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity's own teardown runs in super.onDestroy.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

/**
 * Shows a not-found toast when the result's error is anything other than NO_ERROR, and does
 * nothing on success.
 */
public void onGetPoiDetailResult(PoiDetailResult result) {
	if(result.error!=SearchResult.ERRORNO.NO_ERROR){
		Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
	}
}




/**
 * Marker overlay that shares the activity's PoiSearch and data field, so marker taps and list taps
 * lead to the same detail screen.
 */
private class MyPoiOverlay extends PoiOverlay{

	public MyPoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * Looks up the tapped entry by index and requests its details only when it has a uid; the
	 * entries built in getdata set no uid. It then opens the detail screen with the same extras as
	 * a list tap. Returning true marks the tap as handled.
	 */
	@Override
	public boolean onPoiClick(int index) {
		super.onPoiClick(index);
		PoiInfo poi = getPoiResult().get(index);
		if (poi.uid != null) {
			mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));//查询poi详情
		}
		Intent data = new Intent(PoiSearchActivity2.this,
				PoiSearchDetailActivity.class);
		data.putExtra("name", poi.name);
		data.putExtra("address", poi.address);
		data.putExtra("lat", poi.location.latitude);
		data.putExtra("lng", poi.location.longitude);
		startActivity(data);
		return true;
	}

	@Override
	public void setData(List<PoiInfo> poiResult) {
		super.setData(poiResult);
		data=poiResult;
		LatLng ll = new LatLng(WeddingApplication.curLat, WeddingApplication.curLot);
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLngZoom(ll, mBaiduMap.getMaxZoomLevel() - 7);
		mBaiduMap.animateMapStatus(u);
		
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.maker);
		//构建MarkerOption，用于在地图上添加Marker
		LatLng point = ll;
		MarkerOptions options = new MarkerOptions()
		    .position(point)
		    .icon(bitmap);
		 // This re-adds the current-position marker, because getdata clears every overlay,
		 // including the one from onCreate, before calling setData.
		 mBaiduMap.addOverlay(options);
	}
}

public void backfinish(View v){
	this.finish();
}

/**
 * Sends a GET to the service station list endpoint. On an accepted status it replaces the list
 * adapter and rebuilds every marker on the map.
 */
private void getdata(final boolean init) {
			String url=Constants_server.serverpath+"/app/marryservicestation/list.action";
			// The token header is set on the shared XRFinalHttp instance before each request.
			XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
			XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("",
					PoiSearchActivity2.this, init) {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject js = new JSONObject(t.toString());
						// Only a status of "0" or "true" is accepted. Any other status, or an
						// exception while parsing, leaves the list and map unchanged, and the
						// exception is only printed.
						if (js.getString("status").equals("0")
								||js.getString("status").equals("true")) {
							
							String strRes = js.getString("res");
							List<WeddingAddress> list =  JSON.parseArray(strRes, WeddingAddress.class);
							PoiSearchListAdapter addpter= new PoiSearchListAdapter(PoiSearchActivity2.this, list);
							  poilist.setAdapter(addpter);
							// Clearing here removes all earlier markers, so repeated loads never
							// stack duplicates.
							mBaiduMap.clear();
							  
							  PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
							  // Registering the overlay as the marker click listener is what
							  // routes marker taps to MyPoiOverlay.onPoiClick.
							  mBaiduMap.setOnMarkerClickListener(overlay);
							  
							  List<PoiInfo>poiInfoList = new ArrayList<PoiInfo>();
							  PoiInfo info ;
							  // Each address becomes one PoiInfo: servicename is used as the name,
							  // and lat and lng become the location.
							  for(WeddingAddress ad:list){
								  info = new PoiInfo();
								  info.address=ad.getAddress();
								  info.name=ad.getServicename();
								  LatLng point=new LatLng(ad.getLat(),ad.getLng());
								  info.location=point;
								  poiInfoList.add(info);
							  }
							  overlay.setData(poiInfoList);
							  overlay.addToMap();
							  // zoomToSpan runs after setData's animation, so the final view fits
							  // all the added markers rather than only the current position.
							  overlay.zoomToSpan();
						
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		
	}



}
