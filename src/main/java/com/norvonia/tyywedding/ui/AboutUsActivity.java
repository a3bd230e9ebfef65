/*
 * Shows the "about app" page. onCreate wires the share button and the full-screen share overlay,
 * then fetches the ABOUTAPP entry from the server with the user's token header. A reply whose
 * status is "0" or "true" is parsed into info, whose fields fill the text views. The same object
 * supplies the title, text, picture and link that ThirdUtil shows when the share button is tapped.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.AboutUsInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ThirdUtil;

import org.json.JSONObject;

public class AboutUsActivity extends Activity implements View.OnClickListener
{
    private GridView share_gridview;
    private RelativeLayout share_full_layout, share_item_layout;
    /**
     * Null until the request succeeds; showShareLayout checks it so sharing does nothing before
     * data arrives.
     */
    private AboutUsInfo info;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ImageView topbar_share = (ImageView)findViewById(R.id.topbar_share);
        // 分享全屏布局
        share_full_layout = (RelativeLayout)findViewById(R.id.share_full_layout);
        share_full_layout.setOnClickListener(this);
        share_gridview = (GridView)findViewById(R.id.share_gridview);
        share_item_layout = (RelativeLayout)findViewById(R.id.share_item_layout);
        topbar_share.setOnClickListener(this);
        getdata(true);
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Passing 0 as the enter animation plays only the exit slide for this screen.
        overridePendingTransition(0, R.anim.push_right_out);
    }
    
    /**
     * Public with a single View parameter, the signature a layout's android:onClick attribute
     * needs.
     */
    public void backfinish(View v)
    {
        finish();
    }
    
    /**
     * 获取数据源
     */
    private void getdata(boolean init)
    {
        String url = Constants_server.serverpath + "/app/companyprotocol/keycode.action?keycode=ABOUTAPP";
        // 统一设置header
        XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
        XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", this, init)
        {
            @Override
            public void onSuccess(String o)
            {
                super.onSuccess(o);
                try
                {
                    System.out.println("====" + o.toString());
                    JSONObject js = new JSONObject(o.toString());
                    // Two status spellings are accepted; any other status, or an exception while
                    // parsing, leaves the page empty and info null.
                    if (js.getString("status").equals("0") || js.getString("status").equals("true"))
                    {
                        info = JSON.parseObject(js.getString("res"), AboutUsInfo.class);
                        showInfo(info);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }
    
    private void showInfo(AboutUsInfo info)
    {
        TextView parameter1 = (TextView)findViewById(R.id.parameter1);
        TextView parameter2 = (TextView)findViewById(R.id.parameter2);
        TextView content = (TextView)findViewById(R.id.content);
        
        parameter1.setText(info.getParameter1());
        parameter2.setText(info.getParameter2());
        // The content field holds HTML and is rendered as styled text rather than shown raw.
        content.setText(Html.fromHtml(info.getContent()));
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.topbar_share:
                showShareLayout();
                break;
            case R.id.share_full_layout:
                hideShareLayout();
                break;
            case R.id.share_cancel:
                hideShareLayout();
                break;
            
            default:
                break;
        }
    }
    
    private void showShareLayout()
    {
        // 数据尚未加载时无可分享内容
        if (info == null)
        {
            return;
        }
        new ThirdUtil(this, share_full_layout, share_item_layout, getString(R.string.app_name), info.getSharetitle(), info.getSharecontext(), info.getSharepic(), info.getShareurl()).showShareLayout(share_gridview);
    }
    
    private void hideShareLayout()
    {
        // Builds a fresh helper with the same layouts and empty share texts, so hiding works even
        // while info is still null.
        new ThirdUtil(this, share_full_layout, share_item_layout, "", "", "", "", "").hideShareLayout();
    }
}
