/*
 * Lets the user create a delivery address, or edit one passed in through the "selectedReceiver"
 * intent extra. onCreate fills the form in edit mode and sends the save button to onClick, which
 * calls save. save checks the fields and posts them with the session token header to the save or
 * update endpoint. On success it returns result code 1 with the incoming "orderInfo" extra, stores
 * any returned "res" text as the user's receiver address on the application object, and finishes.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.ShopCartAdapter;
import com.norvonia.tyywedding.model.CartItemInfo;
import com.norvonia.tyywedding.model.ReceiverItemInfo;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import cz.msebera.android.httpclient.util.TextUtils;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class AddAddressActivity extends Activity implements View.OnClickListener{
	
	private EditText consigneeEt,phoneEt,addressEt,zipCodeEt;
	public WeddingApplication wApplication;
	/**
	 * Non-null only in edit mode, where it decides the title, the filled-in fields, the update
	 * endpoint and the extra "id" parameter.
	 */
	private ReceiverItemInfo selectedReceiver;
	private ShopCartAdapter daAdapter;
	@ViewInject(id = R.id.orderlist)
	private ListView orderlist;
	/**
	 * Not changed here; it is put back on the result intent so the caller gets the same order
	 * object it sent.
	 */
	private CartItemInfo orderInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderInfo = (CartItemInfo) this.getIntent().getSerializableExtra("orderInfo");
		
		setContentView(R.layout.activity_add_address);
		wApplication=(WeddingApplication) getApplication();
		consigneeEt=(EditText) findViewById(R.id.consignee);
		phoneEt=(EditText) findViewById(R.id.phone);
		addressEt=(EditText) findViewById(R.id.address);
		zipCodeEt=(EditText) findViewById(R.id.zipCode);
		CheckBox isDefaultCheck=(CheckBox) findViewById(R.id.isDefault);
		this.selectedReceiver = (ReceiverItemInfo) this.getIntent().getSerializableExtra("selectedReceiver"); 
		if(selectedReceiver!=null){
			TextView title=(TextView) findViewById(R.id.topbar_title);
			title.setText("修改收货地址");
			consigneeEt.setText(selectedReceiver.getConsignee());
			phoneEt.setText(selectedReceiver.getPhone());
			addressEt.setText(selectedReceiver.getAddress());
			zipCodeEt.setText(selectedReceiver.getZipcode());
			// The box is checked when either of the two default flags is true, and unchecked only
			// when both are false.
			if(selectedReceiver.isDefault()||selectedReceiver.isIsdefault())
			isDefaultCheck.setChecked(true);
			else
			isDefaultCheck.setChecked(false);
		}
		TextView save_receive=(TextView) findViewById(R.id.save_receive);
		save_receive.setOnClickListener(this);
		initdata();
	}

	private void initdata(){
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void back(View v){
		this.finish();
	}
	/**
	 * 保存收货地址
	 */
	public void save(){
		String consignee=consigneeEt.getText().toString();
		String phone=phoneEt.getText().toString();
		String address=addressEt.getText().toString();
		String zipCode=zipCodeEt.getText().toString();
		// Empty fields are checked first, then the postal code length. For example, "12345" passes
		// the first check but fails the second. Only the character count is checked, so six
		// letters would pass.
		if(TextUtils.isEmpty(consignee)||TextUtils.isEmpty(phone)||TextUtils.isEmpty(address)||TextUtils.isEmpty(zipCode)){
			ToastUtil.showToast("请输入完整信息后提交");
		}else if(zipCode.length()!=6){
			ToastUtil.showToast("请输入6位邮编");
		} else{
			CheckBox isDefaultCheck=(CheckBox) findViewById(R.id.isDefault);
			boolean isDefault=isDefaultCheck.isChecked();
			AjaxParams params = new AjaxParams();
			params.put("consignee", consignee);
			params.put("phone",phone);
			params.put("address", address);
			// The checkbox state is sent as the text "true" or "false".
			params.put("isDefault", ""+isDefault);
			params.put("zipcode", zipCode);
			// The header goes on the shared client instance before the post, so it also applies to
			// later requests made through that instance.
			XRFinalHttp.getInstance().addHeader("token", wApplication.getToken());
			String url=Constants_server.serverpath+"/app/member/receiver/save.action";
			// Edit mode switches to the update endpoint and adds the receiver id, so the server
			// changes that record instead of creating a new one.
			if(selectedReceiver!=null){
				params.put("id", selectedReceiver.getId());
				url=Constants_server.serverpath+"/app/member/receiver/update.action";
			}
			XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", this, true){
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						JSONObject js = new JSONObject(response.toString());
						// A status of "0" or "true" counts as success. get(...).equals("0")
						// matches only a string value, and getString covers the "true" case.
						if (js.get("status").equals("0")||js.getString("status").equals("true")) {
							// Result code 1 is returned with the launching intent, which now also
							// carries orderInfo.
							AddAddressActivity.this.setResult(1,AddAddressActivity.this.getIntent().putExtra("orderInfo", orderInfo));
							
							// getString throws if "res" is missing. In that case the catch shows
							// the error toast and the activity does not finish, even though the
							// result was already set.
							String receiver=js.getString("res");
							if(receiver!=null&&!"".equals(receiver)){
								WeddingUserInfo wu=wApplication.getUserInfo();
								wu.setReceiveraddress(receiver);
								wApplication.setUserInfo(wu);
							}
							AddAddressActivity.this.finish();
						} else {
							String msg = js.getString("message");
							if (!TextUtils.isEmpty(msg)) {
								ToastUtil.showToast(msg);
							} else {
								ToastUtil.showToast("提交错误");
							}
						}
					} catch (Exception e) {
						ToastUtil.showToast("提交错误");
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					ToastUtil.showToast("提交错误");
					super.onFailure(t, errorNo, strMsg);
					System.out.println("7777777777777");
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		// Only the save view is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.save_receive:
			save();
			break;

		default:
			break;
		}
	}
}
