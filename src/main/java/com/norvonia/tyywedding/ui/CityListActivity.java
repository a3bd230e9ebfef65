/*
 * Shows the list of Company cities passed in the "city" extra and stores the tapped one as the
 * current area. Nothing is fetched; the whole list comes from the intent. Each row keeps its id
 * and name in a map, so the adapter and the click handler share the same data.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.Company;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 城市列表
 * The cities of one province, passed by ShengActivity as the "city" extra. The picked one is
 * stored as the current area.
 */
public class CityListActivity extends BaseActivity {
	@ViewInject(id = R.id.listview)
	ListView listview;
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	public CityListActivity() {
		super(R.layout.activity_city);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must hold a List of Company objects; its order is the order shown.
		List<Company> citylist = (List<Company>) getIntent().getSerializableExtra("city");
		for (Company city : citylist) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", city.getId());
			map.put("name", city.getName());
			data.add(map);
		}
		listview.setAdapter(new SimpleAdapter(context, data, R.layout.list_text,
				new String[] { "name" }, new int[] { R.id.city }));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only area id and name are set. The current city is left alone, unlike in
				// CityActivity.
				wApplication.setAreaid(data.get(position).get("id"));
				wApplication.setAreaname(data.get(position).get("name"));
				finish();
			}
		});
	}

	public void backfinish(View v) {
		finish();
	}
}
