/*
 * Lets the user edit a wedding card's names, welcome text, address, date and map location, then
 * posts them to the server's card creation endpoint. onCreate wires the views and pre-fills them
 * from an optional WeddingCardInfo extra. Clicks route through onClick to a date picker, the map
 * screen, or cardInfoUpdate. The map screen is started with request code 4, and onActivityResult
 * stores the returned coordinates in lat and lon, which cardInfoUpdate later sends. On a
 * successful save the activity returns result code 2 to its caller and closes.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.mapsearch.BaiduMapActivity;
import com.norvonia.tyywedding.model.WeddingCardInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ToastUtil;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class WeddingInfoEditActivity extends Activity implements
		View.OnClickListener {
	
	public WeddingApplication wApplication;
	public Context context;
	/**
	 * Optional card passed in by the caller; when it is null the fields start empty.
	 */
	private WeddingCardInfo weddingCardInfo;
	private EditText gentleman;
	private EditText lady;
	private EditText welecome;
	private EditText address;
	private EditText weddingdate;
	/**
	 * Coordinates picked on the map; they stay 0 until the map screen returns RESULT_OK, and
	 * whatever they hold is sent as lat and lng.
	 */
	private double lat = 0;
	private double lon = 0;
	/**
	 * Taken unchanged from the launching intent and sent with the save request.
	 */
	private String productId;
	/**
	 * Used only to seed the date picker with today's date.
	 */
	private Calendar calendar;
	private static final Logger logger = new Logger(
			WeddingInfoEditActivity.class);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_wedding_info_edit);
		wApplication = (WeddingApplication) getApplication();
		TextView saveTv = (TextView) findViewById(R.id.save);
		saveTv.setOnClickListener(this);
		calendar = Calendar.getInstance();
		weddingdate = (EditText) findViewById(R.id.weddingdate);
		// Input type 0 keeps the keyboard from editing the field, so the date comes from the
		// picker opened by the click listener below.
		weddingdate.setInputType(0);
		
		weddingdate.setOnClickListener(this);
		
		LinearLayout location_layout = (LinearLayout) findViewById(R.id.location_layout);
		location_layout.setOnClickListener(this);
		gentleman = (EditText) findViewById(R.id.gentleman);
		lady = (EditText) findViewById(R.id.lady);
		welecome = (EditText) findViewById(R.id.welecome);
		address = (EditText) findViewById(R.id.address);
		productId = getIntent().getStringExtra("productId");
		weddingCardInfo = (WeddingCardInfo) getIntent()
				.getSerializableExtra("weddingCardInfo");
		showCardInfo();
	}
	private void showCardInfo(){
		if (weddingCardInfo != null) {
			gentleman.setText(weddingCardInfo.getGentleman());
			lady.setText(weddingCardInfo.getLady());
			welecome.setText(weddingCardInfo.getWelecome());
			address.setText(weddingCardInfo.getAddress());
			weddingdate.setText(weddingCardInfo.getWeddingdate());
		}
	}
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_layout:
			Intent intent = new Intent(WeddingInfoEditActivity.this,
					BaiduMapActivity.class);
			// The map opens centred on the application's current location; request code 4 must
			// match the case in onActivityResult.
			intent.putExtra("longitude", WeddingApplication.curLot);
			intent.putExtra("latitude", WeddingApplication.curLat);
			intent.putExtra("address", WeddingApplication.locationAddress);
			startActivityForResult(intent, 4);
			break;
		case R.id.save:
			cardInfoUpdate();
			break;
		case R.id.weddingdate:
			DatePickerDialog dpd = new DatePickerDialog(this,
					Datelistener, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dpd.show();
			break;
		default:
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// Calendar月份是从0开始,所以month要加1
			String date = myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			// Month and day are written without padding, so month 3 and day 5 give Y-3-5;
			// cardInfoUpdate pads them before sending.
			weddingdate.setText(date);

		}
	};

	private void cardInfoUpdate() {
		AjaxParams params = new AjaxParams();
		// All five fields must be non-empty; otherwise a toast asks the user to complete them and
		// nothing is sent.
		if(!TextUtils.isEmpty(gentleman.getText().toString())
			&&!TextUtils.isEmpty(lady.getText().toString())
			&&!TextUtils.isEmpty(welecome.getText().toString())
			&&!TextUtils.isEmpty(address.getText().toString())
			&&!TextUtils.isEmpty(weddingdate.getText().toString()))
		{
			params.put("gentleman", gentleman.getText().toString());
			params.put("lady", lady.getText().toString());
			params.put("welecome", welecome.getText().toString());
			params.put("address", address.getText().toString());
			// Rebuilds the date as year-MM-DD from three dash-separated numbers, as the picker
			// produces. Month and day under 10 get a leading zero, the parts are rejoined with
			// dashes, and the trailing dash is dropped, so Y-3-15 becomes Y-03-15. A date without
			// three numeric parts throws here.
			String[] ss=weddingdate.getText().toString().split("-");
			StringBuffer sBuffer= new StringBuffer();
			if(10>Integer.parseInt(ss[1]))
				ss[1]="0"+ss[1];
			if(10>Integer.parseInt(ss[2]))
				ss[2]="0"+ss[2];
			for(String s:ss){
				sBuffer.append(s).append("-");
			}
			sBuffer.deleteCharAt(sBuffer.toString().length()-1);
			params.put("weddingdate", sBuffer.toString());
			params.put("lat", String.valueOf(lat));
			params.put("lng", String.valueOf(lon));
			params.put("productId", productId);
		}else{
			   Toast.makeText(context, "请完善信息！", Toast.LENGTH_SHORT).show();
				return;
		}
		String url = Constants_server.serverpath
				+ "/app/carduser/create.action";
		// The session token from the application is set as a header on the shared client before
		// posting.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", this,
				true) {
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				JSONObject js;
				try {
					js  = new JSONObject(o.toString());
					// Success is a status of "0" or "true"; only then is result code 2 set and the
					// screen closed, while any other status leaves it open.
					if (js.get("status").equals("0")
							||js.get("status").equals("true")){
						ToastUtil.showToast("保存成功");
						setResult(2);
	                    finish();
					}
				} catch (Exception e) {
					// A body that isn't JSON or lacks a status field lands here and shows the
					// failure toast.
					e.printStackTrace();
					ToastUtil.showToast("保存失败");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				logger.debug("strMsg:" + strMsg);
				ToastUtil.showToast("保存失败");
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 4:
			// Only an OK result updates the coordinates and the shown place name; a cancelled pick
			// keeps the previous values.
			if (resultCode == RESULT_OK) {
				lat = data.getDoubleExtra("latitude", 0);
				lon = data.getDoubleExtra("longitude", 0);
				String locationName = data.getStringExtra("name");
				TextView location_txt = (TextView) findViewById(R.id.u_name);
				location_txt.setText(locationName);
			}
			break;

		default:
			break;
		}
	}
}
