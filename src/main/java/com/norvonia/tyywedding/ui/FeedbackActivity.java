/*
 * Shows the signed-in member's submitted feedback as a paged, pull-to-refresh list, and links to
 * the add and detail screens. getdata loads page 1 and replaces focusList, while onLoadMore
 * fetches the next page and appends to it; both then hand the list to the same FeadbackAdapter.
 * page records the last page shown, and perPage holds the page being requested, so page only
 * advances after a successful load. Every response path ends in onLoad so the list's indicators
 * stop. Returning from FeedbackAddActivity with result code 1 reloads page 1.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.FeadbackAdapter;
import com.norvonia.tyywedding.model.FeedBack;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FeedbackActivity extends Activity implements CustomListView.IXListViewListener {
    private CustomListView data_list;
    private Context context;

    /**
     * Last page successfully shown; starts at 1 and is reset to 1 by a refresh or by a new
     * submission.
     */
    private int page = 1;
    /**
     * Page requested by the pending load-more; its initial value is never read, because onLoadMore
     * overwrites it first.
     */
    private int perPage = 1;
    private int pageSize = 10;
    /**
     * Rows currently shown; null until the first successful load, then handed to the adapter after
     * every replace or append.
     */
    private List<FeedBack> focusList;
    private FeadbackAdapter feadbackAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        context = this;
        TextView topbar_add = (TextView) findViewById(R.id.topbar_add);
        data_list = (CustomListView) findViewById(R.id.data_list);
        data_list.setPullLoadEnable(true);
        data_list.setXListViewListener(this);
        feadbackAdapter= new FeadbackAdapter(this);
        data_list.setAdapter(feadbackAdapter);
        topbar_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this,FeedbackAddActivity.class);
                // Request code 0 is not checked; onActivityResult reacts only to the result code.
                startActivityForResult(intent, 0);
            }
        });
        data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent intent = new Intent(context,FeedbackDetailActivity.class);
                // Subtracts one from the clicked position, so position 1 selects focusList element
                // 0, which is passed as a Serializable extra under the key feedBack.
                intent.putExtra("feedBack", (Serializable) focusList.get(position - 1));
                context.startActivity(intent);
            }
        });
        // The first load passes init true to the callback; pull-to-refresh passes false.
        getdata(true);
        ToastUtil.showToast("点击新增按钮去提交您的意见");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(0, R.anim.push_right_out);
    }

    public void backfinish(View v) {
        finish();
    }

    // 初始化数据
    private void getdata(boolean init) {
        String url = Constants_server.serverpath
                + "/app/memberadvice/list.action?pageNumber=" + page
                + "&pageSize=" + pageSize;
        // The token header is set on the shared client before each request.
        XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
        XRFinalHttp.getInstance().get(url,
                new ToothAjaxCallBack("", context, init) {
                    @Override
                    public void onSuccess(String o) {
                        super.onSuccess(o);
                        try {
                            JSONObject js = new JSONObject(o.toString());
                            // Either "0" or "true" counts as success; a missing status makes
                            // getString throw, which reaches the catch and still calls onLoad.
                            if (js.getString("status").equals("0")
                                    || js.getString("status").equals("true")) {
                                data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
                                onLoad();
                                List<FeedBack> list = JSON.parseArray(js.getString("res"), FeedBack.class);
                                // Replaces rather than appends, so a refresh shows only page 1.
                                focusList = list;
                                feadbackAdapter.setAdapterList(focusList);
                                feadbackAdapter.notifyDataSetChanged();
                            } else {
                                onLoad();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            onLoad();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        onLoad();
                    }
                });
    }

    @Override
    public void onRefresh() {
        if (focusList != null) {
            focusList.clear();
        }
        page = 1;
        getdata(false);
    }

    @Override
    public void onLoadMore() {
        // The next page goes into perPage, not page, so a failed or rejected load leaves page
        // unchanged and the next pull asks for the same page again. Example: with page 1 this
        // requests pageNumber=2, and only a success sets page to 2.
        perPage = page + 1;
        String url = Constants_server.serverpath
                + "/app/memberadvice/list.action?pageNumber=" + perPage
                + "&pageSize=" + pageSize;
        XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
        XRFinalHttp.getInstance().get(url,
                new ToothAjaxCallBack("", context, false) {
                    @Override
                    public void onSuccess(String o) {
                        super.onSuccess(o);
                        try {
                            JSONObject js = new JSONObject(o.toString());
                            if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
                                {
                                    onLoad();
                                    List<FeedBack> list = JSON.parseArray(js.getString("res"), FeedBack.class);
                                    focusList.addAll(list);
                                    feadbackAdapter.setAdapterList(focusList);
                                    feadbackAdapter.notifyDataSetChanged();
                                    page = perPage;
                                }

                            } else {
                                onLoad();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onLoad();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        onLoad();
                    }
                });
    }

    /**
     * Stops both indicators, whichever one is active, so one helper serves the refresh, load-more
     * and failure paths.
     */
    private void onLoad() {
        data_list.stopRefresh();
        data_list.stopLoadMore();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1 is set by FeedbackAddActivity only after the server accepts a submission; other
        // results, such as pressing back, leave the list unchanged.
        if (resultCode == 1) {
            page = 1;
            getdata(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
