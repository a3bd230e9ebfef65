/*
 * Name-entry screen whose layout is passed to BaseActivity through the constructor. onCreate fills
 * the name field from nickname, or shows a hint when it is null, and back plays a slide-out
 * animation. The save click handler does nothing.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class ChangeNameActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.save)
	private TextView save;

	@ViewInject(id = R.id.name)
	private EditText name;

	public ChangeNameActivity() {
		super(R.layout.changename);

	}

	String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (nickname == null) {
			name.setHint("请填写真实名字");
		} else {
			name.setText(nickname);
		}
		save.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the closing screen uses push_right_out, with no
		// enter animation.
		overridePendingTransition(0, R.anim.push_right_out);
	}

	public void backfinish(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
	}
}
