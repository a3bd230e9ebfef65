/*
 * Shows a paged list of consultation records fetched from the server, with pull-to-refresh and
 * load-more. onCreate makes this activity the CustomListView's listener, builds a Handler that the
 * adapter can use to ask for a reload, and fetches page 1. getdata replaces the shown rows with
 * one page, while onLoadMore appends the next page to focusList, and page only advances after an
 * append succeeds. Each response path (success, a non-"0" status, a parse error or a network
 * failure) calls onLoad, so the list's refresh and load-more indicators are stopped.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.BespokeAdapter;
import com.norvonia.tyywedding.model.Bespoke;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

/**
 * 定制列表
 */
public class BespokeListActivity extends Activity implements CustomListView.IXListViewListener {
    public Context context;
    public FinalHttp finalHttp;
    /**
     * page is the last page shown. onLoadMore asks for page + 1 and copies that number back here
     * only after the request succeeds.
     */
    private int page = 1;
    /**
     * Holds the page number of a load-more request in flight. For example, with page at 2 it is 3
     * until the response arrives.
     */
    private int perPage = 1;	//第几页
    private int pageSize=10;	//每页大小

    private CustomListView data_list;
    private Handler mHandler;
    private RelativeLayout empty;
    /**
     * The rows the adapter shows. getdata replaces this list with a fresh page and onLoadMore
     * appends to it.
     */
    private List<Bespoke> focusList;
    private BespokeAdapter bespokeAdapter;
    public WeddingApplication wApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bespoke_list);
        context = this;
        finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
        wApplication = (WeddingApplication)getApplication();
        // 初始化数据
        empty = (RelativeLayout) findViewById(R.id.empty);
        data_list = (CustomListView) findViewById(R.id.data_list);
        data_list.setPullLoadEnable(true);
        data_list.setXListViewListener(this);
        // what 1 is the only message handled: it resets to page 1 and reloads with init true. The
        // adapter is given this handler, so it can trigger that reload.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        page = 1;
                        getdata(true);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        bespokeAdapter=new BespokeAdapter(this, mHandler);
        data_list.setAdapter(bespokeAdapter);
        // First load of page 1, passing init true to the callback.
        getdata(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0,R.anim.push_right_out);
    }

    public void backfinish(View v)
    {
        finish();
    }

    /**
     * 网络获取数据
     */
    private void getdata(boolean init) {
            // The query carries the current page and pageSize, so page 1 gives
            // pageNumber=1&pageSize=10.
            String url = Constants_server.serverpath+"/app/consultation/list.action?pageNumber="+page+"&pageSize="+pageSize;
            // The token header is set on the shared XRFinalHttp instance before each first-page
            // request.
            XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
            XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,init) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try
                    {
                        final JSONObject js=new JSONObject(response.toString());
                        // Only a status of "0" counts as success. Any other value just stops the
                        // indicators and keeps the rows already shown.
                        if(js.getString("status").equals("0"))
                        {
                            data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
                            onLoad();
                            List<Bespoke> list=JSON.parseArray(js.getString("res"), Bespoke.class);
                            // The parsed page replaces focusList instead of extending it, so after
                            // a refresh only page 1 is shown.
                            focusList=list;
                            // An empty first page swaps the list for the empty view, and a
                            // non-empty one swaps them back.
                            if(list.size()==0)
                            {
                                empty.setVisibility(View.VISIBLE);
                                data_list.setVisibility(View.GONE);
                            }
                            else
                            {
                                data_list.setVisibility(View.VISIBLE);
                                empty.setVisibility(View.GONE);
                                Log.i("info",list.toString());
                                bespokeAdapter.setAdapterList(list);
                                bespokeAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            onLoad();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();;
                        onLoad();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    onLoad();
                }
            });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Old rows are cleared and page is reset to 1 before fetching. Here init is false, unlike
        // the first load.
        if (focusList != null) {
            focusList.clear();
        }
        page = 1;
        getdata(false);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The next page number is kept in perPage, so page moves forward only after a successful
        // append.
        perPage = page + 1;
        String url = Constants_server.serverpath + "/app/consultation/list.action?pageNumber="+perPage+"&pageSize="+pageSize;
        XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context, false) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try
                {
                    final JSONObject js = new JSONObject(response.toString());
                    if (js.get("status").equals("0")) {
                        onLoad();
                        List<Bespoke> list = JSON.parseArray(js.getString("res"), Bespoke.class);
                        // New rows are appended to focusList, and the whole accumulated list is
                        // handed back to the adapter.
                        focusList.addAll(list);
                        bespokeAdapter.setAdapterList(focusList);
                        bespokeAdapter.notifyDataSetChanged();
                        // Commits the page number only at this point. On a bad status, a parse
                        // error or a failure, page stays the same, so with page 2 a failed request
                        // for 3 is followed by another request for 3.
                        page = perPage;
                    } else {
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
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                onLoad();
            }
        });
    }

    /**
     * Stops both the pull-to-refresh and load-more indicators. Every response path calls this, so
     * neither spinner is left running.
     */
    private void onLoad() {
        data_list.stopRefresh();
        data_list.stopLoadMore();
    }
}
