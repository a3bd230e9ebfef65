/*
 * Runs a withdrawal request screen. Three checkboxes act as one choice that sets exporttype to
 * "1", "2" or "3" and shows the matching input layout. onCreate fetches member info; the handler's
 * message 10 copies the usable balance into useBalance and the amount hint. A click on submit runs
 * checkInput against the fields of the selected type and against useBalance, then submit posts the
 * account, the amount and the type with a token header. On a success status the screen finishes
 * with result 1.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import cz.msebera.android.httpclient.util.TextUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutAccountActivity extends Activity implements View.OnClickListener{
      private EditText  alipay_account,alipay_amount,weixin_amount,upay_amount;
      /**
       * "1", "2" and "3" match zhifubao_check, weixin_check and yinlian_check; the default "1"
       * matches zhifubao_check being checked in onCreate.
       */
      private String exporttype="1";//提现类型，默认为支付宝
      private CheckBox zhifubao_check,weixin_check,yinlian_check;
      private Button submit;
      private WeddingUserInfo weddinguserinfo=new WeddingUserInfo();//用户的基本信息
      /**
       * Stays 0 until handler message 10 arrives, so until then checkInput rejects any positive
       * amount.
       */
      private double useBalance;//可提现的余额
      /**支付宝*/
      private LinearLayout alipay_layout;
      /**微信*/
      private LinearLayout weixin_layout;
      /**银联*/
      private LinearLayout upay_layout;
      private String export_account,PayType,export_count;
      public FinalHttp finalHttp;
		public    Context context;
		public    WeddingApplication wApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_account);
        zhifubao_check=(CheckBox) findViewById(R.id.zhifubao_check);
        // Checked before its listener is attached, so the switching code does not run here.
        zhifubao_check.setChecked(true);
        weixin_check=(CheckBox) findViewById(R.id.weixin_check);
        yinlian_check=(CheckBox) findViewById(R.id.yinlian_check);
        context=this;
        finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
        wApplication= (WeddingApplication) getApplication();
        alipay_layout=(LinearLayout) findViewById(R.id.alipay_layout);
        weixin_layout=(LinearLayout) findViewById(R.id.weixin_layout);
        upay_layout=(LinearLayout) findViewById(R.id.upay_layout);
        
        alipay_account=(EditText) findViewById(R.id.alipay_account);//支付宝账户
        alipay_amount=(EditText) findViewById(R.id.alipay_amount);//提现金额
        // The number input class has no decimal flag.
        alipay_amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        weixin_amount=(EditText) findViewById(R.id.weixin_amount);//提现金额
        weixin_amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        upay_amount=(EditText) findViewById(R.id.upay_amount);//提现金额
        upay_amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        TextView limite_desc=(TextView) findViewById(R.id.limite_desc);
        limite_desc.setOnClickListener(this);
        submit=(Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        /**显示支付宝信息**/
        zhifubao_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each listener acts only on becoming checked. Unchecking the other two calls
				// their listeners with false, and they do nothing, so the setChecked calls do not
				// loop.
				if(isChecked==true){
		        	  exporttype="1";
			          zhifubao_check.setChecked(true);
			          weixin_check.setChecked(false);
			          yinlian_check.setChecked(false);
		        	  alipay_layout.setVisibility(View.VISIBLE);
		        	  upay_layout.setVisibility(View.GONE);
		        	  weixin_layout.setVisibility(View.GONE);
		        	    // The submit button's top margin is set to 100 here and in the weixin
		        	    // branch, and to 50 in the yinlian branch.
		        	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) submit.getLayoutParams();
                        params.topMargin = 100;
                        alipay_amount.setHint("您可提现的金额为"+String.valueOf(useBalance)+"元");
		          }
			}
		});
       /**显示微信信息**/
        weixin_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked==true){
					exporttype="2";
		        		weixin_check.setChecked(true);
				        yinlian_check.setChecked(false);
				        zhifubao_check.setChecked(false);
					alipay_layout.setVisibility(View.GONE);
					upay_layout.setVisibility(View.GONE);
					weixin_layout.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) submit.getLayoutParams();
                        params.topMargin = 100;
                        weixin_amount.setHint("您可提现的金额为"+String.valueOf(useBalance)+"元");
		          }
			}
		});
        /**显示银联信息**/
        yinlian_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked==true){
					exporttype="3";
		        	weixin_check.setChecked(false);
			        yinlian_check.setChecked(true);
			        zhifubao_check.setChecked(false);
					alipay_layout.setVisibility(View.GONE);
					upay_layout.setVisibility(View.VISIBLE);
					weixin_layout.setVisibility(View.GONE);
                      LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) submit.getLayoutParams();
                      params2.topMargin = 50;
                      upay_amount.setHint("您可提现的金额为"+String.valueOf(useBalance)+"元");
		          }
			}
		});
        // Needs a user in wApplication; its id is the memberid posted to the member info endpoint.
        getMemberInfo(wApplication.getUserInfo().getId());
    }
	@Override
	public void onClick(View v) {
         switch (v.getId()) {
		case R.id.submit:
			if(checkInput()){
				submit();
			}
			break;
		case R.id.limite_desc:
			 // This case has no break, so it falls into default, which only breaks.
			 Intent intent=new Intent(OutAccountActivity.this,LimitDescActivity.class);
			 startActivity(intent);
		default:
			break;
		}
	}
	public void backfinish(View v){
		finish();
		
	}
	/**输入验证**/
	private boolean checkInput(){
	    // 根据提现类型校验对应的输入框
	    EditText accountView=alipay_account;
	    EditText amountView=alipay_amount;
	    // Chooses the account and amount fields that belong to exporttype; the weixin and upay
	    // account fields are looked up by id on every call.
	    if("2".equals(exporttype)){
	    	accountView=(EditText) findViewById(R.id.weixin_account);
	    	amountView=weixin_amount;
	    }else if("3".equals(exporttype)){
	    	accountView=(EditText) findViewById(R.id.upay_account);
	    	amountView=upay_amount;
	    }
	    // An empty account field gives a toast that depends on the type and returns false.
	    if(TextUtils.isEmpty(accountView.getText().toString())){
	    	if("1".equals(exporttype)){
	    		ToastUtil.showToast("请输入支付宝账户名称！");
              	return false;
	    	}else if("2".equals(exporttype)){
	    		ToastUtil.showToast("请输入微信号！");
              	return false;
	    	}else if("3".equals(exporttype)){
	    		ToastUtil.showToast("请输入银行名称！");
              	return false;
	    	}
	       
	    }
      	// Example: with useBalance 150, an amount of "200" is rejected and "150" passes, because
      	// only an amount strictly greater than the balance fails; an empty amount gives a toast
      	// and returns false.
      	if(TextUtils.isEmpty(amountView.getText().toString())){
      		 ToastUtil.showToast("请输入提现金额！");
      	}else if(Double.valueOf(amountView.getText().toString())>useBalance){
			 ToastUtil.showToast("提现金额必须小于钱包余额！");
		}else{
      		return true;
      	}
		return false;
		
	}
	 /**提交申请**/
	private void submit(){
		String url=Constants_server.serverpath+"/app/membermoneyexport/create.action";
		// Reads the fields again for the selected type; in the "2" and "3" branches the local
		// variables hide the fields of the same name but use the same view ids.
		if(exporttype.equals("1")){
			export_account=alipay_account.getText().toString();
			export_count=alipay_amount.getText().toString();
		}else if(exporttype.equals("2")){
			EditText weixin_account=(EditText) findViewById(R.id.weixin_account);
			EditText weixin_amount=(EditText) findViewById(R.id.weixin_amount);
			export_account=weixin_account.getText().toString();
			export_count=weixin_amount.getText().toString();
		}else if(exporttype.equals("3")){
			EditText upay_account=(EditText) findViewById(R.id.upay_account);
			EditText upay_amount=(EditText) findViewById(R.id.upay_amount);
			export_account=upay_account.getText().toString();
			export_count=upay_amount.getText().toString();
		}
		AjaxParams params = new AjaxParams();
		params.put("export_account",export_account);
		params.put("export_count", export_count);
		params.put("exporttype",exporttype);
		// Unlike getMemberInfo, which uses the application's finalHttp without this header, this
		// request goes through XRFinalHttp with the token added as a header.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("",context, true) {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
                try {
                	JSONObject js=new JSONObject(result.toString());
	                // Either "0" or "true" counts as success; any other status shows nothing here
	                // beyond what ToothAjaxCallBack does.
	                if(js.getString("status").equals("0")||js.getString("status").equals("true")){
	                	ToastUtil.showToast("提交提现申请成功！");
	                	// Result code 1 tells the calling activity that the request was accepted.
	                	setResult(1);
	                	finish();
	                }
                } catch (Exception e) {
                	e.printStackTrace();
                }
			 
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});		
	}
	/**
	 * 获取用户基本信息
	 */
	private void getMemberInfo(String memberid) {
		final AjaxParams params = new AjaxParams();
		params.put("memberid",memberid);
		final String  url=Constants_server.serverpath+"/app/member/getmemberinfor.action";
		finalHttp.post(url, params, new ToothAjaxCallBack("", context, true,url) {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					if (result.toString().isEmpty()){
					} else {
						JSONObject js=new JSONObject(result.toString());
						// Only status "0" is used, and only the first element of the "res" array.
						if(js.getString("status").equals("0")){
							JSONArray retArr = js.getJSONArray("res");
							if (retArr.length() >0) {
								weddinguserinfo=JSON.parseObject(retArr.get(0).toString(), WeddingUserInfo.class);
								if(weddinguserinfo!=null){
									// Passes control to the handler, which applies the balance; 10
									// is the only message code it handles.
									handler.sendEmptyMessage(10);
								}
							}
						}
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
		});
	}
	/**刷新界面信息**/
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				useBalance=weddinguserinfo.getUseBalance();
				// Only the first hint is set here; the weixin and yinlian hints read useBalance
				// when their checkboxes become checked.
				alipay_amount.setHint("您可提现的金额为"+String.valueOf(useBalance)+"元");
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
    };
}
