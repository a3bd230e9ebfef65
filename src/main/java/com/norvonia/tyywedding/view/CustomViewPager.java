/*
 * Lets this ViewPager swipe only while the app-wide isScrollable flag from
 * WeddingApplication.getInstance() is true, and it reads that flag on every touch event. When the
 * flag is false, or the check throws, both handlers return false, so the pager neither takes nor
 * intercepts the gesture and stays on its current page.
 */
package com.norvonia.tyywedding.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norvonia.tyywedding.WeddingApplication;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean canScroll = false;
		try{
			if (WeddingApplication.getInstance().isScrollable) {
				canScroll = super.onTouchEvent(ev);
			} else {
				canScroll = false;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from interception leaves the move events to the child views instead of
		// the pager.
		boolean canScroll = false;
		try{
			if (WeddingApplication.getInstance().isScrollable) {
				canScroll = super.onInterceptTouchEvent(ev);
			} else {
				canScroll = false;
			}	
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return canScroll;
	}

}
