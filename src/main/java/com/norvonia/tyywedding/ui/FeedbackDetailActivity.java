/*
 * Shows one feedback entry, which FeedbackActivity passes as a Serializable extra under the key
 * feedBack, by filling four text views with its advice type, content, status and creation time.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.FeedBack;

public class FeedbackDetailActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_detail);
		// Reads the same key that FeedbackActivity's item click writes.
		FeedBack feedBack = (FeedBack) getIntent().getSerializableExtra("feedBack");
		TextView advicetype = (TextView) findViewById(R.id.advicetype);
		TextView content = (TextView) findViewById(R.id.content);
		TextView status = (TextView) findViewById(R.id.status);
		TextView createdt = (TextView) findViewById(R.id.createdt);
		advicetype.setText(feedBack.getAdvicetype());
		content.setText(feedBack.getContent());	
		status.setText(feedBack.getStatus());
		createdt.setText(feedBack.getCreatedt());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}
}
