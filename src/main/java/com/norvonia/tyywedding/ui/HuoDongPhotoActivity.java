/*
 * Shows a swipeable pager of drawable images passed in as resource ids, starting at a given index,
 * and returns the index being viewed when the user taps. onCreate inflates one item layout per id
 * and hands the views to ZSZH_ViewPager. Its click listener puts Position in a RESULT_OK intent,
 * then finishes.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.view.ZSZH_ViewPager;

import java.util.ArrayList;

/**
 * 图片浏览，点击后返回当前位置
 *
 */
public class HuoDongPhotoActivity extends Activity{
	private ZSZH_ViewPager<ViewGroup> viewPager;
	private ArrayList<Integer> ivDatas;
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		ivDatas = this.getIntent().getIntegerArrayListExtra("Data");
		// Defaults to -1 when the caller sends no position.
		position = this.getIntent().getIntExtra("position", -1);
		ArrayList<ViewGroup> bitmaps = new ArrayList<ViewGroup>();
		RelativeLayout view = (RelativeLayout) findViewById(R.id.photo);
		for (int i : ivDatas) {
			LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_item, view, false);
			ImageView iv = (ImageView) llLayout.findViewById(R.id.ivphoto);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setImageResource(i);
			bitmaps.add(llLayout);
		}
		viewPager = new ZSZH_ViewPager<ViewGroup>(this, bitmaps);
		viewPager.setOnZSZH_ViewPagerChangedListener(new ZSZH_ViewPager.ZSZH_ViewPagerChangedListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("Position", viewPager.getCurrentPosition());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		view.addView(viewPager);
		// The start index is applied only when at least one image was added.
		if (bitmaps != null && bitmaps.size() > 0) {
			viewPager.setCurrentItem(position);
		}
	}
}
