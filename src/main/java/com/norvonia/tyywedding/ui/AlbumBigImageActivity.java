/*
 * Shows one image full screen, using the URL from the "imgUrl" intent extra. The universal image
 * loader loads it into the view asynchronously, with the simple display options and the
 * application's shared display listener. backfinish closes the screen. onClick opens
 * EnterAccountActivity for the in_account view.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.adapter.ActivieAdapter;
import com.norvonia.tyywedding.model.ActivityInfo;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.view.refresh.CustomListView;

import java.util.List;

import net.tsz.afinal.FinalHttp;

public class AlbumBigImageActivity extends Activity implements View.OnClickListener{
	private static final Logger logger = new Logger(ActiveActivity.class);
	private String catId;
	private Handler mHandler;
	public WeddingApplication wApplication;
	private int page = 1;
	private int perPage = 1;
	private int pageSize = 10;
	private CustomListView data_list;
	private List<ActivityInfo> articleList;
	private ActivieAdapter activieAdapter;
	public Context context;
	public FinalHttp finalHttp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_big_image);
		// Keeps a reference to this activity in the public context field.
		context = this;
		String imgUrl=this.getIntent().getStringExtra("imgUrl");
		ImageView imgv_bigimage=(ImageView) findViewById(R.id.imgv_bigimage);
		// The call returns right away; the image appears in the view once the loader finishes
		// fetching and decoding it.
		ImageLoader.getInstance().displayImage(imgUrl,imgv_bigimage, ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	public void backfinish(View v) {
		this.finish();
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		// Only the in_account id is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.in_account:
			intent = new Intent(
					AlbumBigImageActivity.this,
					EnterAccountActivity.class);
			startActivity(intent);
			break;
		}
	}
}
