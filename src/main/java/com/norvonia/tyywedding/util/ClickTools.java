/*
 * Gives click-debouncing checks and touch listeners that tint or swap a view's background while it
 * is pressed. Both debounce overloads share one static timestamp, so a call to either one changes
 * the next result of the other. The three listeners share one static list: each ACTION_DOWN
 * records the view with its padding or its original background. The matching UP, CANCEL or OUTSIDE
 * event finds that view by identity, restores it and removes the entry. Every listener returns
 * false, so the touch still reaches the view's own click handling.
 */
package com.norvonia.tyywedding.util;

import android.annotation.SuppressLint;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.norvonia.tyywedding.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClickTools {


	/**
	 * 快速点击，在毫秒数内点击无效
	 */
	private static long lastClickTime;
	private static View view;

	/**
	 * Returns true when called within 500 ms of the last accepted call, and a rejected call leaves
	 * the timestamp alone. Example: accepted at 1000, then 1300 gives true, and 1600 gives false
	 * because 1600 − 1000 = 600.
	 */
	@SuppressLint("NewApi")
	public static boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		
		if (timeD < 500)
		{
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Reports a repeat only when the same view is passed twice within 5000 ms. A match clears the
	 * stored view and time, so a third tap starts a new pair. A different view returns false and
	 * becomes the new reference.
	 */
	@SuppressLint("NewApi")
	public static boolean isFastDoubleClick(View view1)
	{
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		Log.d("isFastDoubleClick", "time:"+timeD);
		
		if (timeD < 5000&&view==view1)
		{
			view=null;
			lastClickTime=0L;
			return true;
		}
		view=view1;
		lastClickTime = time;
		return false;
	}

	/**
	 * 点击的背景颜色，增亮型
	 */
	public final static float[] BT_SELECTED_LIGHT = new float[] { 1, 0, 0, 0,
			50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0 };
	/**
	 * 点击的背景颜色，增暗型
	 */
	public final static float[] BT_SELECTED_DARK = new float[] { 1, 0, 0, 0,
			-50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 };

	/**
	 * 触摸点击效果 - 增亮型
	 */
	public final static OnTouchListener TouchLight  = new OnTouchListener() {

		// Increases the brightness of the background while it is pressed and restores it on
		// release.
		@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Views without a background are left untouched for every action.
			if(v.getBackground()!=null){
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Padding is saved first and set again after the background is reassigned, so
					// the view keeps its padding while pressed and after release.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("paddingleft", v.getPaddingLeft());
					map.put("paddingright", v.getPaddingRight());
					map.put("paddingtop", v.getPaddingTop());
					map.put("paddingbottom", v.getPaddingBottom());
					map.put("view", v);
					list.add(map);
					// BT_SELECTED_LIGHT is a 4x5 ColorMatrix with unit scales and +50 offsets on
					// red, green and blue, so each channel rises by 50 and is clamped at 255.
					v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED_LIGHT));
					v.setBackgroundDrawable(v.getBackground());
					v.setPadding(
							Integer.parseInt(map.get("paddingleft").toString()),
							Integer.parseInt(map.get("paddingtop").toString()),
							Integer.parseInt(map.get("paddingright").toString()),
							Integer.parseInt(map.get("paddingbottom").toString()));
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					// Entries are matched by object identity against the view that got the event.
					for(int i=0;i<list.size();i++){
						if(v==list.get(i).get("view")){
							v.getBackground().clearColorFilter();
							v.setBackgroundDrawable(v.getBackground());
							v.setPadding(
									Integer.parseInt(list.get(i).get("paddingleft").toString()),
									Integer.parseInt(list.get(i).get("paddingtop").toString()),
									Integer.parseInt(list.get(i).get("paddingright").toString()),
									Integer.parseInt(list.get(i).get("paddingbottom").toString()));
							list.remove(i);
							if(i!=0){
								i--;
							}
						}
					}
				}}
			// Returning false leaves the event unconsumed, so the view's click handling still
			// runs.
			return false;
		}
	};

	/**
	 * 触摸点击效果 - 增暗型
	 */
	public final static OnTouchListener TouchDark = new OnTouchListener() {

		// Same flow as TouchLight, but with BT_SELECTED_DARK, whose −50 offsets darken each color
		// channel and are clamped at 0.
		@SuppressWarnings({ "deprecation", "unused" })
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v.getBackground()!=null){
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("paddingleft", v.getPaddingLeft());
					map.put("paddingright", v.getPaddingRight());
					map.put("paddingtop", v.getPaddingTop());
					map.put("paddingbottom", v.getPaddingBottom());
					map.put("view", v);
					list.add(map);
					v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED_DARK));
					v.setBackgroundDrawable(v.getBackground());
					v.setPadding(
							Integer.parseInt(map.get("paddingleft").toString()),
							Integer.parseInt(map.get("paddingtop").toString()),
							Integer.parseInt(map.get("paddingright").toString()),
							Integer.parseInt(map.get("paddingbottom").toString()));
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					for(int i=0;i<list.size();i++){
						if(v==list.get(i).get("view")){
							v.getBackground().clearColorFilter();
							v.setBackgroundDrawable(v.getBackground());
							v.setPadding(
									Integer.parseInt(list.get(i).get("paddingleft").toString()),
									Integer.parseInt(list.get(i).get("paddingtop").toString()),
									Integer.parseInt(list.get(i).get("paddingright").toString()),
									Integer.parseInt(list.get(i).get("paddingbottom").toString()));
							list.remove(i);
							if(i!=0){
								i--;
							}
						}
					}
				}}
			return false;
		}
	};
	/**
	 * Pending touches shared by all three listeners. Each map holds the view plus either its four
	 * paddings or its original background Drawable. An entry is added on DOWN and removed by the
	 * ending event for the same view.
	 */
	private static  List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * 触摸点击背景颜色变换
	 */
	public final static OnTouchListener TouchBackground = new OnTouchListener() {

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Unlike the filter listeners, this one also acts on views with no background: it
			// keeps the original Drawable and shows R.color.click_color while pressed.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("drawable", v.getBackground());
				map.put("view", v);
				list.add(map);
				v.setBackgroundResource(R.color.click_color);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				for(int i=0;i<list.size();i++){
					if(v==list.get(i).get("view")){
					
						// A view that had no background at DOWN gets R.color.transparent, so it
						// does not keep the press color.
						if(list.get(i).get("drawable")!=null){
							v.setBackgroundDrawable((Drawable) list.get(i).get("drawable"));
						}else{
							v.setBackgroundResource(R.color.transparent);
						}
						list.remove(i);
						if(i!=0){
							i--;
						}
					}
				}
			}
			return false;
		}
	};
}
