/*
 * Loads every area from the server, flattens each province's cities into one list, and stores the
 * tapped city as both the current city and the current area. The click listener is set before the
 * request, but the list only gets its adapter when the answer arrives. When the screen was started
 * with either flag, it opens the main pager before closing.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.ViewpagerFrament;
import com.norvonia.tyywedding.model.AreaMel;
import com.norvonia.tyywedding.model.Company;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 城市选择
 * The cities of every province from /app/area/list.action. The picked city becomes the current
 * city and area; started with "home" (or "ifFromWelcome") the main pager opens after it.
 */
public class CityActivity extends BaseActivity {
	@ViewInject(id = R.id.listview)
	ListView listview;
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private boolean home;

	public CityActivity() {
		super(R.layout.activity_city);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either flag counts; without both, a pick only closes this screen.
		home = getIntent().getBooleanExtra("home", false) || getIntent().getBooleanExtra("ifFromWelcome", false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// data has the same order as the adapter rows, so position gives the picked city
				// directly.
				String areaid = data.get(position).get("id");
				String name = data.get(position).get("name");
				// The same id and name are written both as area and as current city.
				wApplication.setAreaid(areaid);
				wApplication.setAreaname(name);
				wApplication.setCurrentcity(name);
				wApplication.setCurrentcityid(areaid);
				if (home) {
					IntentUtil.startIntent(context, ViewpagerFrament.class);
				}
				finish();
			}
		});
		getdata();
	}

	/**
	 * Each top-level area (province) brings its cities under "areas"; the list shows the cities.
	 */
	private void getdata() {
		String url = Constants_server.serverpath + "/app/area/list.action";
		finalHttp.get(url, new ToothAjaxCallBack("", context, true, url) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o);
					// Only status "0" is handled; any other status leaves the list as it was.
					if (js.getString("status").equals("0")) {
						List<AreaMel> list = JSON.parseArray(js.optString("areas"), AreaMel.class);
						data.clear();
						for (AreaMel area : list) {
							// Provinces with no "areas" are skipped, so only cities reach the
							// list.
							if (area.getAreas() == null) {
								continue;
							}
							for (Company city : area.getAreas()) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("id", city.getId());
								map.put("name", city.getName());
								data.add(map);
							}
						}
						// A new adapter is built over the refilled data each time an answer
						// arrives.
						listview.setAdapter(new SimpleAdapter(context, data, R.layout.list_text,
								new String[] { "name" }, new int[] { R.id.city }));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void backfinish(View v) {
		finish();
	}
}
