/*
 * Changes the password of the logged-in member. The save button reads three fields, checks them in
 * order, and only then calls submit. submit posts the member id and MD5 hashes of the old and new
 * passwords to the reset endpoint through the shared XRFinalHttp instance. Status "0" shows a
 * success toast and closes the screen; any other status, or a response that fails to parse, shows
 * the failure toast and keeps the screen open.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.wxapi.MD5;

import cz.msebera.android.httpclient.util.TextUtils;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	public ChangePasswordActivity() {
		super(R.layout.changepwd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 // Only the button is wired here; the text fields are looked up on each click.
		 Button btn_login=(Button) findViewById(R.id.btn_login);
		 btn_login.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}
	public void backfinish(View v){
		finish();
	}
	
	private void submit(String oldpassword, String newpassword) {
		
		
        String url=Constants_server.serverpath+"/app/resetMemberPwd.action";
		
		AjaxParams params = new AjaxParams();
		// Assumes a login session: the member id comes from the application's stored login info.
		params.put("memberid", WeddingApplication.getInstance().getLoginInfo().getMemberid());
		// Both passwords are sent as the output of MD5.encryption rather than as typed.
		params.put("oldpassword", MD5.encryption(oldpassword));
		params.put("newpassword", MD5.encryption(newpassword));
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack(
				"", context,true,url) {
			@Override
	         public void onSuccess(String response) {
	             super.onSuccess(response);
	   	                  
	  	  		  try {
	 					
	 					JSONObject js = new JSONObject(response.toString());
	 					String status=js.getString("status");
	 					if(status.equals("0")){
	 				
	 						ToastUtil.showToast("密码修改成功");
	 						finish();
	 						
	 					} else {
	 						ToastUtil.showToast("密码修改失败");
	 					  
	 					}

	 				} catch (Exception e) {
	 					ToastUtil.showToast("密码修改失败");
	 					e.printStackTrace();
	 				}
	  	  		 
	   		}
		});
	
	}
	
		
	 	@Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	      
	            case R.id.btn_login:
	 		 EditText old_password_et = (EditText) findViewById(R.id.old_password);
	 		 EditText password_et = (EditText) findViewById(R.id.password);
	 		 EditText re_password_et = (EditText) findViewById(R.id.re_password);
	 		 
	 		 String old_password = old_password_et.getText().toString();
	 		 String password = password_et.getText().toString();
	 		 String re_password = re_password_et.getText().toString();
	                
	                // The first failing check wins. With old "a", new "b" and confirm "c", all
	                // three are non-empty, so the mismatch toast shows. The old password is never
	                // compared with the new one.
	                if(TextUtils.isEmpty(old_password)){
	                	ToastUtil.showToast("请输入原密码");
	                }
	                else if(TextUtils.isEmpty(password)){
	                	ToastUtil.showToast("请输入新密码");
	                }else if(TextUtils.isEmpty(re_password)){
	                	ToastUtil.showToast("请确认密码");
	                }else if(!password.equals(re_password)){
	                	ToastUtil.showToast("两次输入的密码不一致");
	                }else{
	                	submit(old_password,password);
	                }
	                break;

	            default:
	                break;
	        }
	    }
}
