/*
 * Computes a wedding budget. It checks the entered amount and table count, posts them to the
 * server, and shows the returned HTML text. The annotated view fields are filled by
 * FinalActivity.initInjectedView, which runs after setContentView so the ids can be found. The
 * submit button reaches compute through onClick, and compute validates the input, posts it, and
 * then either renders the result or shows the server's message as a toast.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class WeddingBudgetActivity extends Activity implements View.OnClickListener {
    /**
     * Filled by annotation injection from the ids given; null until initInjectedView runs.
     */
    @ViewInject(id = R.id.money)
    EditText money;
    @ViewInject(id = R.id.desktotal)
    EditText desktotal;
    @ViewInject(id = R.id.result)
    TextView result;
    private Context context;
    public FinalHttp finalHttp;
    private WeddingApplication wApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedding_budget);
        // Must come after setContentView, since injection finds the views by id in the inflated
        // layout.
        FinalActivity.initInjectedView(this);
        finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
        wApplication = (WeddingApplication) getApplication();
        context = this;
        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    /**
     * 返回
     *
     * @param v
     */
    public void backfinish(View v) {
        finish();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                compute();
                break;
            default:
                break;
        }
    }

    /**
     * 求结婚预算
     */
    private void compute() {
        String url = Constants_server.serverpath + "/app/helpmarry/compute.action";

        AjaxParams params = new AjaxParams();
        String moneyNum = money.getText().toString();
        //判断输入的money是否满足条件
        if (!TextUtils.isEmpty(moneyNum) && Integer.parseInt(moneyNum) > 10000) {
            String desktotalNum = desktotal.getText().toString();
            //判断输入的desktotal是否满足条件
            if (!TextUtils.isEmpty(desktotalNum) && Integer.parseInt(desktotalNum) > 0) {
                // Both values are read again from the fields and sent as form parameters.
                params.put("money", money.getText().toString());
                params.put("desktotal", desktotal.getText().toString());

                XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
                finalHttp.post(url, params, new ToothAjaxCallBack("", context, true) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject js = new JSONObject(response.toString());
                            if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
                                // res.content is HTML and is rendered with Html.fromHtml into the
                                // result view.
                                String content = js.getJSONObject("res").getString("content");
                                result.setText(Html.fromHtml(content));
                            } else {
                                // On a non-success status, the server's message is shown and the
                                // previous result text stays.
                                ToastUtil.showToast(js.getString("message").toString());
                            }
                        } catch (Exception e) {
                            // A parse error is only printed. The result view is left unchanged.
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // Shown when the table count is empty or not above 0.
                ToastUtil.showToast("请输入大于1的桌数");
            }
        } else {
            // Shown when the amount is empty or not above 10000. The table count is not checked in
            // that case.
            ToastUtil.showToast("请输入大于10000元的金额");
        }
    }
}
