/*
 * Shows a seller's products in a pull-to-refresh list, ten per page, loaded from the server by
 * seller id. onCreate builds the list and adapter and loads page 1; onRefresh reloads page 1 and
 * onLoadMore appends the next page. Both paths parse the reply's "res.productlist" into focusList
 * and hand it to the adapter. page records the last page that loaded successfully, and every reply
 * path calls onLoad so the list's refresh and load-more indicators stop. Tapping a row opens
 * SetMealActivity8 with that product's id.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SellerDetailCaseAdapter8;
import com.norvonia.tyywedding.model.SellerDetailProduct;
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

public class HallActivity extends Activity implements CustomListView.IXListViewListener {
	private static final Logger logger = new Logger(HallActivity.class);
	public Context context;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;
	/**
	 * Last page that loaded successfully; it is reset to 1 on refresh and advanced only after a
	 * load-more succeeds.
	 */
	private int page = 1;
	/**
	 * Page number requested by the load-more in flight; it is copied into page only when that
	 * request succeeds.
	 */
	private int perPage = 1;
	private int pageSize = 10;
	private CustomListView data_list;

	private String sellerId;
	private SellerDetailCaseAdapter8 hallAdapter;
	private List<SellerDetailProduct> focusList;
	private boolean isDeleted;
	private Handler mHandler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hall);
		context = this;
		sellerId = this.getIntent().getStringExtra("sellerId");
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();

		data_list = (CustomListView) findViewById(R.id.data_list);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(this);
		// On message 1, page is reset to 1 and the first page is fetched again with the init flag
		// set, the same way onCreate loads it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					page = 1;
					getdata(true);
					isDeleted = true;
					break;
				}
				super.handleMessage(msg);
			}

		};
		hallAdapter = new SellerDetailCaseAdapter8(HallActivity.this);

		data_list.setAdapter(hallAdapter);
		data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the list has a header row, so positions are offset by one
				Intent intent = new Intent(context, SetMealActivity8.class);
				// Besides the product id, the seller id and a fixed category "8" are forwarded to
				// the detail screen.
				intent.putExtra("prod_id", focusList.get(position - 1).getId());
				intent.putExtra("sellerId", sellerId);
				intent.putExtra("productCategoryid","8");
				startActivity(intent);
			}
		});
		// The first load passes true to the callback; pull-to-refresh passes false.
		getdata(true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 左滑返回动画
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		this.onBackPressed();
	}

	/**
	 * Requests page number `page` for sellerId with the session token header; init is only
	 * forwarded to the callback's constructor. On a status of "0" or "true", focusList is replaced
	 * by the parsed list, so a refresh shows only page 1.
	 */
	private void getdata(boolean init) {
		String url = Constants_server.serverpath
				+ "/app/company/productlistbytradetype6.action?id="
				+ sellerId + "&pageNumber=" + page + "&pageSize="
				+ pageSize;

		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url,
				new ToothAjaxCallBack("", context, init) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							System.out.println("====" + result.toString());
							JSONObject js = new JSONObject(result.toString());
							if (js.getString("status").equals("0")
									|| js.getString("status").equals("true")) {
								// The refresh label is stamped with the current time at minute
								// precision, only when the server reports success.
								data_list
										.setRefreshTime(StringUtils
												.dateToStrByFormat(new Date(),
														"yyyy-MM-dd HH:mm"));
								onLoad();
								List<SellerDetailProduct> list = JSON
										.parseArray(js.getJSONObject("res")
												.getString("productlist"),
												SellerDetailProduct.class);
								focusList = list;
								hallAdapter.setAdapterList(focusList);
								hallAdapter.notifyDataSetChanged();
							} else {
								// A non-success status stops the indicators but keeps the rows
								// already shown.
								onLoad();
							}

						} catch (Exception e) {
							e.printStackTrace();
							// A parse error, such as a missing "res" or "productlist", also ends
							// in onLoad so the spinner does not stay visible.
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

	public void onRefresh() {
		// The old rows are emptied before the reload; getdata then replaces focusList with the new
		// page.
		if (null != focusList) {
			focusList.clear();
		}
		page = 1;
		getdata(false);
	}

	public void onLoadMore() {

		// Example: with page = 2, this requests page 3. If the request fails, page stays 2, so the
		// next pull asks for page 3 again.
		perPage = page + 1;
		String url = Constants_server.serverpath
				+ "/app/company/productlistbytradetype6.action?id=" + sellerId
				+ "&pageNumber=" + perPage + "&pageSize=" + pageSize;

		XRFinalHttp.getInstance().get(url,
				new ToothAjaxCallBack("", context, false) {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						try {
							JSONObject js = new JSONObject(result.toString());
							if (js.getString("status").equals("0")
									|| js.getString("status").equals("true")) {
								onLoad();

								List<SellerDetailProduct> list = JSON
										.parseArray(js.getJSONObject("res")
												.getString("productlist"),
												SellerDetailProduct.class);
								// New rows are appended to the current list rather than replacing
								// it, so earlier pages stay on screen.
								focusList.addAll(list);
								hallAdapter.setAdapterList(focusList);
								hallAdapter.notifyDataSetChanged();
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
	 * Stops both indicators at once, because one helper ends refresh and load-more replies alike.
	 */
	private void onLoad() {
		data_list.stopRefresh();
		data_list.stopLoadMore();

	}
}
