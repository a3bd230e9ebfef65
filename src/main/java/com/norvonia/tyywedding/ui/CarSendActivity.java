/*
 * Screen that only shows the carsend_activity layout, which its constructor passes to
 * BaseActivity.
 */
package com.norvonia.tyywedding.ui;

import android.os.Bundle;

import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;

public class CarSendActivity extends BaseActivity {

	public CarSendActivity() {
		super(R.layout.carsend_activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		
	}

}
