/*
 * Books an appointment with a company, or shows an existing booking read-only. With a non-empty
 * "bespokeid" extra it fetches that booking and a handler message fills and locks every field.
 * Otherwise the name and phone are prefilled from the user profile. The date comes from a date
 * picker and the address from a map screen that also returns coordinates. On submit, inputCheck
 * validates the fields, then bespocke() reformats the date and posts the form.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.mapsearch.BaiduMapActivity;
import com.norvonia.tyywedding.model.Bespoke;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.LoginActivity;

import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class BespokeActivity extends Activity implements View.OnClickListener {
	private EditText intendeduername;
	private EditText intendedutel;
	private EditText intenddate;
	private EditText intendeaddress;
	private EditText content;
	private Calendar calendar;
	private TextView selectaddress;

	public Context context;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;
	/**
	 * Both come from the launching intent and are sent as companyid and companycategory.
	 */
	private String companymemberid, productCategoryid;
	private String bespokeid = "";

	private TextView bespocke;

	/**
	 * Replaced by the parsed detail response; the handler reads it when message 100 arrives.
	 */
	Bespoke bespoke = new Bespoke();
	WeddingUserInfo weddinguserinfo = new WeddingUserInfo();
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bespoke);
		context = BespokeActivity.this;
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		weddinguserinfo = wApplication.getUserInfo();
		
		calendar = Calendar.getInstance();
		companymemberid = getIntent().getStringExtra("companymemberid");
		productCategoryid = getIntent().getStringExtra("productCategoryid");
		intendeduername = (EditText) findViewById(R.id._intendeduername);
		intendeduername.setInputType(InputType.TYPE_CLASS_TEXT);

		bespocke = (TextView) findViewById(R.id.bespocke);
		bespocke.setOnClickListener(this);

		intendedutel = (EditText) findViewById(R.id.intendedutel);
		intendedutel.setInputType(InputType.TYPE_CLASS_NUMBER);

		intenddate = (EditText) findViewById(R.id.intenddate);
		// Keyboard input is turned off so that a tap opens the date picker instead; the address
		// field works the same way with the map.
		intenddate.setInputType(InputType.TYPE_NULL);
		intenddate.setOnClickListener(this);

		intendeaddress = (EditText) findViewById(R.id.intendeaddress);
		intendeaddress.setInputType(InputType.TYPE_NULL);
		intendeaddress.setOnClickListener(this);

		content = (EditText) findViewById(R.id.content);

		selectaddress = (TextView) findViewById(R.id.selectaddress);
		// Message 100 is sent by getBesopkeDetail after parsing. It fills every field, disables it
		// and hides the submit button, so the screen becomes view-only.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case 100:
					if (bespoke != null) {
						intendeduername.setText(bespoke.getIntendeduername());
						intendeduername.setFocusable(false);
						intendeduername.setEnabled(false);
						intendeduername.setInputType(InputType.TYPE_NULL);

						intendedutel.setText(bespoke.getIntendedutel());
						intendedutel.setFocusable(false);
						intendedutel.setEnabled(false);

						intenddate.setText(bespoke.getIntenddate());
						intenddate.setFocusable(false);
						intenddate.setEnabled(false);

						intendeaddress.setText(bespoke.getIntendeaddress());
						intendeaddress.setFocusable(false);
						intendeaddress.setEnabled(false);
						selectaddress.setText("预约地址");

						content.setText(bespoke.getContent());
						content.setFocusable(false);
						content.setEnabled(false);

						bespocke.setVisibility(View.GONE);
					}

					break;
				}
				super.handleMessage(msg);
			}
		};
		// Three cases: a non-empty id loads the booking, a null id prefills nickname and username
		// (the username goes into the phone field), and an empty string does neither.
		bespokeid = getIntent().getStringExtra("bespokeid");
		if (!"".equals(bespokeid) && bespokeid != null) {
			getBesopkeDetail(bespokeid);
		} else if (bespokeid == null && weddinguserinfo!=null) {
			intendeduername.setText(weddinguserinfo.getNickname());
			intendedutel.setText(weddinguserinfo.getUsername());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		// Calls finish directly, so the push_right_out exit animation from onBackPressed is not
		// played here.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bespocke:
			if (inputCheck()) {
				bespocke();
			}

			break;

		case R.id.intenddate:// 日期
			// The picker opens at the time captured in onCreate; picking a date does not update
			// calendar.
			DatePickerDialog dpd = new DatePickerDialog(BespokeActivity.this,
					Datelistener, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			dpd.show();
			break;

		case R.id.intendeaddress:
			Intent intent = new Intent(BespokeActivity.this,
					BaiduMapActivity.class);
			intent.putExtra("latitude", WeddingApplication.curLat);
			intent.putExtra("longitude", WeddingApplication.curLot);
			// Request code 10001 is matched in onActivityResult to take the chosen location.
			startActivityForResult(intent, 10001);
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based and nothing is zero-padded, so month index 2 and day 5
			// give "<year>-3-5".
			String _birthday = myyear + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth;
			intenddate.setText(_birthday);
		}
	};

	/**
	 * Set only by a map result; lat 0 is taken to mean no place was picked.
	 */
	private double lat;
	private double lon;
	private String locationName;

	private void bespocke() {
		String intendeduername1 = intendeduername.getText().toString();
		String intendedutel1 = intendedutel.getText().toString();
		// Expects the three-part text written by the date listener. "<year>-3-5" splits into three
		// parts, and month and day below 10 get a leading zero, giving "<year>0305".
		String[] ss = intenddate.getText().toString().split("-");
		StringBuffer sBuffer = new StringBuffer();
		int pro1 = 10;
		if (pro1 > Integer.parseInt(ss[1])) {
			ss[1] = "0" + ss[1];
		}
		if (pro1 > Integer.parseInt(ss[2])) {
			ss[2] = "0" + ss[2];
		}
		for (String s : ss) {
			sBuffer.append(s);
		}
		String intenddate1 = sBuffer.toString();
		String intendeaddress1 = intendeaddress.getText().toString();
		String content1 = content.getText().toString();

		String url = Constants_server.serverpath
				+ "/app/consultation/create.action";
		AjaxParams params = new AjaxParams();
		params.put("companyid", companymemberid);
		params.put("companycategory", productCategoryid);
		params.put("intendeduername", intendeduername1);
		params.put("intendedutel", intendedutel1);
		params.put("intenddate", intenddate1);
		params.put("address", intendeaddress1);
		params.put("content", content1);
		// 添加地址经纬度
		if (lat != 0) {
			params.put("intendelat", lat + "");
			params.put("intendeaddress", locationName);
			params.put("intendelng", lon + "");
		}
		XRFinalHttp.getInstance().addHeader("token", wApplication.getToken());
		XRFinalHttp.getInstance().post(url, params,
				new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject js = new JSONObject(s.toString());
							// Status "0" closes the form. "3" shows a not-logged-in toast, opens
							// LoginActivity and closes this screen. Any other status leaves the
							// form open with no message.
							if (js.get("status").equals("0")) {
								finish();
							} else if ("3".equals(js.get("status"))) {
								ToastUtil.showToast("您没有登录示例应用！");
								Intent intent = new Intent(BespokeActivity.this,
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("7777777777777");
					}
				});
	}

	private boolean inputCheck() {
		// Checks run in order and only the first failure shows a toast. The phone must be exactly
		// 11 characters, and the address is read but never required.
		boolean success = false;
		String intendeduername2 = intendeduername.getText().toString();
		String intendedutel2 = intendedutel.getText().toString();
		String intenddate2 = intenddate.getText().toString();
		intendeaddress.getText().toString();
		String content2 = content.getText().toString();

		if (TextUtils.isEmpty(intendeduername2)) {
			ToastUtil.showToast("请输入真实姓名");
		} else if (TextUtils.isEmpty(intendedutel2)) {
			ToastUtil.showToast("请输入手机号码");
		} else if (intendedutel.length() != 11) {
			ToastUtil.showToast("请输入正确的手机号");
		} else if (TextUtils.isEmpty(intenddate2)) {
			ToastUtil.showToast("请选择日期");
		} else if (TextUtils.isEmpty(content2)) {
			ToastUtil.showToast("请输入预约内容");
		} else {
			success = true;
		}
		return success;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10001:
			if (resultCode == Activity.RESULT_OK) {
				// Both coordinates fall back to 0 if the extras are missing.
				lat = data.getDoubleExtra("latitude", 0);
				lon = data.getDoubleExtra("longitude", 0);
				locationName = data.getStringExtra("name");
				intendeaddress.setText(locationName);
			}
			break;
		}
	}

	// 预约详情
	private void getBesopkeDetail(String id) {
		String adds = Constants_server.serverpath
				+ "/app/consultation/detail.action";

		AjaxParams param = new AjaxParams();
		// The booking id is sent as a query parameter on a GET request.
		param.put("id", id);

		XRFinalHttp.getInstance().get(adds, param,
				new ToothAjaxCallBack("", context, true) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {

							JSONObject js = new JSONObject(s.toString());
							if (js.get("status").equals("0")) {
								String result = js.getString("res");
								bespoke = JSON.parseObject(result,
										Bespoke.class);

								// If the parsed booking is null, no message is sent and the form
								// stays editable.
								if (bespoke != null) {
									handler.sendEmptyMessage(100);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
