/*
 * Shows a loan application form for one of three banks, chosen by the integer "position" extra,
 * with the screen title built from the "dateName" extra. onCreate saves a network-state snapshot
 * into static fields on WeddingApplication and wires the views. onClick checks the name, the phone
 * and the amount, then the agreement checkbox, before calling sumitMessage. sumitMessage sends a
 * GET request with the user token and the bank name and keeps the submit button disabled while it
 * runs. On success, finishActivity returns RESULT_OK to the caller.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;

public class LoanDetilActivity  extends Activity implements View.OnClickListener{
	
	private View back;
	private TextView title;
	
	private String dateName;
	private ImageView banklogo;
	
	/**
	 * LOGOS and bankName are parallel arrays indexed by position, so index 1 selects the second
	 * logo and the second name together; only 0, 1 and 2 are valid.
	 */
	private int LOGOS[] = {R.drawable.pa,R.drawable.yz,R.drawable.zh};
	private String bankName[] =  {"平安银行","中国邮政","中国银行"};
	
	private int position;
	
	private Button submit;

	private EditText user;
	private EditText tel;
	private EditText money;
	private CheckBox agree;
	
	private TextView protocol;
	
	private Context context;
	
	WeddingApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_detil);
		context = this;
		// sumitMessage reads the netInfo stored here rather than querying connectivity again when
		// the user submits.
		WeddingApplication.connectivity = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
		
		application = WeddingApplication.getInstance();
		
		back = findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		
		dateName = getIntent().getStringExtra("dateName");
		title.setText(dateName+"贷款");
		
		protocol = (TextView) findViewById(R.id.protocol);
		protocol.setOnClickListener(this);
		
		back.setOnClickListener(this);
		
		banklogo = (ImageView) findViewById(R.id.banklogo);
		
		// Defaults to -1 when the extra is absent. The value indexes LOGOS here and bankName on
		// submit, so callers must pass 0, 1 or 2.
		position = getIntent().getIntExtra("position", -1);
		
		banklogo.setImageResource(LOGOS[position]); 
		
		submit = (Button) findViewById(R.id.btnok);
		submit.setOnClickListener(this);
		submit.setEnabled(true);
		
		agree = (CheckBox) findViewById(R.id.agree);
		
		user = (EditText) findViewById(R.id.username);
		tel = (EditText) findViewById(R.id.usertel);
		money = (EditText) findViewById(R.id.usermoney);
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.protocol:
			Intent intent=new Intent(context,ProtocolActivity.class);
			startActivity(intent);
			break;
		case R.id.btnok:
	
			String userName = user.getText().toString();
			String userTel = tel.getText().toString();
			String userMoney = money.getText().toString();
			// In effect, all three fields must be non-empty and the phone must be exactly 11
			// characters. Content is not checked, so "1380013800" (10 characters) fails but any 11
			// characters pass.
			if(TextUtils.isEmpty(userName) ||  TextUtils.isEmpty(userTel) || TextUtils.isEmpty(userMoney)|| userName.length()<= 0 || userTel.length() != 11 || userMoney.length() <=0){
				Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
				// break leaves the switch, so nothing is sent until the form is corrected.
				break;
			}
			if(!agree.isChecked()){
				Toast.makeText(this, "请同意协议", Toast.LENGTH_SHORT).show();
				break;
			}
			sumitMessage(userName,userTel,userMoney);
			break;
		}
		
	}
	
	

	
	private void sumitMessage(String userName,String userTel,String userMoney) {
		try{
			// Only sends on an available Wi-Fi or mobile connection. Otherwise nothing happens, no
			// message is shown, and the button stays enabled.
			if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable() && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				String url = Constants_server.getApplyLoanUrl(application.getToken(),userName,userTel,userMoney,bankName[position]);
				// Disabled before the request so that repeated taps can't send duplicate
				// applications. The failure callback and the catch block turn it back on.
				submit.setEnabled(false);
				XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("",context,true,url){
					@Override
					public void onSuccess(String retStr) {
						super.onSuccess(retStr);
						Toast.makeText(context, "申请成功", Toast.LENGTH_SHORT).show();
						finishActivity();
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						submit.setEnabled(true);
					}
				});
				
	
			}
		}catch(Exception e){
			submit.setEnabled(true);
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets RESULT_OK with an empty Intent so a caller that used startActivityForResult can tell
	 * that an application succeeded.
	 */
	protected void finishActivity() {
        Intent data = new Intent();
        this.setResult(RESULT_OK, data);
        finish();
    }
	
	
}
