/*
 * Shows a list of regions read from the bundled areas.json asset and lets the user pick one.
 * onCreate parses the "areas" array into AreaMel objects, copies each into an id/name map in data,
 * and binds the names into list rows. Both lists are filled in the same order, so a click position
 * indexes both. Picking an entry whose name contains 市 stores it and its sub-areas in the
 * application and closes the screen; any other entry opens CityListActivity with its sub-areas.
 * getdata fills data from the server on a worker thread and signals the handler to rebuild the
 * adapter.
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.AreaMel;
import com.norvonia.tyywedding.model.Company;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地区列表
 *
 */
public class ShengActivity extends BaseActivity {
	ListView listview;
	/**
	 * Shared scratch field reassigned for each row in onCreate and getdata; each row is a new
	 * HashMap, so rows already added are not overwritten.
	 */
	Map<String, String> map;
	List<AreaMel> arealist=new ArrayList<AreaMel>();
	List<Map<String, String>> data = new ArrayList<Map<String, String>>();

	public ShengActivity() {
		super(R.layout.shenglist);
	}

	/**
	 * Runs on the thread that created the activity, so a worker thread can post here to touch the
	 * ListView. Codes 0 and 1 both rebuild the adapter from the current data list; other codes are
	 * ignored.
	 */
	public Handler handler = new Handler() {/* Handle送出的訊息,http連線結果 */
		@Override
		public void handleMessage(Message msg) {
			SimpleAdapter adapter;
			switch (msg.what) {
			case 0:
			case 1:
				adapter = new SimpleAdapter(ShengActivity.this,
						(List<? extends Map<String, ?>>) data,
						R.layout.list_text,
						new String[] { "name" },
						new int[] { R.id.city });
				listview.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listview = (ListView) findViewById(R.id.listview);
		String arearesult=getFromAssets("areas.json");
		// If the asset is missing or is not valid JSON, the exception is swallowed and arealist
		// stays empty, so the screen shows an empty list.
		try {
			JSONObject jo = new JSONObject(arearesult);
			String mystr = jo.optString("areas");
			List<AreaMel> list = JSON.parseArray(mystr,AreaMel.class);
			arealist.addAll(list);
		} catch (Exception e) {
		}
		for (int i = 0; i < arealist.size(); i++) {
			map = new HashMap<String, String>();
			map.put("id", arealist.get(i).getId());
			map.put("name", arealist.get(i).getName());
			data.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(ShengActivity.this,
				(List<? extends Map<String, ?>>) data,R.layout.list_text,
				new String[] { "name" },
				new int[] { R.id.city });
		listview.setAdapter(adapter);
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The 市 test picks the entry directly: its getAreas items, cast to Company, become
				// id/name maps in qudata, which is stored along with the area id and name before
				// closing.
				if(arealist.get(position).getName().contains("市")){
					wApplication.setAreaid(data.get(position).get("id"));
					wApplication.setAreaname(data.get(position).get("name"));
					List<Map<String, String>>  qudata = new ArrayList<Map<String, String>>();
					for (int i = 0; i < arealist.get(position).getAreas().size(); i++) {
						Map<String, String> qumap=new HashMap<String, String>();
						qumap.put("id", ((Company) arealist.get(position).getAreas().get(i)).getId());
						qumap.put("name", ((Company) arealist.get(position).getAreas().get(i)).getName());
						qudata.add(qumap);
					}
					wApplication.setQudata(qudata);
					finish();
				}else{
					// Otherwise the sub-areas go under the extra key "city" to the next level, and
					// this screen closes so that back does not return to it.
					Intent intent=new Intent(ShengActivity.this, CityListActivity.class);
					intent.putExtra("city", arealist.get(position).getAreas());
					startActivity(intent);
					finish();
				}
			}
		});
	}

	public String getFromAssets(String fileName) {
		String Result = "";
		try {
			// Reads the asset as UTF-8 line by line and joins the lines with no separator, which
			// JSON parsing tolerates. On any error, whatever text was read so far is returned, and
			// this may be empty.
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName), "UTF-8");
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			
			while ((line = bufReader.readLine()) != null)
				Result = Result + line;
			//这里得到的result是一个json格式的集合
			System.out.println(StringUtils.getEncoding(Result)+Result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}
	
	
	

	private void getdata() {
		// The HTTP call runs off the main thread. Rows are appended to the same data list the
		// adapter shows, and message 1 makes the handler rebuild the adapter. Any exception is
		// dropped, and then no message is sent.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					System.out.println("2222222222222222");
					String url=Constants_server.serverpath+"/app/area/list.action";
					DefaultHttpClient client = new DefaultHttpClient();
					HttpGet request = new HttpGet(url);
					request.addHeader("content-type", "application/json");
					HttpResponse response = client.execute(request);
					String json = EntityUtils.toString(response.getEntity());
					System.out.println("ppppppppppppp" + json);
					JSONArray ja = new JSONObject(json).getJSONArray("areas");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject js = ja.getJSONObject(i);
						map = new HashMap<String, String>();
						map.put("id", js.getString("id"));
						map.put("name", js.getString("name"));
						data.add(map);
					}
					Message msg = handler.obtainMessage(1);
					handler.sendMessage(msg);
				} catch (Exception e) {
				}
			};
		}.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action; all other items go to the superclass.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	public void back(View v){
		finish();
	}
}
