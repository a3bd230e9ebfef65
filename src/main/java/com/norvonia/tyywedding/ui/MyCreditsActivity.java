/*
 * Shows the user's credit score summary and its paged history. A header inflated from
 * header_mycredit holds the total, yesterday's amount and days. getdata fills these together with
 * the page of history in page from the signlistmy endpoint, and onLoadMore requests the next page
 * of the same endpoint and appends only its list. page and perPage track the last page shown and
 * the one being requested, and onLoad ends the list's indicators after every response.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.MyCreditAdapter;
import com.norvonia.tyywedding.model.ScoreInfo;
import com.norvonia.tyywedding.model.ScoreListItem;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

public class MyCreditsActivity extends Activity implements View.OnClickListener,
		CustomListView.IXListViewListener {
	public FinalHttp finalHttp;
	public Context context;
	public WeddingApplication wApplication;
	private CustomListView data_list;
	private MyCreditAdapter walletAdapter;
	private List<ScoreListItem> focusList;
	private int page = 1;
	private int perPage = 1;
	private int pageSize = 10;
	private TextView amouttotal;
	private TextView yesterday_amout;
	private TextView days;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycredits);
		context = this;
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		LinearLayout header = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.header_mycredit, null);
		data_list = (CustomListView) findViewById(R.id.data_list);
		// The header is added before setAdapter, which older ListView versions require.
		data_list.addHeaderView(header);
		amouttotal = (TextView) header.findViewById(R.id.amouttotal);
		yesterday_amout = (TextView) header.findViewById(R.id.yesterday_amout);
		days = (TextView) header.findViewById(R.id.days);

		walletAdapter = new MyCreditAdapter(this);
		data_list.setAdapter(walletAdapter);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(this);
		TextView score_desc = (TextView) findViewById(R.id.score_desc);
		score_desc.setOnClickListener(this);

		getdata(true);
	}

	// 按返回按钮执行，结束当前activity
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void backfinish(View v) {
		this.finish();
	}

	/**
	 * score_desc opens LimitDescActivity with a fixed title and the URL of the SCOREINFOR protocol
	 * page. out_account and in_account open their account screens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.score_desc:
			Intent intent = new Intent(this, LimitDescActivity.class);
			intent.putExtra("title", "积分说明");
			String url = Constants_server.serverpath
					+ "/app/companyprotocol/keycode.action" + "?keycode=" + "SCOREINFOR";
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.out_account:
			intent = new Intent(this, OutAccountListActivity.class);
			startActivity(intent);
			break;
		case R.id.in_account:
			intent = new Intent(this, EnterAccountActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the page in page and sends the token header, with no network check first. Only status
	 * "0" counts as success. The response's res object carries both the summary figures and the
	 * history list for that page.
	 */
	private void getdata(final boolean init) {

		String url = Constants_server.serverpath
				+ "/app/member/signlistmy.action" + "?pageNumber=" + page
				+ "&pageSize=" + pageSize;
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url,
				new ToothAjaxCallBack("", context, init) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject js = new JSONObject(t.toString());
							if (js.getString("status").equals("0")) {
								data_list.setRefreshTime(StringUtils
										.dateToStrByFormat(new Date(),
												"yyyy-MM-dd HH:mm"));
								onLoad();
								// The old rows are cleared and focusList is then swapped for the
								// new scorelist, so a refresh drops any appended pages.
								if (focusList != null && focusList.size() > 0) {
									focusList.clear();
								}
								ScoreInfo walletInfo = JSON.parseObject(
										js.getString("res"), ScoreInfo.class);
								amouttotal.setText(walletInfo.getAmouttotal());
								yesterday_amout.setText(walletInfo
										.getYesterday_amout());
								days.setText(walletInfo.getDays());
								focusList = walletInfo.getScorelist();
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
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onLoad();
					}
				});
	}

	@Override
	public void onRefresh() {
		// Refresh resets to page 1 and keeps the current rows until the response replaces them.
		page = 1;
		getdata(false);
	}

	@Override
	public void onLoadMore() {
		// Requests page + 1, e.g. 3 after page 2. page advances only once that page's rows have
		// been appended.
		perPage = page + 1;
		String url = Constants_server.serverpath
				+ "/app/member/signlistmy.action" + "?pageNumber=" + perPage
				+ "&pageSize=" + pageSize;
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url,
				new ToothAjaxCallBack("", context, false) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject js = new JSONObject(t.toString());
							if (js.get("status").equals("0")) {
								onLoad();
								ScoreInfo walletInfo = JSON.parseObject(
										js.getString("res"), ScoreInfo.class);
								// Only the response's list is used here, and its summary figures
								// are not shown.
								focusList.addAll(walletInfo.getScorelist());
								walletAdapter.setAdapterList(focusList);
								walletAdapter.notifyDataSetChanged();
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
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onLoad();
					}
				});
	}

	/**
	 * Ends both indicators after each outcome of a request.
	 */
	private void onLoad() {
		data_list.stopRefresh();
		data_list.stopLoadMore();
	}

}
