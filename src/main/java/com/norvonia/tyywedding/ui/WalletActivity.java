/*
 * Shows the user's wallet: a header with the current balance and links to the account and limit
 * screens, above a pull-to-refresh list of money history fetched page by page. getdata posts for
 * the page stored in page and replaces both the balance and the list. onLoadMore posts for page
 * plus one, appends its rows, and advances page only on success. A broadcast receiver is
 * registered in onCreate and unregistered in onDestroy. It reloads page one when the
 * WeiXinPayExitActivity.FINISH_ACTIVITY action is broadcast. Every reply path calls onLoad to stop
 * the list indicators.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.WalletAdapter;
import com.norvonia.tyywedding.model.WalletInfo;
import com.norvonia.tyywedding.model.WalletItemInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class WalletActivity extends Activity implements View.OnClickListener, CustomListView.IXListViewListener {
    public WeddingApplication wApplication;
    public Context context;
    public FinalHttp finalHttp;
    /**
     * History rows shown. getdata replaces the list and onLoadMore appends to it.
     */
    private List<WalletItemInfo> focusList;
    private CustomListView data_list;
    /**
     * page is the last page loaded, perPage is the page a load-more requests, and 20 rows are
     * asked for per request.
     */
    private int page = 1, perPage = 1, pageSize = 20;
    private WalletAdapter walletAdapter;
    /**
     * Balance text inside the list header, set by getdata only.
     */
    private TextView moneyTv;
    /**
     * Kept in a field so onDestroy unregisters the same instance that registBroad registered.
     */
    MyBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        context = this;
        finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
        wApplication = (WeddingApplication) getApplication();
        data_list = (CustomListView) findViewById(R.id.data_list);
        //设置listview头部
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_wallet, null);
        // The balance view and both account links are looked up in the inflated header, not the
        // activity layout.
        moneyTv = (TextView) headerView.findViewById(R.id.money);
        data_list.addHeaderView(headerView);
        walletAdapter = new WalletAdapter(this);
        data_list.setAdapter(walletAdapter);
        data_list.setPullLoadEnable(true);
        data_list.setXListViewListener(this);

        //设置头部点击事件
        LinearLayout in_account = (LinearLayout) headerView.findViewById(R.id.in_account);
        in_account.setOnClickListener(this);

        LinearLayout out_account = (LinearLayout) headerView.findViewById(R.id.out_account);
        out_account.setOnClickListener(this);

        // Unlike the two account links, limite_desc is looked up in the activity layout.
        TextView limite_desc = (TextView) findViewById(R.id.limite_desc);
        limite_desc.setOnClickListener(this);

        // The receiver is registered before the first load, so a broadcast arriving during loading
        // also triggers a reload.
        registBroad();
        getdata(true);
    }

    /*
     * 重写成功返回动画
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
     * 销毁广播
     */
    @Override
    protected void onDestroy() {
        // Pairs with registBroad in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case starts its screen with no extras. Other ids fall through and do nothing.
        switch (v.getId()) {
            //转出账户
            case R.id.out_account:
                intent = new Intent(this, OutAccountListActivity.class);
                this.startActivity(intent);
                break;
            //充值账户
            case R.id.in_account:
                intent = new Intent(this, EnterAccountActivity.class);
                this.startActivity(intent);
                break;
            //充值限额
            case R.id.limite_desc:
                intent = new Intent(this, LimitDescActivity.class);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getdata(boolean init) {

        // With page 1 the query ends in pageNumber=1&pageSize=20. The request is a POST, but
        // paging is carried in the query string.
        String url = Constants_server.serverpath + "/app/membermoneyhis/list.action?pageNumber=" + page + "&pageSize=" + pageSize;

        // Sets the login token header on the shared client before posting.
        XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
        XRFinalHttp.getInstance().post(url, new ToothAjaxCallBack("", context, init) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                try {
                    JSONObject js = new JSONObject(response.toString());
                    if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
                        data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
                        onLoad();
                        // res holds a member carrying the balance and a moneylist of history rows.
                        // Appending "" turns the balance value into text for setText.
                        WalletInfo walletInfo = JSON.parseObject(js.getString("res"), WalletInfo.class);
                        moneyTv.setText(walletInfo.getMember().getMoney() + "");
                        // The first page's rows replace focusList.
                        focusList = walletInfo.getMoneylist();
                        walletAdapter.setAdapterList(focusList);
                        walletAdapter.notifyDataSetChanged();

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

        // Old rows are cleared, then page one is reloaded to replace them.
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
        // Only perPage is set here. page moves forward after a successful reply, so a failed
        // request retries the same page.
        perPage = page + 1;

        String url = Constants_server.serverpath + "/app/membermoneyhis/list.action?pageNumber=" + perPage + "&pageSize=" + pageSize;

        XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
        XRFinalHttp.getInstance().post(url, new ToothAjaxCallBack("", context,
                false) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                try {
                    JSONObject js = new JSONObject(response.toString());
                    if (js.getString("status").equals("0") || js.getString("status").equals("true")) {
                        onLoad();
                        WalletInfo walletInfo = JSON.parseObject(js.getString("res"), WalletInfo.class);
                        // This page's rows are appended to the current list. The balance is not
                        // updated on load-more.
                        focusList.addAll(walletInfo.getMoneylist());
                        walletAdapter.setAdapterList(focusList);
                        walletAdapter.notifyDataSetChanged();
                        // The requested page is committed as loaded only after its rows are added.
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
            }
        });
    }

    /**
     * Runs on every reply outcome so the refresh and load-more indicators always stop.
     */
    private void onLoad() {
        data_list.stopRefresh();
        data_list.stopLoadMore();
    }

    /**
     * 注册广播
     */
    public void registBroad() {
        receiver = new MyBroadcastReceiver();
        // The filter matches only the FINISH_ACTIVITY action.
        IntentFilter filter = new IntentFilter(WeiXinPayExitActivity.FINISH_ACTIVITY);
        registerReceiver(receiver, filter);
    }

    /**
     * 广播处理
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WeiXinPayExitActivity.FINISH_ACTIVITY)) {
                // Resets paging and reloads page one with init true, refreshing both the balance
                // and the history list.
                page = 1;
                getdata(true);
            }

        }
    }

}
