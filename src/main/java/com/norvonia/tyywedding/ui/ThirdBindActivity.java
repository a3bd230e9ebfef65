/*
 * Links a third-party login, given as openid and logintype in the launching intent, to a mobile
 * number verified by an SMS code. Tapping getcode runs getRegCode, whose success starts a
 * 60-second countdown on the handler; a pending handler message marks the countdown as running and
 * blocks another request. Tapping login validates both fields and calls bindmobile, which stores
 * the returned LoginInfo and token in WeddingApplication. getUserInfo then fetches the profile
 * with that token, stores it, broadcasts FINISH_ACTIVITY, opens ViewpagerFrament and closes this
 * screen.
 */
package com.norvonia.tyywedding.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.ViewpagerFrament;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.LoginInfo;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.IntentUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ToastUtil;

import cz.msebera.android.httpclient.util.TextUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdBindActivity extends Activity implements View.OnClickListener {

    private EditText accountEt, regcodeEt;
    private TextView getcode;
    private Handler handler;
    private static final Logger logger = new Logger(ThirdBindActivity.class);
    /**
     * Third-party account id and login type from the launching intent, sent unchanged to the bind
     * endpoint.
     */
    private String openid;
    private String logintype;
    public Context context;
    public WeddingApplication wApplication;
    public FinalHttp finalHttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_bind);
        context = this;
        wApplication = WeddingApplication.getInstance();
        finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
        openid = getIntent().getStringExtra("openid");
        logintype = getIntent().getStringExtra("logintype");
        Button btn_login = (Button) findViewById(R.id.btn_login);
        getcode = (TextView) findViewById(R.id.getcode);
        accountEt = (EditText) findViewById(R.id.account);
        regcodeEt = (EditText) findViewById(R.id.regcode);
        btn_login.setOnClickListener(this);
        getcode.setOnClickListener(this);
        // Counts down the resend button once per second
        handler = new Handler() {

            // Each message carries the seconds left in arg1, shows them and queues the next with
            // one less after 1000 ms; from 60 it shows 60 down to 1, and the message with 0 puts
            // the retry text back without queuing another.
            public void handleMessage(android.os.Message msg) {

                switch (msg.what) {
                    case 1:
                        int s = msg.arg1;
                        if (s > 0) {
                            getcode.setText(s + "秒");
                            Message msg2 = handler.obtainMessage();
                            msg2.what = 1;
                            msg2.arg1 = --s;
                            handler.sendMessageDelayed(msg2, 1000);
                        } else {
                            getcode.setText("重新获取");
                        }
                        break;
                }
                super.handleMessage(msg);
            }

            ;
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void backfinish(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                // While a countdown message is queued, further taps are ignored; once the 0
                // message has been handled, none is pending and a new code can be requested.
                if (handler.hasMessages(1)) {
                    break;
                }
                String account = accountEt.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast("请输入手机号码");
                } else {
                    getRegCode(account);
                }
                break;
            case R.id.btn_login:
                thirdBind();
                break;
        }

    }

    private void getRegCode(String account) {
        String url = Constants_server.serverpath + "/app/sendsms.action";
        AjaxParams params = new AjaxParams();
        params.put("mobile", account);
        params.put("type", "3");
        XRFinalHttp.getInstance().post(url, params,
                new ToothAjaxCallBack("", context, true, url) {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            // getString turns any status value into text, so a numeric 0 also
                            // counts as success here.
                            JSONObject js = new JSONObject(response.toString());
                            if (js.getString("status").equals("0")) {
                                ToastUtil.showToast("验证码已发送");
                                Message msg = handler.obtainMessage();
                                msg.what = 1;
                                // Starting at 60 gives a one-minute wait before the button accepts
                                // taps again.
                                msg.arg1 = 60;
                                handler.sendMessage(msg);
                            } else {
                                ToastUtil.showToast("获取验证码失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void thirdBind() {
        String account = accountEt.getText().toString();
        String regcode = regcodeEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast("请输入手机号码");
        } else if (TextUtils.isEmpty(regcode)) {
            ToastUtil.showToast("请输入验证码");
        } else {
            bindmobile(account, regcode);
        }
    }

    private void bindmobile(String account, String regcode) {
        String url = Constants_server.serverpath + "/app/members/bindmobile.action";
        AjaxParams params = new AjaxParams();
        params.put("openid", openid);
        params.put("logintype", logintype);
        params.put("smscode", regcode);
        params.put("mobile", account);
        XRFinalHttp.getInstance().post(url, params,
                new ToothAjaxCallBack("", context, true, url) {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject js = new JSONObject(response.toString());
                            if (js.getString("status").equals("0")) {
                                // Login info and token are stored before getUserInfo runs, because
                                // that call reads the token back from wApplication for its header.
                                LoginInfo userInfo = JSON.parseObject(js.get("res")
                                                .toString(),
                                        LoginInfo.class);
                                wApplication.setLoginInfo(userInfo);
                                wApplication.setToken(userInfo.getToken());
                                getUserInfo(userInfo.getMemberid());
                            } else {
                                // optString falls back to a fixed failure text when the server
                                // sends no message.
                                ToastUtil.showToast(js.optString("message", "绑定失败"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void getUserInfo(String memberid) {
        String url = Constants_server.serverpath
                + "/app/member/edit.action?memberid=" + memberid;
        // This call uses the application's FinalHttp, not the XRFinalHttp singleton, so the token
        // header must be set on this client itself.
        finalHttp.addHeader("token", wApplication.getToken());
        finalHttp.get(url, new ToothAjaxCallBack("", context, true, url) {

            @Override
            @SuppressLint("NewApi")
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    // An empty body shows a failure toast without trying to parse it.
                    if (!response.toString().isEmpty()) {
                        JSONObject js = new JSONObject(response.toString());
                        // Either "0" or "true" is accepted as success for this endpoint.
                        if (js.getString("status").equals("0")
                                || js.getString("status").equals("true")) {
                            JSONArray retArr = js.getJSONArray("res");
                            // Only the first array element is used as the profile; an empty array
                            // ends the flow with no toast and the screen stays open.
                            if (retArr.length() > 0) {// 登录成功
                                WeddingUserInfo userInfo = JSON.parseObject(retArr.get(0).toString(),
                                        WeddingUserInfo.class);
                                wApplication.setUserInfo(userInfo);
                                // The broadcast carries the Exit_loginActivity.FINISH_ACTIVITY
                                // action for any receivers registered for it, before the main
                                // screen is opened.
                                Intent intentt = new Intent(
                                        Exit_loginActivity.FINISH_ACTIVITY);
                                sendBroadcast(intentt);
                                ThirdBindActivity.this.finish();
                                IntentUtil.startIntent(context,
                                        ViewpagerFrament.class);
                                ThirdBindActivity.this.finish();
                            }
                        } else {
                            ToastUtil.showToast(js.getString("message"));
                        }
                    } else {
                        ToastUtil.showToast("失败！");
                    }
                } catch (Exception e) {
                    // Parse or JSON errors only print their message; the user sees no feedback.
                    System.out.println(e.getMessage());
                }
            }
        });
    }
}
