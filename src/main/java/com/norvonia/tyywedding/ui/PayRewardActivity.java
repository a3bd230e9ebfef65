/*
 * Reuses the parent's recharge screen unchanged, except for the title and the id it reads from the
 * intent extra.
 */
package com.norvonia.tyywedding.ui;

/**
 * 打赏
 * Pays a reward for the topic or article whose id comes as "memberId", through the same
 * recharge actions and screen as EnterAccountActivity.
 */
public class PayRewardActivity extends EnterAccountActivity {

	@Override
	void initMember() {
		title.setText("打赏");
		memberId = getIntent().getStringExtra("memberId");
	}
}
