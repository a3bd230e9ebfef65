/*
 * Shows a pull-to-refresh list of products in two modes chosen by the "more" extra: 1 loads pages
 * of tagged products for the current area, and anything else loads one category by the "typeid"
 * extra. Each response is parsed into ChaozhiTcMel items appended to chaozhidata, the list the
 * adapter shows. The running total then decides whether the footer and automatic loading of more
 * stay on. Pull-down clears the list and restarts at page 1; pulling for more calls getdata again
 * with the current pageNum.
 */
package com.norvonia.tyywedding.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.adapter.MoreChaoZhiListAdapter;
import com.norvonia.tyywedding.model.ChaozhiTcMel;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChaozhiListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private Context context;
	private PullDownView pullDownView;
	private ListView czlistview;
	private List<ChaozhiTcMel> chaozhidata = new ArrayList<ChaozhiTcMel>();
	private MoreChaoZhiListAdapter adapter;
	private ChaozhiTcMel mel;
	private String typeid;
	private String title;
	/**
	 * Page counter, sent only in mode 1; it is advanced in the success callback, not when a
	 * request is made.
	 */
	private int pageNum=1;
	private int pageSize=20;
	int more;

	public ChaozhiListActivity() {
		super(R.layout.taocanlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout main=(LinearLayout) findViewById(R.id.main);
		context = this;
		settouch(main);
		
		// more must be read before getdata, which picks the URL from it.
		more = this.getIntent().getIntExtra("more", 0);
		getdata();
		title = this.getIntent().getStringExtra("typename");		
		if(title==null){
			title="超值套餐";
		}
		TextView t=(TextView)findViewById(R.id.title);
		t.setText(title);
		initpuuview();
		
	}

	private void initpuuview() {
		pullDownView = (PullDownView) findViewById(R.id.czlistview);
		czlistview = pullDownView.getListView();
		czlistview.setDivider(new ColorDrawable(getResources().getColor(R.color.bgcolor)));
		czlistview.setVerticalScrollBarEnabled(false);
		czlistview.setOnItemClickListener(this);
		adapter = new MoreChaoZhiListAdapter(context, chaozhidata);
		czlistview.setAdapter(adapter);
		
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			
			@Override
			public void onRefresh() {
				// Clearing and notifying before the request empties the list on screen while the
				// first page loads.
				chaozhidata.clear();
				adapter.notifyDataSetChanged();
				pageNum = 1;
				getdata();
		
				
			}

			@Override
			public void onMore() {
				getdata();
			
			}
		});
	}

	private void getdata() {
		typeid=this.getIntent().getStringExtra("typeid");
		
		String url;
	
		if(more==1){
			// This URL asks for the current page with pageSize items.
			url = Constants_server.serverpath + "/app/product/list.action?tagIds=5&pageNumber="+pageNum+"&pageSize="+pageSize
					+"&areaId="+wApplication.getAreaid();
		}else{
			// Category mode sends no page parameters.
			url = Constants_server.serverpath + "/app/product/list/category.action?id="+typeid;
		}
		
		XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,
				true) {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);

				try {
					JSONObject json = new JSONObject(response.toString());
					JSONArray ja = json.getJSONArray("res");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject job = ja.getJSONObject(i);
						mel = new ChaozhiTcMel();

						mel.setName(job.getString("name"));
						mel.setPrice(job.getString("price"));
						mel.setOriginalprice(job.getString("marketPrice"));
						// A missing key or company object throws here. The catch below then ends
						// parsing, keeping the items already added but skipping the adapter
						// refresh and footer update.
						mel.setType(job.getJSONObject("company").getString("name"));
						mel.setPic(job.getString("image"));
						mel.setId(job.getString("id"));
						chaozhidata.add(mel);
					}
					adapter.notifyDataSetChanged();

					pullDownView.RefreshComplete();
					pullDownView.notifyDidMore();

					if (chaozhidata == null || chaozhidata.size() == 0) {
						pullDownView.removeFootView();
						pullDownView.enableAutoFetchMore(false, 1);
						Toast.makeText(context, "没有更多信息",
								Toast.LENGTH_LONG).show();
						return;
					}

					// size is the accumulated total, not this page's count. With pageSize 20, a
					// first page of 15 items removes the footer and stops auto-fetch. Only once
					// the total exceeds 20 are the footer and auto-fetch turned on and pageNum
					// advanced.
					int size = chaozhidata.size();
					if (size > 0 && size <= pageSize) {
						pullDownView.removeFootView();
						pullDownView.enableAutoFetchMore(false, 1);

					} else {
						pullDownView.addFootView();
						pullDownView.enableAutoFetchMore(true, 1);
						pageNum++;
					}

				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("7777777777777");
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
	}

	/**
	 * Closes without the slide-out animation that onBackPressed applies.
	 */
	public void back(View v){
		finish();
	}
}
