/*
 * Shows a paged list of replies to one product's card, fetched from the server with the user's
 * token, with pull-to-refresh and load-more. onCreate reads productid from the Intent, wires the
 * list to this activity and loads page 1. A refresh resets to page 1 and replaces the list, while
 * load-more requests the next page and appends it. Tapping a row opens CardFeedbackDetailActivity,
 * and result code 1 from any child screen reloads page 1. Every response, good or bad, ends in
 * onLoad so the list's indicators stop.
 */
package com.norvonia.tyywedding.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.CardFeedBacktAdapter;
import com.norvonia.tyywedding.model.CardFeedback;
import com.norvonia.tyywedding.model.CardFeedbackItem;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class CardFeedBackActivity extends BaseActivity implements AdapterView.OnItemClickListener, CustomListView.IXListViewListener {
	private CardFeedBacktAdapter adapter;
	
	@ViewInject(id = R.id.data_list)
	CustomListView data_list;
	
	@ViewInject(id = R.id.feedback_count)
	TextView feedback_count;
	@ViewInject(id = R.id.gj_money)
	TextView gj_money;
	private List<CardFeedbackItem> focusList;
	
	/**
	 * Last page loaded successfully; onLoadMore copies perPage into it only after a good response.
	 */
	private int page = 1;
    /**
     * Page being requested by load-more, held apart from page so a failed request leaves page
     * unchanged.
     */
    private int perPage = 1;
    private int pageSize = 10;
    private String productid;
    private static final Logger logger = new Logger(CardFeedBackActivity.class);
	public CardFeedBackActivity() {
		super(R.layout.activity_card_feedback);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Joined into the request URL as is; a missing extra gives the text "null" in the query.
		productid=getIntent().getStringExtra("productid");
		adapter=new CardFeedBacktAdapter(context);
		// Looks up the same view id as the injected field and overwrites it.
		data_list=(CustomListView) findViewById(R.id.data_list);
		data_list.setPullLoadEnable(true);
		data_list.setXListViewListener(this);
		data_list.setAdapter(adapter);
		data_list.setOnItemClickListener(this);
		getdata(true);
	}
private void changetxt(CardFeedback cardFeedback) {
		feedback_count.setText("共"+cardFeedback.getTotal()+"人回复");
	}
	
	public void onBackPressed() {   
	    super.onBackPressed();
		this.overridePendingTransition(0, R.anim.push_right_out);
	}
	
	public void backfinish(View v){
		finish();
	}
	
	public void addlijin(View v){
		Intent intent =new Intent(context,AddLijinActivity.class);
		startActivityForResult(intent, 1);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any child started here that returns result code 1
		// triggers the reload.
		if (resultCode==1) {
			if (focusList != null) {
				focusList.clear();
			}
			page = 1;
			getdata(true);
		}
	}
	public void onItemClick(AdapterView<?> arg0, View arg1, int list, long arg3) {
		Intent intent=new Intent(context,CardFeedbackDetailActivity.class);
		// The clicked position minus one is the index into focusList, so position 1 shows the
		// first item. CardFeedbackDetailActivity reads the item back with
		// getSerializableExtra("listdata").
		intent.putExtra("listdata", focusList.get(list-1));
		startActivityForResult(intent, 1);
	}
	
	/**
	 * init is passed to ToothAjaxCallBack: true on first open and after a child result, false on
	 * pull-to-refresh.
	 */
	private void getdata(final boolean init){
		String url = Constants_server.serverpath
				+ "/app/carduser/listwedingdestine.action"+"?productid="+productid+"&pageNumber="+page+"&pageSize="+pageSize;
		// The token header is set on the shared XRFinalHttp instance before each request.
		XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url,
				new ToothAjaxCallBack("", context,init) {
					@Override
					public void onSuccess(String o) {
						super.onSuccess(o);
						try {
							JSONObject js = new JSONObject(o.toString());
							// Only a status of "0" or "true" counts as success. Any other value
							// just stops the indicators, and a missing status throws and is caught
							// below.
							if (js.getString("status").equals("0")||js.getString("status").equals("true")) {
								data_list.setRefreshTime(StringUtils.dateToStrByFormat(new Date(), "yyyy-MM-dd HH:mm"));
								onLoad();
								CardFeedback cardFeedback=JSON.parseObject(js.optString("res"), CardFeedback.class);
								changetxt(cardFeedback);
								List<CardFeedbackItem> list = cardFeedback.getList();
								// The list is replaced by the server's list object, which
								// onLoadMore later appends to.
								focusList = list;
								adapter.setAdapterList(focusList);
								adapter.notifyDataSetChanged();
							}else {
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
		if (focusList != null){
            focusList.clear();
        }
		 // Reset before the call so getdata asks for page 1.
		 page = 1;
		getdata(false);
	}
	@Override
	public void onLoadMore() {
		 // If page is 2, this requests page 3, and page becomes 3 only in onSuccess. A failed
		 // load-more retries the same page.
		 perPage = page + 1;
		 String url = Constants_server.serverpath
				+ "/app/carduser/listwedingdestine.action"+"?productid="+productid+"&pageNumber="+perPage+"&pageSize="+pageSize;
		 XRFinalHttp.getInstance().addHeader("token",WeddingApplication.getInstance().getToken());
		 XRFinalHttp.getInstance().get(url,
					new ToothAjaxCallBack("", context,false) {
						@Override
						public void onSuccess(String o) {
							super.onSuccess(o);
							try {
								JSONObject js = new JSONObject(o.toString());
								if (js.getString("status").equals("0")||js.getString("status").equals("true")) {
									onLoad();
									CardFeedback cardFeedback=JSON.parseObject(js.optString("res"), CardFeedback.class);
									List<CardFeedbackItem> list = cardFeedback.getList();
									// If no earlier load set focusList, addAll throws here and the
									// catch below only stops the indicators.
									focusList .addAll( list);
									adapter.setAdapterList(focusList);
									adapter.notifyDataSetChanged();
									page = perPage;
								}else {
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
							logger.debug("strMsg:" + strMsg);
						}
					});
	}
	 /**
	  * Stops both indicators whichever one started, so every callback can call this.
	  */
	 private void onLoad() {
        data_list.stopRefresh();
        data_list.stopLoadMore();
    }
}
