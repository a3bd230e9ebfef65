/*
 * Shows a results screen with three lists that are all bound to one SearchCompanyAdapter, plus a
 * search view whose clicks reach onClick. Back, by key or by button, closes the screen, and the
 * back key adds a slide-out animation.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.SearchCompanyAdapter;
import com.norvonia.tyywedding.view.ScrollviewListView;

import net.tsz.afinal.FinalHttp;

public class SearchResultActivity extends Activity implements View.OnClickListener{

	public Context context;
	public WeddingApplication  wApplication;
	public FinalHttp finalHttp;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		context = this;
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		TextView search = (TextView)findViewById(R.id.search);
		search.setOnClickListener(this);
		ScrollviewListView data_list1 = (ScrollviewListView)findViewById(R.id.data_list1);
		ScrollviewListView data_list2 = (ScrollviewListView)findViewById(R.id.data_list2);
		ScrollviewListView data_list3 = (ScrollviewListView)findViewById(R.id.data_list3);
		// One adapter instance backs all three lists, so they show the same rows, and any change
		// to its data appears in each of them.
		SearchCompanyAdapter searchResultAdapter = new SearchCompanyAdapter(this);
		data_list1.setAdapter(searchResultAdapter);
		data_list2.setAdapter(searchResultAdapter);
		data_list3.setAdapter(searchResultAdapter);
	}
	
	@Override
	public void onBackPressed() {//安卓默认后退按钮
		super.onBackPressed();
		// Applied after the back press starts finishing: no enter animation, and push_right_out on
		// the leaving screen.
		overridePendingTransition(0, R.anim.push_right_out);
	}
	
	public void backfinish(View v) {//返回按钮
		finish();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clicks on the search view arrive here; this branch performs no action.
		case R.id.search:
			
			break;

		default:
			break;
		}
		
	}
}
