/*
 * Shows one menu package passed in as the serialized "menuCase" extra. It displays the name and
 * the display price, then the package's menu items in a ListView through MenuDetailItemAdapter. A
 * header row inflated from item_menu_detail sits above the items. Back plays a slide-out-right
 * animation, while backfinish finishes without overriding the transition.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.MenuCaseItem;
import com.norvonia.tyywedding.adapter.MenuDetailItemAdapter;
import com.norvonia.tyywedding.model.MenuCase;

import java.util.List;

import net.tsz.afinal.FinalHttp;

public class MenuDetailActivity extends Activity {
	public FinalHttp finalHttp;
	public Context context;
	public WeddingApplication wApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_detail);
		context = this;
		// MealListActivity puts the object under this key. If the extra is missing, menuCase is
		// null and getName below throws.
		MenuCase menuCase = (MenuCase) getIntent().getSerializableExtra("menuCase");
		TextView name = (TextView) findViewById(R.id.name);
		TextView price = (TextView) findViewById(R.id.price); 
		
		name.setText(menuCase.getName());
		price.setText(menuCase.getShowprice());
		List<MenuCaseItem> menuCaseItemList = menuCase.getMenuitem();
		
		ListView listView = (ListView) findViewById(R.id.data_list);
		// Inflated with a null parent, so the header gets default layout parameters from the
		// ListView.
		View headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_menu_detail, null);
		// The header is added before setAdapter, so it appears as the first row above every menu
		// item.
		listView.addHeaderView(headerView);
		
		MenuDetailItemAdapter adapter = new MenuDetailItemAdapter(this);
		adapter.setAdapterList(menuCaseItemList);
		listView.setAdapter(adapter);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.push_right_out);
	}
	
	public void backfinish(View v){
		finish();
	}

}
