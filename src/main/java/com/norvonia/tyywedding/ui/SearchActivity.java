/*
 * Search screen that shows a grid of suggested tags and runs a keyword search when the keyboard's
 * search action is used or a tag is tapped. Results fill four lists (companies, goods, products
 * and blogs), each with a count header, and tapping an item opens a matching detail screen. Tags
 * are cached on the application object, so a later visit skips the fetch. Each server call is made
 * only when the network snapshot taken in onCreate is available and is Wi-Fi or mobile; otherwise
 * the call does nothing. onItemClick dispatches on which AdapterView was tapped and reads the
 * lists stored by the most recent search response.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SearchBlogAdapter;
import com.norvonia.tyywedding.adapter.SearchCompanyAdapter;
import com.norvonia.tyywedding.adapter.SearchProductAdapter;
import com.norvonia.tyywedding.adapter.SearchTagAdapter;
import com.norvonia.tyywedding.model.SearchBlogItem;
import com.norvonia.tyywedding.model.SearchCompanyItem;
import com.norvonia.tyywedding.model.SearchProductItem;
import com.norvonia.tyywedding.model.SearchResult;
import com.norvonia.tyywedding.model.SearchTag;
import com.norvonia.tyywedding.model.SellerDetailInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.ScrollviewListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Logger logger = new Logger(SearchActivity.class);
	public Context context;
	private EditText searchText;
	private GridView search_tag_grid;
	private SearchTagAdapter searchTagAdapter;
	private List<SearchTag> searchTagList;
	private ScrollviewListView company_list,goods_list,products_list,blogs_list;
	private SearchCompanyAdapter companyAdapter;
	private SearchBlogAdapter blogsAdapter;
	private SearchProductAdapter goodsAdapter,productsAdapter;
	private List<SearchCompanyItem> companys;
	private List<SearchProductItem> goods,products;
	private List<SearchBlogItem> blogs;
	private TextView company_count,goods_count,products_count,blogs_count;
	private LinearLayout tag_layout,result_layout;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_search);
		// Keeps the soft keyboard hidden when the screen opens, so the tag grid is visible first.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		context = this;
		// Refreshes the application-wide network snapshot once per onCreate. search, getSearchTag
		// and the company tap read this stored value instead of querying again.
		WeddingApplication.connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WeddingApplication.netInfo = WeddingApplication.connectivity
				.getActiveNetworkInfo();
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		TextView cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

		searchText = (EditText) findViewById(R.id.searchText);
		searchText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// A search runs when no KeyEvent comes with the action, or on the key's
						// down event only. Returning false lets the editor's default handling go on.
						if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH)
								&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
							logger.debug("search");
							String keyWords = searchText.getText().toString();
							search(keyWords);	
						}
						return false;
					}
				});
		
		search_tag_grid = (GridView) findViewById(R.id.search_tag_grid);
		searchTagAdapter = new SearchTagAdapter(context);
		search_tag_grid.setAdapter(searchTagAdapter);
		
		// Fetches tags only when no earlier instance has cached them; otherwise the cached list
		// feeds both the adapter and searchTagList, which onItemClick indexes.
		if(wApplication.searchTagList == null){
			getSearchTag();
		}else{
			searchTagList = wApplication.searchTagList;
			searchTagAdapter.setAdapterList(searchTagList);
			searchTagAdapter.notifyDataSetChanged();
		}
		search_tag_grid.setOnItemClickListener(this);
		
		company_list = (ScrollviewListView) findViewById(R.id.company_list);
		company_count = (TextView) findViewById(R.id.company_count);
		goods_list = (ScrollviewListView) findViewById(R.id.goods_list);
		goods_count = (TextView) findViewById(R.id.goods_count);
		products_list = (ScrollviewListView) findViewById(R.id.products_list);
		products_count = (TextView) findViewById(R.id.products_count);
		blogs_list = (ScrollviewListView) findViewById(R.id.blogs_list);
		blogs_count = (TextView) findViewById(R.id.blogs_count);
		
		companyAdapter = new SearchCompanyAdapter(this);
		goodsAdapter = new SearchProductAdapter(this);
		productsAdapter = new SearchProductAdapter(this);
		blogsAdapter = new SearchBlogAdapter(this);
		company_list.setAdapter(companyAdapter);
		goods_list.setAdapter(goodsAdapter);
		products_list.setAdapter(productsAdapter);
		blogs_list.setAdapter(blogsAdapter);
		company_list.setOnItemClickListener(this);
		goods_list.setOnItemClickListener(this);
		products_list.setOnItemClickListener(this);
		blogs_list.setOnItemClickListener(this);
		
		tag_layout = (LinearLayout) findViewById(R.id.tag_layout);
		result_layout = (LinearLayout) findViewById(R.id.result_layout);
		company_count = (TextView) findViewById(R.id.company_count);
		goods_count = (TextView) findViewById(R.id.goods_count);
		products_count = (TextView) findViewById(R.id.products_count);
		blogs_count = (TextView) findViewById(R.id.blogs_count);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {

		// Only the cancel view is registered with this listener.
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;

		default:
			break;
		}
	}

	private void search(String keyWords){
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()) {
				// Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. Any other
				// connection type skips the request without telling the user.
				if (WeddingApplication.netInfo.getType() == 1
						|| WeddingApplication.netInfo.getType() == 0) {
					String url = Constants_server.serverpath
							+ "/app/search/search.action";
					AjaxParams params = new AjaxParams();
					params.put("keyword", keyWords);
					// The token header is set on the shared client before each search and tag
					// request.
					XRFinalHttp.getInstance().addHeader("token",
							WeddingApplication.getInstance().getToken());
					XRFinalHttp.getInstance().post(url,params,
							new ToothAjaxCallBack("", context, true) {

								@Override
								public void onSuccess(String o) {
									super.onSuccess(o);
									try {
										JSONObject js = new JSONObject(o
												.toString());
										// The server's success status is accepted as either "0" or
										// "true". The "res" field is then parsed with fastjson
										// into SearchResult.
										if (js.getString("status").equals("0")
												|| js.getString("status")
														.equals("true")) {
											SearchResult searchResult = JSON
													.parseObject(
															js.getString("res"),
															SearchResult.class);
											showSearchResult(searchResult);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
								}

							});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Switches from the tag view to the results view, then shows or hides each section on its own.
	 * For example, with 3 companies and an empty goods list, the company header reads with a count
	 * of 3, while the goods header and list are hidden.
	 */
	private void showSearchResult(SearchResult searchResult){
		tag_layout.setVisibility(View.GONE);
		result_layout.setVisibility(View.VISIBLE);
		companys = searchResult.getCompanys();
		goods = searchResult.getGoods();
		products = searchResult.getProducts();
		blogs = searchResult.getBlogs();
		// The toast appears only when every one of the four lists is null or empty; the results
		// view stays visible but shows nothing.
		if((companys !=null && companys.size() >0)||(goods !=null && goods.size() >0)||(products !=null && products.size() >0)||(blogs !=null && blogs.size() >0)){
		}else{
			ToastUtil.showToast("未找到查询结果");
		}
		// Storing the lists in fields matters because onItemClick uses the same objects to map a
		// tapped position back to an item.
		if(companys !=null && companys.size() >0){
			company_count.setVisibility(View.VISIBLE);
			company_list.setVisibility(View.VISIBLE);
			company_count.setText("商家("+companys.size()+")");
			companyAdapter.setAdapterList(companys);
			companyAdapter.notifyDataSetChanged();
		}else{
			company_count.setVisibility(View.GONE);
			company_list.setVisibility(View.GONE);
		}
		if(goods != null && goods.size() >0){
			goods_count.setVisibility(View.VISIBLE);
			goods_list.setVisibility(View.VISIBLE);
			goods_count.setText("婚品采购("+goods.size()+")");
			goodsAdapter.setAdapterList(goods);
			goodsAdapter.notifyDataSetChanged();
		}else{
			goods_count.setVisibility(View.GONE);
			goods_list.setVisibility(View.GONE);
		}
		if(products != null && products.size() >0){
			products_count.setVisibility(View.VISIBLE);
			products_list.setVisibility(View.VISIBLE);
			products_count.setText("婚礼服务("+products.size()+")");
			productsAdapter.setAdapterList(products);
			productsAdapter.notifyDataSetChanged();
		}else{
			products_count.setVisibility(View.GONE);
			products_list.setVisibility(View.GONE);
		}
		if(blogs != null && blogs.size() >0){
			blogs_count.setVisibility(View.VISIBLE);
			blogs_list.setVisibility(View.VISIBLE);
			blogs_count.setText("聊聊("+blogs.size()+")");
			blogsAdapter.setAdapterList(blogs);
			blogsAdapter.notifyDataSetChanged();
		}else{
			blogs_count.setVisibility(View.GONE);
			blogs_list.setVisibility(View.GONE);
		}
	}
	
	private void getSearchTag(){
		try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == 1
						|| WeddingApplication.netInfo.getType() == 0) {
					String url = Constants_server.serverpath
							+ "/app/search/tag.action";
					XRFinalHttp.getInstance().addHeader("token",
							WeddingApplication.getInstance().getToken());
					XRFinalHttp.getInstance().get(url,
							new ToothAjaxCallBack("", context, true) {
								@Override
								public void onSuccess(String o) {
									super.onSuccess(o);
									try {
										JSONObject js = new JSONObject(o
												.toString());
										if (js.getString("status").equals("0")
												|| js.getString("status")
														.equals("true")) {
											// The tag list is stored in three places: the field
											// used by onItemClick, the application cache checked
											// in onCreate, and the adapter that draws the grid.
											searchTagList = JSON.parseArray(
													js.getString("res"),
													SearchTag.class);
											wApplication.searchTagList = searchTagList;
											searchTagAdapter
													.setAdapterList(searchTagList);
											searchTagAdapter
													.notifyDataSetChanged();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped view is matched by identity against the five adapter views. Positions index
		// the lists stored from the last response, which are the lists those adapters display.
		if(parent == search_tag_grid){
			String keyWords = searchTagList.get(position).getTagname();
			search(keyWords);
		}else if(parent == company_list){
			try {
			if (WeddingApplication.netInfo != null
					&& WeddingApplication.netInfo.isAvailable()) {
				if (WeddingApplication.netInfo.getType() == 1
						|| WeddingApplication.netInfo.getType() == 0) {
					String url = Constants_server.serverpath + "/app/company/detail.action?id="
							+ companys.get(position).getCid();
					XRFinalHttp.getInstance().get(url,
							new ToothAjaxCallBack("", context, true) {

								@Override
								public void onSuccess(String o) {
									super.onSuccess(o);
									try {
										JSONObject js = new JSONObject(o.toString());
										// Here only a status of "0" counts as success, unlike the
										// search and tag replies, which also accept "true".
										if (js.get("status").equals("0")) {
											JSONObject retObj = js.getJSONObject("res");
											SellerDetailInfo sellerDetailInfo = JSON
													.parseObject(
															retObj.toString(),
															SellerDetailInfo.class);
											// Category 7 and 8 have their own detail screens
											Intent intent;
											if(sellerDetailInfo.getCompanycategory().equals("7")){
												intent = new Intent(context,SellerDetailActivity7.class);
											}else if(sellerDetailInfo.getCompanycategory().equals("8")){
												intent = new Intent(context,SellerDetailActivity8.class);
											}else{
												intent = new Intent(context,SellerDetailActivity.class);
											}
											// Each of the three seller screens gets the same two
											// extras: the seller id and the category string.
											intent.putExtra("sellerId", sellerDetailInfo.getId());
											intent.putExtra("productCategoryid", sellerDetailInfo.getCompanycategory());
											context.startActivity(intent);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
								    super.onFailure(t,errorNo,strMsg);
									System.out.println("7777777777777");
								}
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}else if(parent == goods_list){
			// Goods and products both open SetMealActivity, using the product id of the tapped
			// item.
			Intent intent = new Intent(this,SetMealActivity.class);
			intent.putExtra("prod_id", goods.get(position).getPid());
			startActivity(intent);
		}else if(parent == products_list){
			Intent intent = new Intent(this,SetMealActivity.class);
			intent.putExtra("prod_id", products.get(position).getPid());
			startActivity(intent);
		}else if(parent == blogs_list){
			// Blog items open ImageMoreActivity with the blog id.
			Intent intent = new Intent(this,ImageMoreActivity.class);
			intent.putExtra("blogid", blogs.get(position).getBid());
			startActivity(intent);
		}
	}
}
