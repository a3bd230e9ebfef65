/*
 * Lists self-service activities fetched from the server and opens the detail screen of the tapped
 * one. onCreate refreshes the shared connectivity and network info on WeddingApplication, the same
 * static fields that other screens such as HomePageGiftActivity read before requesting. loadDate
 * then requests only on Wi‑Fi or mobile and refills the adapter's list.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.ZiZhuAcitivityAdapter;
import com.norvonia.tyywedding.entity.ZZHDAction;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomePageZiZhuActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private View back;
	private ListView listView;
	private List<ZZHDAction> zzhdActions=new ArrayList<ZZHDAction>();
	private Context context;
	private ZiZhuAcitivityAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepager_zizhu_activity);
		back=findViewById(R.id.back);
		back.setOnClickListener(this);
		context=this;
		// These are static, so the values written here stay visible to other screens until someone
		// overwrites them.
		WeddingApplication.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity
				.getActiveNetworkInfo();
		listView=(ListView)findViewById(R.id.listview);
		adapter=new ZiZhuAcitivityAdapter(this,zzhdActions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadDate();
	}
	
	/**
	 * On a status of "0" or "true", the "res" array is parsed into ZZHDAction items and replaces
	 * the list contents; other statuses or parse errors leave the list as it was.
	 */
	public void loadDate() {
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()
					&& (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo
							.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.getZZHDUrl();
				XRFinalHttp.getInstance().get(url,
						new ToothAjaxCallBack("", context,true,url) {
							@Override
							public void onSuccess(String retStr) {
								super.onSuccess(retStr);
								try {
									JSONObject js = new JSONObject(retStr);
									if (js.getString("status").equals("0")
											|| js.getString("status").equals(
													"true")) {
										List<ZZHDAction> list = JSON
												.parseArray(js
														.getJSONArray("res")
														.toString(),
														  ZZHDAction.class);
										zzhdActions.clear();
										zzhdActions.addAll(list);
										adapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent intent=new Intent(context,ActiveDetailActivity_02.class);
		// The position indexes zzhdActions directly, with no offset for a header row.
		intent.putExtra("id", zzhdActions.get(position).getId());
		context.startActivity(intent);
	}
}
