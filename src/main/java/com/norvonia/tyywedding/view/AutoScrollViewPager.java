/*
 * A main-thread Handler reposts scrollTask every interval until stopAutoScroll removes it, and
 * scrollOnce advances or wraps the page. dispatchTouchEvent handles the cycle border mode before
 * passing every event on.
 */
package com.norvonia.tyywedding.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 定时自动翻页的 ViewPager（轮播条）：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页。
 * 边界模式 1（循环）：在第一页继续右划跳到最后一页，在最后一页继续左划跳到第一页。
 */
public class AutoScrollViewPager extends ViewPager {
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;

	private long interval = 1500;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private float downX;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// Reposting itself keeps the task running; a new interval takes effect from the next
			// post.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// Removing the task first keeps repeated starts from stacking several tasks.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With no adapter or only one page there is nothing to scroll.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// For example, with 3 pages, 0 to 1 and 1 to 2 animate forward, then 2 jumps to 0 without
		// animation.
		if (next >= adapter.getCount()) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE && getAdapter() != null) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = ev.getX();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				int count = getAdapter().getCount();
				int current = getCurrentItem();
				// downX is set only on ACTION_DOWN, so a drag right on the first page jumps to the
				// last. The second check needs a drag left, so the jump cannot bounce straight
				// back.
				if (count > 1 && current == 0 && ev.getX() > downX) {
					setCurrentItem(count - 1, false);
				} else if (count > 1 && current == count - 1 && ev.getX() < downX) {
					setCurrentItem(0, false);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
