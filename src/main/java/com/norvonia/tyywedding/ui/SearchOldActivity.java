/*
 * Searches products on the server by keyword and shows the results in a paged list with
 * pull-to-refresh and load-more. A search starts from the keyboard search action, from the search
 * button, or at once when the intent carries a "word" extra. Each of these resets pageNum to 1.
 * search() builds a GET URL from the encoded keyword, pageNum and pageSize. When the JSON reply
 * has status "true", it appends one ChaozhiTcMel per element of the "res" array to chaozhidata and
 * hands that list to the adapter. Pulling down reloads page 1; load-more increments pageNum, and
 * that page's rows are added after the current ones.
 */
package com.norvonia.tyywedding.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.adapter.MoreChaoZhiListAdapter;
import com.norvonia.tyywedding.model.ChaozhiTcMel;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ToastUtil;
import com.norvonia.tyywedding.view.PullDownView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchOldActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView searhlist;
	private MoreChaoZhiListAdapter adapter;
	private EditText search_edittext;
	private List<ChaozhiTcMel> chaozhidata=new ArrayList<ChaozhiTcMel>();
	private ChaozhiTcMel mel;
	private PullDownView pullDownView;
	/**
	 * pageNum counts from 1, and search() treats page 1 as a fresh search; pageSize is sent
	 * unchanged with every request.
	 */
	private int pageNum=1,pageSize=10;
	private int totalPage;
	ImageButton search;
	public SearchOldActivity() {
		// The layout id is handed to BaseActivity, and the views looked up in onCreate come from
		// it.
		super(R.layout.searchlist);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		search_edittext=(EditText) findViewById(R.id.search_edittext);
		search=(ImageButton) findViewById(R.id.search);
		search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Empty text gives a toast instead of a request; returning false lets the
					// field also handle the action in its default way.
					if(!search_edittext.getText().toString().equals("")){pageNum = 1;search(search_edittext.getText().toString());}
					else ToastUtil.showToast("搜索内容为空！");
				}
				return false;
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!search_edittext.getText().toString().equals("")){pageNum = 1;search(search_edittext.getText().toString());}
				else ToastUtil.showToast("搜索内容为空！");
			}
		});
		// An incoming "word" extra is shown in the field and searched right away, without any user
		// action.
		String keyWord = getIntent().getStringExtra("word");
		if(keyWord != null){
			search_edittext.setText(keyWord);
			search(keyWord);
		}
		initdata();
	}
	private void initdata() {
		pullDownView = (PullDownView) findViewById(R.id.searhlist);
		searhlist = pullDownView.getListView();
		searhlist.setDivider(new ColorDrawable(getResources().getColor(R.color.bgcolor)));
		searhlist.setVerticalScrollBarEnabled(false);
		searhlist.setOnItemClickListener(this);
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				chaozhidata = new ArrayList<ChaozhiTcMel>();
				// Refresh always restarts at page 1, so search() clears the rows before the new
				// page arrives.
				pageNum = 1;
				search(search_edittext.getText().toString());
			}
			@Override
			public void onMore() {
				// The page number is advanced before the request, so with pageSize 10 the second
				// "more" asks for rows 21 to 30, and search() appends them.
				pageNum++;
				search(search_edittext.getText().toString());
			}
		});
		adapter = new MoreChaoZhiListAdapter(context, chaozhidata);
		searhlist.setAdapter(adapter);
	}
	public void backfinish(View v) {//返回按钮
		finish();
	}
	private void search(String keyword) {
		// A first page replaces the rows; a "more" request appends the next page to them.
		if (pageNum == 1) chaozhidata.clear();
		String encodedKeyword = keyword;
		try {
			// Encoding as UTF-8 keeps spaces and non-ASCII keywords valid in the query string, for
			// example "a b" becomes "a+b"; if encoding fails, the raw keyword is sent.
			encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		// For keyword "cake" on page 2 this ends in
		// "search.action?keyword=cake&pageNumber=2&pageSize=10".
		String url = Constants_server.serverpath+"/app/product/search.action?keyword="+encodedKeyword+"&pageNumber="+pageNum+"&pageSize="+pageSize;
		finalHttp.get(url,new ToothAjaxCallBack("",context,true) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject js = new JSONObject(t.toString());
							// Only the exact string "true" is handled; any other status leaves the
							// rows and the pull view as they were.
							if(js.getString("status").equals("true")){
								JSONArray ja = js.getJSONArray("res");
								for(int i=0;i<ja.length();i++){
									JSONObject job = ja.getJSONObject(i);
									mel = new ChaozhiTcMel();
									mel.setName(job.getString("name"));
									mel.setPrice(job.getString("price"));
									mel.setOriginalprice(job.getString("marketPrice"));
									// The shop name comes from the nested "company" object; a
									// missing key makes get… throw, which the catch below absorbs,
									// so the rest of that page is skipped.
									mel.setType(job.getJSONObject("company").getString("name"));
									mel.setPic(job.getString("image"));
									mel.setId(job.getString("id"));
									chaozhidata.add(mel);
								}
								// Both the refresh and the load-more states are ended on every
								// successful page, since this method serves both gestures.
								pullDownView.RefreshComplete();
								pullDownView.notifyDidMore();
								adapter.setlist(chaozhidata);
							}
						}catch (Exception e) {
						}
					}
		});
	}
	/**
	 * Taps on result rows do nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
}
