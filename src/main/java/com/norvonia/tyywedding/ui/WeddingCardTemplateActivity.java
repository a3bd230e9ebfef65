/*
 * Lists card templates in a pull-to-refresh grid, fetched from the server's cardtemplatelist
 * endpoint with the application's token sent as a header. The response's res object is parsed as a
 * MemberCardTemplate, and its list feeds the adapter. Paging works as in the card list: initData
 * resets page to 1 and replaces dataList, a pull-up requests page + 1 through perPage and appends,
 * and page advances only when that load succeeds. This screen has no Handler and no item-click
 * handling.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.WeddingCardTemplateAdapter;
import com.norvonia.tyywedding.model.CardTemplate;
import com.norvonia.tyywedding.model.MemberCardTemplate;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeddingCardTemplateActivity extends Activity  implements AbsListView.OnScrollListener{
 
	private static final Logger logger = new Logger(WeddingCardTemplateActivity.class);

	private PullToRefreshGridView mPullRefreshGridView;
	private WeddingCardTemplateAdapter adapter;
	/**
	 * initData replaces it with the parsed template list and loadMoreData appends to it; onScroll
	 * also reads it by grid position.
	 */
	private List<CardTemplate> dataList = new ArrayList<CardTemplate>();
	private int perPage = 1;
	/**
	 * Last page fetched successfully; for example, page 3 means the next pull-up asks for
	 * pageNumber=4.
	 */
	private int page = 1;
	private int pageSize = 10;

	/**
	 * 图片缓存技术的核心类，用于缓存所有下载好的图片
	 **/
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	public WeddingApplication wApplication;
	public Context context ;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		context = this;
		setContentView(R.layout.activity_wedding_card_template);
		wApplication = (WeddingApplication) getApplication();
		init();
		
		setAdapter();
		// The initial fetch passes true to ToothAjaxCallBack, whereas pull-down refresh passes
		// false.
		initData(true);
	}

	public  void back(View v) {
		finish(); 
	}

	private void init() {
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.prod_gridview);
		initIndicator();

		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// 下拉刷新，将最后更新标签设置一个日期
				String label = StringUtils.dateToStrByFormat(new Date(),"yyyy-MM-dd HH:mm");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//加载数据的第一页
				perPage = 1;
				initData(false);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
				perPage  = page + 1 ;
				loadMoreData();
			}
		});
	}

	//配置下拉动作指示器
	private void initIndicator() {
		ILoadingLayout startLabels = mPullRefreshGridView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("松开刷新...");//刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");//刷新时
		ILoadingLayout endLabels = mPullRefreshGridView.getLoadingLayoutProxy(false, true);//创建在底部的动作指示器
		endLabels.setRefreshingLabel("正在加载...");//刷新时

	}

	//配置数据适配器
	private void setAdapter() {
		adapter = new WeddingCardTemplateAdapter(this);
		mPullRefreshGridView.setAdapter(adapter);
		mPullRefreshGridView.setOnScrollListener(this);
		
	}

	// 把所有不需要的图片资源回收掉
	private void recycleBitmapCaches(int fromPosition, int toPosition) {
		Bitmap delBitmap = null;
		// Clears cached bitmaps for positions in [fromPosition, toPosition), looking up each one
		// by the dataList item at that position.
		for (int del = fromPosition; del < toPosition; del++) {
			delBitmap = gridviewBitmapCaches.get(dataList.get(del));

			if (delBitmap != null) {
				gridviewBitmapCaches.remove(dataList.get(del));
				delBitmap.recycle();
			}
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

		// 滑动的时候不需要的图片缓存全部回收掉
		recycleBitmapCaches(0, firstVisibleItem);
		// Clears positions after the last visible one; with first 0, 8 visible and 30 in total,
		// positions 8–29 are cleared.
		recycleBitmapCaches(firstVisibleItem + visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {


	}


	/**
	 * 加载第一页数据
	 */
	public void initData(boolean init) {
		page = 1;
		String url = Constants_server.serverpath+"/app/carduser/cardtemplatelist.action?"
				+("pageNumber="+page)
				+("&pageSize="+pageSize);
		// The header is attached to the shared client before the GET.
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url,new ToothAjaxCallBack("", context,init){
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					if(js.getString("status").equals("0")||js.getString("status").equals("true")){
						mPullRefreshGridView.onRefreshComplete();
						// res holds an object rather than an array, and its getList() supplies the
						// templates.
						MemberCardTemplate memberCardTemplate = JSON.parseObject(js.getString("res"), MemberCardTemplate.class);
						// Replacing the list discards appended pages, which matches page being
						// reset to 1.
						dataList = memberCardTemplate.getList();
						adapter.setAdapterList(dataList);
						adapter.notifyDataSetChanged();
					}else{
						mPullRefreshGridView.onRefreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mPullRefreshGridView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				mPullRefreshGridView.onRefreshComplete();
			}

		});
	}

	/**
	 * 加载下一页数据
	 */
	public void loadMoreData() {
		String url = Constants_server.serverpath+"/app/carduser/cardtemplatelist.action?"
				+("pageNumber="+perPage)
				+("&pageSize="+pageSize);
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().get(url,new ToothAjaxCallBack("", context,false){
			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					if(js.getString("status").equals("0")||js.getString("status").equals("true")){
						mPullRefreshGridView.onRefreshComplete();
						MemberCardTemplate memberCardTemplate = JSON.parseObject(js.getString("res"), MemberCardTemplate.class);
						// Appends to the current dataList; if getList() returns null, addAll
						// throws and the catch ends the refresh without advancing page.
						dataList.addAll(memberCardTemplate.getList());
						adapter.setAdapterList(dataList);
						
						// Advancing only after the append means a failed page is requested again
						// on the next pull-up.
						page = perPage;
						adapter.notifyDataSetChanged();
					}else{
						mPullRefreshGridView.onRefreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mPullRefreshGridView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Stops the loading footer on a network failure and leaves page unchanged.
				mPullRefreshGridView.onRefreshComplete();
				logger.debug("strMsg:"+strMsg);
			}

		});
	}
	
	
	
	
}
