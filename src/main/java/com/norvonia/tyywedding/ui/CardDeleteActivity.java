/*
 * Lists the pages of the CardProduct passed in the "cardProduct" extra in a grid and removes a
 * page when the adapter sends message 1 with that page through the handler. Each removal changes
 * the received object's page list and redraws the grid. Leaving, by submit or back, always sets
 * result code 1 so that CardCreateActivity reloads its pages.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.WeddingCardAdapter2;
import com.norvonia.tyywedding.model.CardProduct;
import com.norvonia.tyywedding.model.CardProductPage;
import com.norvonia.tyywedding.util.Logger;

public class CardDeleteActivity extends Activity implements View.OnClickListener{

	private final static Logger logger = new Logger(CardDeleteActivity.class);
	public Context context;
	public WeddingApplication wApplication;
	
	private GridView page_gridview;
	private CardProduct cardProduct;
	private WeddingCardAdapter2 adapter;
	private Handler handler;
	private boolean isDel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_card_page_delete);
		
		wApplication = (WeddingApplication) getApplication();
		cardProduct=(CardProduct) getIntent().getSerializableExtra("cardProduct");
		
		page_gridview=(GridView) findViewById(R.id.page_gridview);
		TextView submit=(TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		// Built before setAdapter because the adapter is given this handler and sends its delete
		// requests through it.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					isDel=true;
					CardProductPage productPage=(CardProductPage) msg.obj;
					// List.remove matches by equals; if the page is not in the list, nothing is
					// removed, but the grid is still refreshed.
					cardProduct.getPagelist().remove(productPage);
					adapter.setAdapterList(cardProduct.getPagelist());
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		setAdapter();
	}
	
	public void back(View v){
		// Result code 1 is set even when no page was deleted.
		setResult(1);
		finish();
	}
	
	private void setAdapter(){
		adapter=new WeddingCardAdapter2(this, handler);
		adapter.setAdapterList(cardProduct.getPagelist());
		page_gridview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			back(v);
			break;
		default:
			break;
		}
	}
	
	
}
