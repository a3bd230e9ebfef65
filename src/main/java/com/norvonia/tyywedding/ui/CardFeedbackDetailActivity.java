/*
 * Shows the fields of one reply in six injected text views, read-only. The reply is the
 * Serializable "listdata" extra put in by CardFeedBackActivity. Back press and the back button
 * both finish the screen.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.CardFeedbackItem;

import net.tsz.afinal.annotation.view.ViewInject;

public class CardFeedbackDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.joinname)
	TextView joinname;
	@ViewInject(id = R.id.usermobile)
	TextView usermobile;
	@ViewInject(id = R.id.createdt)
	TextView createdt;
	@ViewInject(id = R.id.joinnumber)
	TextView joinnumber;
	@ViewInject(id = R.id.comment)
	TextView comment;
	@ViewInject(id = R.id.ifjoin)
	TextView ifjoin;
	
	
	/**
	 * Read from the "list" extra, with 0 when absent.
	 */
	int listin;
	CardFeedbackItem liJinMel;
	public CardFeedbackDetailActivity() {
		super(R.layout.activity_card_feedback_detail);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listin=getIntent().getIntExtra("list", 0);
		// If the extra is missing this is null, and the first setText below throws.
		liJinMel=(CardFeedbackItem) getIntent().getSerializableExtra("listdata");
		joinname.setText(liJinMel.getJoinname());
		usermobile.setText(liJinMel.getUsermobile());
		createdt.setText(liJinMel.getCreatedt());
		joinnumber.setText(liJinMel.getJoinnumber());
		comment.setText(liJinMel.getComment());
		ifjoin.setText(liJinMel.getIfjoin());
	}
	public void onBackPressed() {
	    super.onBackPressed();
		// Applied after super.onBackPressed, so the closing screen slides out to the right with no
		// enter animation.
		this.overridePendingTransition(0, R.anim.push_right_out);
	}
	public void backfinish(View v){
		finish();
	}
}
