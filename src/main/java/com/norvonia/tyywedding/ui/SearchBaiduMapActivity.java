/*
 * Lets the user search for places by keyword with the Baidu POI service and pick one as a
 * location. The search runs in one fixed city and asks for one page of up to 100 results. Results
 * arrive asynchronously in onGetPoiSearchResultListener, which rebuilds companys and the list
 * adapter from them. A tap on a row copies that row's name, address and coordinates, plus the
 * selectaddresstype extra, into static fields of BaiduPoiSelectBean. It then finishes both this
 * screen and the screen held in BaiduMapActivity.instance. companys is the state shared between
 * the result callback and the tap handler.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SearchMapAdapter;
import com.norvonia.tyywedding.mapsearch.BaiduMapActivity;
import com.norvonia.tyywedding.model.SearchCompanyItem;
import com.norvonia.tyywedding.util.BaiduPoiSelectBean;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.ScrollviewListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class SearchBaiduMapActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	public Context context;
	public WeddingApplication  wApplication;
	public FinalHttp finalHttp;
	public static final String LATITUDE = "latitude";// 纬度
	public static final String LONGITUDE = "longitude";// 经度
	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	private EditText searchText;
	private ScrollviewListView company_list;
	private PoiCitySearchOption poicitysearchoption;
	private PoiSearch poisearch;
	private Logger logger = new Logger(SearchBaiduMapActivity.class);
	/**
	 * Rows shown in company_list, in the same order as the adapter; onItemClick reads this list by
	 * list position, so it must be rebuilt together with the adapter.
	 */
	private List<SearchCompanyItem> companys = new ArrayList<SearchCompanyItem>();
	private SearchMapAdapter searchmapadapter;
	private BMapManager mapManager = null;
	/**
	 * Starts as "1" but is overwritten in onCreate by the "selectaddresstype" extra, which is null
	 * when the intent lacks that extra; it is passed on unchanged when a result is picked.
	 */
	private String selectaddresstype = "1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchbaidu_map);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		
		TextView cancel = (TextView)findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		mapManager = new BMapManager();
		searchText = (EditText) findViewById(R.id.searchText);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isSuccess = false;
				// A search starts on the search action, or on an unspecified action when it carries
				// a key's down event; returning false otherwise lets the field handle it normally.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {//结束输入
					//隐藏软键盘
					hideInput(context);
					// Every search builds a fresh option: a fixed city, the current text as
					// keyword, page 0 only and at most 100 results, so results past the first 100
					// are never shown.
					poicitysearchoption = new PoiCitySearchOption();
					poicitysearchoption.city("西安市");
					poicitysearchoption.keyword(searchText.getText().toString());
					poicitysearchoption.pageNum(0);
					poicitysearchoption.pageCapacity(100); // 获取条数
					// poisearch is assigned further down in onCreate, after this listener is
					// registered; the listener can only fire once onCreate has returned, so
					// poisearch is set by then.
					poisearch.searchInCity(poicitysearchoption);
					isSuccess = true;
				}
				return isSuccess;
			}
		});
		company_list = (ScrollviewListView) findViewById(R.id.company_list);
		searchmapadapter = new SearchMapAdapter(this);
		company_list.setAdapter(searchmapadapter);
		company_list.setOnItemClickListener(this);
		poisearch = PoiSearch.newInstance();
		// The result listener must be registered before any search starts, or the results would
		// have nowhere to go.
		poisearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
		// Read after the views are set up; the value is only used later, when a result is tapped.
		selectaddresstype = getIntent().getStringExtra("selectaddresstype");//查询用
	}
	
	
	//隐藏软键盘
	private void hideInput(Context c){
		// The context is cast to Activity to reach the focused view's window token, so this only
		// works when given an Activity.
		InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE); 
    	imm.hideSoftInputFromWindow(((Activity)c).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	

//地图搜索
	OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
		  @Override
		public void onGetPoiResult(PoiResult poiResult) {
			    // The old rows are cleared and the adapter refreshed first, so a null or empty
			    // result leaves an empty list instead of the previous search's rows.
			    companys.removeAll(companys);
			    searchmapadapter.setAdapterList(companys);
			    searchmapadapter.notifyDataSetChanged();
			    if(poiResult == null) {
			    	Toast.makeText(SearchBaiduMapActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
			    }else{
			    	List<PoiInfo> pois = poiResult.getAllPoi();//得到查询结果
			    	if(pois != null && pois.size() > 0)
			    	{
			    		for(PoiInfo poiinfo : pois){
			    			LatLng location = poiinfo.location;
							String search_title = poiinfo.name;
							String search_address = poiinfo.address;
							String cimage = "";
							String cid = "";
							// A POI without a location keeps 0.0 for both coordinates, so picking
							// such a row hands on the point (0.0, 0.0).
							Double latitude = new Double("0.0");
							Double longitude = new Double("0.0");
							if(location != null){
								latitude = location.latitude;
								longitude = location.longitude;
							}
							String uid = poiResult.getAllPoi().get(0).uid;
				    		   SearchCompanyItem searchcompanyitem = new SearchCompanyItem();
				    		   searchcompanyitem.setLatitude(latitude);
				    		   searchcompanyitem.setLongitude(longitude);
				    		   searchcompanyitem.setCid(cid);
				    		   searchcompanyitem.setCimage(cimage);
				    		   searchcompanyitem.setCshortinformation("");
				    		   searchcompanyitem.setCname(search_title);
				    		   searchcompanyitem.setSearch_address(search_address);
				    		   try {
									if (searchcompanyitem != null) {
										companys.add(searchcompanyitem);
									}
									// The adapter is refreshed once per POI; after the loop it
									// holds all the rows, the same as a single refresh at the end
									// would give.
									searchmapadapter.setAdapterList(companys);
									searchmapadapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
			    		}
			    	}else{
			    		Toast.makeText(SearchBaiduMapActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
			    	}
			    }
		  }
	
	 // Detail lookups are never requested here, so this callback does nothing.
	 @Override
	    public void onGetPoiDetailResult(PoiDetailResult result) {
	    }
	};
	
	@Override
	public void onBackPressed() {//安卓默认后退按钮
		super.onBackPressed();
		// Runs after the back press has started finishing the screen: enter animation 0 means
		// none, and push_right_out animates the screen that is leaving.
		overridePendingTransition(0, R.anim.push_right_out);
	}
	
	public void backfinish(View v) {//返回按钮
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only company_list is registered with this listener, so the check always matches for taps
		// from it.
		if(parent == company_list){//搜索结果列表
			BaiduMapActivity.instance.getIntent();
			if(companys.get(position) != null){
				SearchCompanyItem lastInfo = companys.get(position);
				if(lastInfo != null){
					// The selection is handed over through static fields rather than an activity
					// result, so whichever screen reads BaiduPoiSelectBean next sees these values
					// until they are overwritten.
					BaiduPoiSelectBean.search_name = lastInfo.getCname();
					BaiduPoiSelectBean.search_address = lastInfo.getSearch_address();
					BaiduPoiSelectBean.latitude = lastInfo.getLatitude();
					BaiduPoiSelectBean.longitude = lastInfo.getLongitude();
					BaiduPoiSelectBean.selectaddresstype = selectaddresstype;
				}
				// Closes the map screen as well, so both screens go away together.
				BaiduMapActivity.instance.finish();
				SearchBaiduMapActivity.this.finish();
			}else{
				ToastUtil.showToast("您还没有选择位置!");
			}
			SearchBaiduMapActivity.this.finish();
		}
	}

}
