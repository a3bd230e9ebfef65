/*
 * Lists the member's saved delivery addresses and returns the tapped one to the caller. onCreate
 * attaches an empty adapter and starts getdata, whose callback fills the adapter and hands the
 * list to WeddingApplication. Tapping a row puts that ReceiverItemInfo into the result under
 * "defaultReceiver" with result code 1, then finishes. The add button, and an empty list when
 * opened from the cart, both launch AddAddressActivity with request code 1. A result code of 1
 * coming back triggers a fresh fetch.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.ReceiveInfoAdapter;
import com.norvonia.tyywedding.model.ReceiverItemInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class ReceiveListActivity extends Activity implements View.OnClickListener {
	private ReceiveInfoAdapter activieAdapter;
	private ListView data_list;
	private List<ReceiverItemInfo> receiveInfoList;
	private Handler mHandler;
	/**
	 * fromShopCar is read from the launching intent's extra of the same name and defaults to
	 * false.
	 */
	private boolean fromShopCar, isDeleted;// 查看是否从购物车而来的
	private int pageSize = 10;
	public FinalHttp finalHttp;
	public Context context;
	public WeddingApplication wApplication;
	private static final Logger logger = new Logger(ReceiveListActivity.class);
	private RelativeLayout empty;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_receive_list);
		context = this;
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();

		data_list = (ListView) findViewById(R.id.data_list);
		fromShopCar = getIntent().getBooleanExtra("fromShopCar", false);

		empty = (RelativeLayout) findViewById(R.id.empty);
		activieAdapter = new ReceiveInfoAdapter(this, "", null);
		data_list.setAdapter(activieAdapter);
		// On a newly created activity the list field is still null, so the first load runs here
		// with init set to true.
		if (receiveInfoList == null)
			getdata(true);
        data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				// position indexes receiveInfoList directly; this works because the adapter is
				// filled from that same list in getdata.
				intent.putExtra("defaultReceiver", (Serializable)receiveInfoList.get(position));
				// The result code is 1, not RESULT_OK (-1), so the caller has to check for 1.
				setResult(1, intent);
				finish();
			
			}
		});
		TextView add_receive = (TextView) findViewById(R.id.add_receive);
		add_receive.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);

	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		onBackPressed();
	}

	private void getdata(final boolean init) {
		String url = Constants_server.serverpath
				+ "/app/member/receiver/list.action";
		// The token is set as a header on the shared XRFinalHttp instance just before the get, so
		// the request carries the current token.
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url,
				new ToothAjaxCallBack("", context, init) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// Either "0" or "true" counts as success. Any other status leaves the
							// list, the adapter and the empty view unchanged.
							if (js.getString("status").equals("0")
									|| js.getString("status").equals("true")) {
								receiveInfoList = JSON.parseArray(
										js.getString("res"),
										ReceiverItemInfo.class);
								// With zero addresses, a visit from the cart jumps straight to the
								// add-address screen, and the empty view is shown either way. The
								// adapter is not given the empty list in this branch, so it keeps
								// whatever rows it had.
								if (receiveInfoList.size() == 0) {
									if (fromShopCar) {
										Intent intent = new Intent(
												ReceiveListActivity.this,
												AddAddressActivity.class);
										startActivityForResult(intent, 1);
									}
									empty.setVisibility(View.VISIBLE);
								} else {
									empty.setVisibility(View.GONE);
									// The non-empty list is also stored on WeddingApplication
									// before the adapter is refreshed.
									wApplication
											.setReceiveInfoList(receiveInfoList);
									activieAdapter
											.setAdapterList(receiveInfoList);
									activieAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_receive: {
			Intent intent = new Intent(ReceiveListActivity.this,
					AddAddressActivity.class);
			startActivityForResult(intent, 1);

		}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 reloads the list. The request code is not checked, so any child
		// activity that ends with code 1 triggers a reload.
		if (resultCode == 1)
			getdata(true);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
