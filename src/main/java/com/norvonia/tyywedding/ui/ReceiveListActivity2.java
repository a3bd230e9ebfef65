/*
 * Address list used for editing addresses and for confirming one for a product. It reads "where"
 * and "prod_id" from the launching intent and hands "where" and the add/confirm button to
 * ReceiveInfoAdapter. It loads the list through getdata with the same status and empty-list
 * handling as the plain list screen. Tapping a row opens AddAddressActivity with that receiver
 * under "selectedReceiver". The button either opens AddAddressActivity for a new address or
 * returns the chosen receiver's id and prod_id with RESULT_OK. A result code of 1 from a child
 * screen reloads the list.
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

public class ReceiveListActivity2 extends Activity implements View.OnClickListener {
	private ReceiveInfoAdapter activieAdapter;
	private ListView data_list;
	private List<ReceiverItemInfo> receiveInfoList;
	private Handler mHandler;
	private boolean fromShopCar, isDeleted;// 查看是否从购物车而来的
	private int pageSize = 10;
	public FinalHttp finalHttp;
	public Context context;
	public WeddingApplication wApplication;
	private static final Logger logger = new Logger(ReceiveListActivity2.class);
	private RelativeLayout empty;
	private TextView add_receive;
	/**
	 * Either extra may be absent. where goes to the adapter, while prod_id is only echoed back in
	 * the confirm result.
	 */
	String where;
	String prod_id;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_receive_list);
		context = this;
		where = getIntent().getStringExtra("where");
		prod_id = getIntent().getStringExtra("prod_id");
		// The button is looked up before the adapter is built because the adapter constructor
		// receives it.
		add_receive = (TextView) findViewById(R.id.add_receive);
		add_receive.setOnClickListener(this);
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();

		data_list = (ListView) findViewById(R.id.data_list);
		fromShopCar = getIntent().getBooleanExtra("fromShopCar", false);

		empty = (RelativeLayout) findViewById(R.id.empty);
		activieAdapter = new ReceiveInfoAdapter(this, where, add_receive);
		data_list.setAdapter(activieAdapter);
		if (receiveInfoList == null)
			getdata(true);
		data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike the plain list, a row tap opens the address for editing instead of
				// selecting it. AddAddressActivity is started for result, and a result code of 1
				// from it refreshes the list.
				Intent intent=new Intent(ReceiveListActivity2.this,AddAddressActivity.class);
				intent.putExtra("selectedReceiver", (Serializable)receiveInfoList.get(position));
				startActivityForResult(intent, 1);
			}
		});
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
		// The token header is set on the shared client immediately before each list request.
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url,
				new ToothAjaxCallBack("", context, init) {

					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							if (js.getString("status").equals("0")
									|| js.getString("status").equals("true")) {
								receiveInfoList = JSON.parseArray(
										js.getString("res"),
										ReceiverItemInfo.class);
								// An empty reply shows the empty view and, when the screen was
								// opened from the cart, goes straight to adding an address.
								if (receiveInfoList.size() == 0) {
									if (fromShopCar) {
										Intent intent = new Intent(
												ReceiveListActivity2.this,
												AddAddressActivity.class);
										startActivityForResult(intent, 1);
									}
									empty.setVisibility(View.VISIBLE);
								} else {
									empty.setVisibility(View.GONE);
									wApplication
											.setReceiveInfoList(receiveInfoList);
									activieAdapter
											.setAdapterList(receiveInfoList);
									// receiveInfoList is replaced on every successful load, so
									// later clicks index the newest list.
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
			// The button's current label picks the mode: "新增" adds an address, and any other label
			// confirms a selection.
			if (add_receive.getText().equals("新增")) {
				Intent intent = new Intent(ReceiveListActivity2.this,
						AddAddressActivity.class);
				startActivityForResult(intent, 1);
			} else {
				Intent data = new Intent();
				// position ends as the last index whose XZS entry is non-zero, and stays 0 when
				// none is non-zero. For example, XZS {0, 1, 0, 1} gives position 3.
				int position = 0;
				XZS = activieAdapter.getXZS();
				for (int i = 0; i < XZS.length; i++) {
					if (XZS[i] != 0) {
						position = i;
					}
				}
				// position indexes receiveInfoList, so the XZS array is expected to line up with
				// the loaded list.
				data.putExtra("receiverId", receiveInfoList.get(position).getId());
				data.putExtra("prod_id", prod_id);
				setResult(RESULT_OK, data);
				finish();
			}
		}
			break;
		default:
			break;

		}
	}

	/**
	 * Holds the array last fetched from the adapter's getXZS; it is refreshed on each confirm
	 * click.
	 */
	int[] XZS;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1)
			getdata(true);
		// As in the plain list, only result code 1 triggers a reload, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
