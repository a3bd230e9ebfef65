/*
 * Shows a paged list of activity articles for the category ID passed in the "catId" extra, with
 * pull-to-refresh and load-more on a CustomListView. getdata fetches the page held in page and
 * replaces the adapter's list; onLoadMore requests page + 1 through perPage, appends the result
 * and advances page only after success. Before sending, both refresh the network snapshot on
 * WeddingApplication and send nothing unless an available Wi-Fi or mobile connection exists. Every
 * response path calls onLoad to stop the list's refresh and load-more indicators. The adapter can
 * post message 1 to mHandler to reset to the first page and reload.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.ActivieAdapter;
import com.norvonia.tyywedding.model.ActivityInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class ActiveActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
    CustomListView.IXListViewListener
{
    public WeddingApplication wApplication;
    public FinalHttp finalHttp;
    public Context context;
    private List<ActivityInfo> articleList;
    private ActivieAdapter activieAdapter;
    private CustomListView data_list;
    private Handler mHandler;
    /**
     * Last page successfully shown; starts at 1 and is reset to 1 on refresh or handler message 1.
     */
    private int page = 1;
    /**
     * Page number requested by the pending load-more; copied into page only when that request
     * succeeds.
     */
    private int perPage = 1;
    /**
     * Sent as pageSize on every request, 10 rows per page.
     */
    private int pageSize = 10;
    private String catId;
    
    private static final Logger logger = new Logger(ActiveActivity.class);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activie);
        context = this;
        
        // getdata and onLoadMore refresh this network snapshot before each request.
        WeddingApplication.connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络状态
        WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
        // 获取HTTP访问对象
        finalHttp = ((WeddingApplication)getApplication()).getFinalHttp();
        // 获取父页面传输的数据
        catId = getIntent().getStringExtra("catId");
        
        wApplication = (WeddingApplication)getApplication();
        // 获取列表控件及绑定监听
        data_list = (CustomListView)findViewById(R.id.data_list);
        data_list.setOnItemClickListener(this);
        // Enables the footer that triggers onLoadMore through the listener set on the next line.
        data_list.setPullLoadEnable(true);
        data_list.setXListViewListener(this);
        
        // Created on the main thread in onCreate, so handleMessage runs on the UI thread and may
        // call getdata directly.
        mHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // Message 1 restarts from the first page with init true, the same way onCreate
                    // loads.
                    case 1:
                        page = 1;
                        getdata(true);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // 实例化Adapter
        activieAdapter = new ActivieAdapter(ActiveActivity.this, mHandler);
        // 设置Adapter
        data_list.setAdapter(activieAdapter);
        // 获取数据源
        getdata(true);
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    public void backfinish(View v)
    {
        finish();
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId())
        {
            case R.id.in_account:
                intent = new Intent(ActiveActivity.this, EnterAccountActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }
    
    /**
     * 获取数据源
     */
    private void getdata(boolean init)
    {
        try
        {
            // Re-read on each call so a connection lost since onCreate is noticed before sending.
            WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
            // Only an available Wi-Fi or mobile network passes; otherwise no request is sent.
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
                && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE))
            {
                // For example, catId "5" and page 1 give
                // "...list_act.action?id=5&pageNumber=1&pageSize=10"; a missing extra is
                // concatenated as the text "null".
                String url = Constants_server.serverpath + "/app/article/list_act.action?id=" + catId + "&pageNumber="
                             + page + "&pageSize=" + pageSize;
                // 统一设置header
                XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
                XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, init)
                {
                    @Override
                    public void onSuccess(String o)
                    {
                        super.onSuccess(o);
                        try
                        {
                            System.out.println("====" + o.toString());
                            JSONObject js = new JSONObject(o.toString());
                            // getString also turns a numeric 0 into "0", so both forms count as
                            // success.
                            if (js.getString("status").equals("0"))
                            {
                                // 下拉刷新后将下拉框清除
                                data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
                                // Indicators are stopped before parsing; the catch block calls
                                // onLoad again if parsing throws.
                                onLoad();
                                List<ActivityInfo> list = JSON.parseArray(js.getString("res"), ActivityInfo.class);
                                
                                // Replaces the list reference with the fresh page instead of
                                // appending, so a refresh shows only page 1.
                                articleList = list;
                                // 数据装载完后刷新界面
                                activieAdapter.setAdapterList(articleList);
                                activieAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                onLoad();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            onLoad();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        super.onFailure(t, errorNo, strMsg);
                        onLoad();
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onRefresh()
    {
        // 刷新数据时需要先将原数据清掉
        if (articleList != null)
        {
            articleList.clear();
        }
        page = 1;
        // init is false here, unlike the true passed from onCreate and the handler.
        getdata(false);
    }
    
    @Override
    public void onLoadMore()
    {
        try
        {
            WeddingApplication.netInfo = WeddingApplication.connectivity.getActiveNetworkInfo();
            if (WeddingApplication.netInfo != null && WeddingApplication.netInfo.isAvailable()
                && (WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_WIFI || WeddingApplication.netInfo.getType() == ConnectivityManager.TYPE_MOBILE))
            {
                // For example, with page 2 shown this requests page 3; page stays 2 until success,
                // so a failed load asks for page 3 again.
                perPage = page + 1;
                String url = Constants_server.serverpath + "/app/article/list_act.action?id=" + catId + "&pageNumber="
                             + perPage + "&pageSize=" + pageSize;
                // No token header is added here, unlike getdata.
                XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, false)
                {
                    @Override
                    public void onSuccess(String o)
                    {
                        super.onSuccess(o);
                        try
                        {
                            JSONObject js = new JSONObject(o.toString());
                            // get returns the raw value, so this matches only when status arrives
                            // as the string "0", not as a number.
                            if (js.get("status").equals("0"))
                            {
                                onLoad();
                                List<ActivityInfo> list = JSON.parseArray(js.getString("res"), ActivityInfo.class);
                                // Appends to the list the adapter already holds, then hands it
                                // back and redraws.
                                articleList.addAll(list);
                                activieAdapter.setAdapterList(articleList);
                                activieAdapter.notifyDataSetChanged();
                                // Advanced only after the rows were appended, keeping page equal
                                // to the last page on screen.
                                page = perPage;
                            }
                            else
                            {
                                onLoad();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            onLoad();
                        }
                    }
                    
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        super.onFailure(t, errorNo, strMsg);
                        onLoad();
                        logger.debug("strMsg:" + strMsg);
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Stops both indicators whichever one started the request, so one helper serves refresh and
     * load-more.
     */
    private void onLoad()
    {
        data_list.stopRefresh();
        data_list.stopLoadMore();
    }
    
}
