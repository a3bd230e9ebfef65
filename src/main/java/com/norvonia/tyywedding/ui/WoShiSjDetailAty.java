/*
 * Shows a merchant's details. The caller passes a JSON string as the "json" extra, and onCreate
 * reads its "res" object into seven text views: name, area, address, category, phone, description
 * and review status.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;

import org.json.JSONObject;

/**
 * 我是商家详情
 */
public class WoShiSjDetailAty extends BaseActivity {

	private TextView sj_name;
	private TextView sj_diqu;
	private TextView sj_address;
	private TextView sj_feilei;
	private TextView sj_phone;
	private TextView sj_miaoshu;
	private TextView status;
	
	/**
	 * Hands the layout resource to BaseActivity; the views are looked up only after
	 * super.onCreate.
	 */
	public WoShiSjDetailAty() {
		super(R.layout.woshishangjia_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sj_name = (TextView) findViewById(R.id.shj_name);
		sj_diqu = (TextView) findViewById(R.id.shj_diqu);
		sj_address = (TextView) findViewById(R.id.shj_address);
		sj_feilei = (TextView) findViewById(R.id.shj_type);
		sj_phone = (TextView) findViewById(R.id.shj_contact);
		sj_miaoshu = (TextView) findViewById(R.id.shj_miaoshu);
		status = (TextView) findViewById(R.id.shj_shenhe);
		
		String result = getIntent().getStringExtra("json");
		// Fields are filled in order, so a missing key or an unparseable string stops at the first
		// failure, and later views keep their layout text; the exception is swallowed.
		try {
			JSONObject js = new JSONObject(result).getJSONObject("res");
			sj_name.setText(js.getString("name").toString());
			sj_diqu.setText(js.getString("area").toString());
			sj_address.setText(js.getString("address").toString());
			sj_feilei.setText(js.getString("category").toString());
			sj_phone.setText(js.getString("phone").toString());
			sj_miaoshu.setText(js.getString("description").toString());
			status.setText(js.getString("status").toString());
		} catch (Exception e) {
		}
		
		
	}
	/**
	 * 返回
	 * @param v
	 */
	public void backfinish(View v){
		this.finish();
	}

}
