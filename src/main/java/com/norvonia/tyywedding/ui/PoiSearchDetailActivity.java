/*
 * Shows one place, passed in through intent extras, on a map as a marker with an info window
 * holding its name and address. onCreate reads the extras, sets up the map, calls initmap to add
 * the marker and recentre, and then builds the info window. The info window's button opens
 * NaviActivity with the current and destination coordinates.
 */
package com.norvonia.tyywedding.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;

public class PoiSearchDetailActivity extends BaseActivity{
	private MapView mMapView;
    private BaiduMap mBaiduMap;
    LatLng ll ;
    private double lat;
	/**
	 * Created with each instance, used by the marker in initmap, and recycled in onDestroy.
	 */
	private double lon; /*
     * 标记
     */
    BitmapDescriptor bitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_zb);
    View view;
    String Name,address;
    private InfoWindow mInfoWindow;
    Context context;
    String phone = "";
    /**
     * Passes this screen's layout to BaseActivity. The findViewById calls in onCreate depend on
     * that layout once super.onCreate returns.
     */
    public PoiSearchDetailActivity() {
        super(R.layout.activity_poisearhdetail);
    }

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
		// A missing "lat" or "lng" extra defaults to 0.0, which places the marker and centre at
		// 0,0.
		lat = getIntent().getDoubleExtra("lat", 0.0);
		lon = getIntent().getDoubleExtra("lng", 0.0);
		 ll= new LatLng(lat,lon);
        Name=getIntent().getStringExtra("name");
		address=getIntent().getStringExtra("address");
        mMapView=(MapView) findViewById(R.id.detailmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(1);    //设置普通地图
        mMapView.showZoomControls(false);
        // The zoom is set first and the centre afterwards, so the place appears at zoom 14.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
        initmap();
        view = getLayoutInflater().inflate(R.layout.custom_text_view, null);
        
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.ll_layout);
		TextView name=(TextView) view.findViewById(R.id.poi_name);
		TextView addre=(TextView) view.findViewById(R.id.poi_address);
		Button daohang=(Button) view.findViewById(R.id.daohang);
		name.setText(Name);
		addre.setText(address);
		// The info window is anchored at the place, shifted 80 pixels vertically by the -80
		// offset.
		mInfoWindow = new InfoWindow(view, ll, -80);
		mBaiduMap.showInfoWindow(mInfoWindow);
		
		// The button sits inside the info window's view, so it can only be tapped while that
		// window is shown.
		daohang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent data = new Intent(PoiSearchDetailActivity.this,
						NaviActivity.class);
				// The current position comes from WeddingApplication's static fields and the
				// destination from this screen's extras, under the keys curLont, curLat, supLont
				// and supLat.
				data.putExtra("curLont", WeddingApplication.curLot);
				data.putExtra("curLat", WeddingApplication.curLat);
				data.putExtra("supLont", lon);
				data.putExtra("supLat", lat);
				startActivity(data);
			}
		});
		
	}

	/**
	 * Adds a flat marker at zIndex 0 using the shared bitmap, then centres the map on the same
	 * point again.
	 */
	private void initmap() {
		
		OverlayOptions ooD = new MarkerOptions().position(ll)
				.icon(bitmap).perspective(false).zIndex(0);
		mBaiduMap.addOverlay(ooD);
		szzxd(lat, lon);
}
/*
 * 设置中心点
 */
public void szzxd(double lat, double lon) {
	LatLng p = new LatLng(lat, lon);
	MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p);
	mBaiduMap.setMapStatus(u);
	
}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// The bitmap is recycled after the map view is destroyed, so it is freed only after the
		// map view holding its marker has been torn down.
		bitmap.recycle();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	/**
	 * Takes a View so it can serve as a click handler; it just finishes the screen.
	 */
	public void back(View v){
		this.finish();
	}
}
