/*
 * Entry screen that offers login or registration. The constructor hands the layout to
 * BaseActivity. The View-taking methods login, zhuce and backfinish open LoginActivity, open
 * RegistGetCoadActivity, or close the screen. Back plays a slide-out-right exit animation.
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.wxapi.LoginActivity;

public class Login_registmainActivity extends BaseActivity{
	Button logintbn ,registbrn;
	public Login_registmainActivity() {
		super(R.layout.mainlogin);
	}
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logintbn=(Button) findViewById(R.id.loginbtn);
		registbrn=(Button) findViewById(R.id.zhucebtn);
	}
	 
	 @Override
		public void onBackPressed() {
			super.onBackPressed();
			// Called after super so the exit animation replaces the default transition of the
			// finishing activity.
			overridePendingTransition(0, R.anim.push_right_out);
	 }
	 
	 
	 /**
	  * The single View parameter matches the signature an XML onClick handler needs.
	  */
	 public void login(View v){
		Intent intent =new Intent(context,LoginActivity.class); 
	    startActivity(intent);
	 }
	 
	 
	 
	 public void zhuce(View v){
		Intent intent =new Intent(context,RegistGetCoadActivity.class); 
	    startActivity(intent);
	 }
	 
	 
	 
	 
	 public void backfinish(View v){
	   finish();	 
	 }
	
}
