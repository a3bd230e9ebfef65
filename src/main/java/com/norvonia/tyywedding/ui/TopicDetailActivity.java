/*
 * Shows a topic's replies in a ScrollviewListView backed by TopicReplyListAdapter and listens for
 * taps on them. Leaving with the back key plays a slide-out animation.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.TopicReplyListAdapter;
import com.norvonia.tyywedding.view.ScrollviewListView;

import net.tsz.afinal.FinalHttp;

public class TopicDetailActivity extends Activity implements AdapterView.OnItemClickListener {

	private ScrollviewListView topic_reply_list;
	public Context context;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		context = this;
		finalHttp = ((WeddingApplication) getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		topic_reply_list = (ScrollviewListView) findViewById(R.id.topic_reply_list);
		topic_reply_list.setAdapter(new TopicReplyListAdapter(this));
		topic_reply_list.setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so it applies to this exit: no enter animation, and
		// this screen leaves with push_right_out.
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

	/**
	 * The body is empty, so tapping a reply has no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
}
