/*
 * Shows a seller's video cases in a pull-to-refresh list, fetched page by page from the server for
 * the seller id passed in the launching intent. onCreate wires up the list, its listener and a
 * Handler shared with the adapter, then loads page one. onRefresh resets to page one and reloads,
 * while onLoadMore requests the next page and appends it. page holds the last page loaded
 * successfully and perPage the page being requested, so page advances only when a load-more reply
 * succeeds. Every reply path ends in onLoad, which stops the list's refresh and load-more
 * indicators.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SellerDetailVedioAdapter;
import com.norvonia.tyywedding.model.SellerVedioCase;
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

/**
 * 商家视频案例
 *
 */
public class VedioCaseActivity extends Activity implements CustomListView.IXListViewListener {
    /**
     * Used only to log the error message when a load-more request fails.
     */
    private static final Logger logger = new Logger(VedioCaseActivity.class);
    public WeddingApplication wApplication;
    public Context context;
    public FinalHttp finalHttp;
    /**
     * Rows currently shown. A first-page load replaces the list, load-more appends to it, and
     * Handler message 9 edits single entries in place.
     */
    private List<SellerVedioCase> focusList;
    private CustomListView data_list;
    /**
     * page is the last page loaded, perPage is the page a load-more is asking for, and pageSize is
     * the row count per request. Example: after page 1 loads, load-more asks for pageNumber=2 and
     * on success sets page to 2.
     */
    private int page = 1, perPage = 1, pageSize = 10;
    private SellerDetailVedioAdapter sellerDetailVedioAdapter;
    private String sellerId;


    /**
     * Handed to the adapter so rows can post back to this screen. what 1 reloads from page one,
     * and what 9 updates one row's hits and praise state.
     */
    private Handler mHandler;

    /**
     * Set to true whenever message 1 triggers a reload.
     */
    private boolean isDeleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_case);
        context = this;

        // Seller id from the launching intent, sent as the id query parameter in every request.
        sellerId = getIntent().getStringExtra("sellerId");

        finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
        wApplication = (WeddingApplication) getApplication();

        data_list = (CustomListView) findViewById(R.id.data_list);
        // Enabling pull-load makes the list call onLoadMore when the user pulls up.
        data_list.setPullLoadEnable(true);
        data_list.setXListViewListener(this);

        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Message 1 goes back to the first page and reloads with init true, which
                        // replaces the shown rows.
                        page = 1;
                        getdata(true);
                        isDeleted = true;
                        break;

                    case 9:
                        Bundle bundle = msg.getData();
                        // Message 9 carries the row position plus new hits and ispraise strings.
                        // The position indexes focusList, so it must fall within the rows
                        // currently loaded.
                        int position = bundle.getInt("position");
                        focusList.get(position).setHits(bundle.getString("hits"));
                        focusList.get(position).setIspraise(bundle.getString("ispraise"));
                        sellerDetailVedioAdapter.setAdapterList(focusList);
                        sellerDetailVedioAdapter.notifyDataSetChanged();

                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };

        // The adapter is built after mHandler is assigned so it receives a non-null handler.
        sellerDetailVedioAdapter = new SellerDetailVedioAdapter(this, mHandler);
        data_list.setAdapter(sellerDetailVedioAdapter);

        // Initial load of page one, with init true passed to the callback.
        getdata(true);

    }

    /*
     * 重写成功返回动画
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 推出效果
        overridePendingTransition(0, R.anim.push_right_out);
    }

    /**
     * 返回
     *
     * @param v
     */
    public void backfinish(View v) {
        // Delegates to onBackPressed so the push_right_out exit animation also runs.
        onBackPressed();
    }

    /**
     * 获取数据
     */

    private void getdata(boolean init) {

        // With page 1 and pageSize 10, the query ends in pageNumber=1&pageSize=10.
        String url = Constants_server.serverpath + "/app/company/companyvideo.action?id=" + sellerId + "&pageNumber=" + page
                + "&pageSize=" + pageSize;

        // Sets the login token as a header on the shared client before the GET is sent.
        XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
        XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,
                init) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                try {
                    JSONObject js = new JSONObject(response.toString());
                    // A status of "0" or "true" counts as success. Any other status only stops the
                    // indicators.
                    if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
                        // The refresh time is stamped only after a successful reply.
                        data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
                        onLoad();
                        List<SellerVedioCase> list = JSON.parseArray(js.getString("res"),
                                SellerVedioCase.class);
                        // The parsed page replaces focusList rather than being appended, so after
                        // a refresh the list holds page one alone.
                        focusList = list;

                        sellerDetailVedioAdapter.setAdapterList(focusList);

                        sellerDetailVedioAdapter.notifyDataSetChanged();

                    } else {
                        onLoad();
                    }
                } catch (Exception e) {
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
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // Clears the old rows first. The success reply then replaces focusList with page one.
        if (focusList != null) {
            focusList.clear();
        }
        page = 1;
        getdata(false);
    }

    /**
     * 向上拉刷新
     */
    @Override
    public void onLoadMore() {
        // Only perPage is computed here. page changes when a reply succeeds, so a failed load-more
        // asks for the same page again next time.
        perPage = page + 1;

        String url = Constants_server.serverpath + "/app/company/companyvideo.action?id=" + sellerId + "&pageNumber=" + perPage
                + "&pageSize=" + pageSize;

        XRFinalHttp.getInstance().get(url, new ToothAjaxCallBack("", context,
                false) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                try {
                    JSONObject js = new JSONObject(response.toString());
                    if (js.getString("status").equals("0")
                            || js.getString("status").equals("true")) {
                        onLoad();
                        // The new page's rows are appended to the existing focusList.
                        List<SellerVedioCase> list = JSON.parseArray(js.getString("res"),
                                SellerVedioCase.class);                        focusList.addAll(list);

                        sellerDetailVedioAdapter.setAdapterList(focusList);

                        sellerDetailVedioAdapter.notifyDataSetChanged();
                        // The requested page is committed as loaded only after its rows are in the
                        // list.
                        page = perPage;
                    } else {
                        onLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoad();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                onLoad();
                logger.debug("strMsg:" + strMsg);
            }
        });
    }

    /**
     * Called on success, on a non-success status, on a parse error and on failure, so neither
     * spinner is left running.
     */
    private void onLoad() {
        data_list.stopRefresh();
        data_list.stopLoadMore();
    }
}
