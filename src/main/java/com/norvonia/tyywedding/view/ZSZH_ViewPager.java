/*
 * A FrameLayout that inflates zszh_viewpager and drives its inner ViewPager and its row of dot
 * indicators. The list constructor pads the given views with a copy of the last one in front and
 * the first one at the end. In loop mode the adapter shows all padded pages and onPageSelected
 * jumps from a pad to the matching real page without animation. Otherwise it skips the two pads
 * through an offset of one. mIndex holds the real page index and drives the dot highlighting. A
 * listener must be set before any page is tapped, since the click handlers call it without a null
 * check.
 */
package com.norvonia.tyywedding.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvonia.tyywedding.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZSZH_ViewPager<T> extends FrameLayout {
	private List<ImageView> mIVPoints = new ArrayList<ImageView>();
	private List<T> mViews = new ArrayList<T>();
	/**
	 * Records the last position each View was added at. The pads are the same View objects as the
	 * real end items, so a single view can belong to two positions.
	 */
	private Map<Object, Integer> mOwnerPositions = new HashMap<Object, Integer>();
	private LinearLayout mLLView;
	private ViewPager mVPView;
	private PagerAdapter vpadapter;
	private int mIndex;
	private boolean mIsLoop;
	private Context context;
	private int count;
	private ZSZH_ViewPagerChangedListener listener;

	public void setOnZSZH_ViewPagerChangedListener(
			ZSZH_ViewPagerChangedListener listener) {
		this.listener = listener;
	}

	public interface ZSZH_ViewPagerChangedListener {
		public void onClick(View view);
	}

	public ZSZH_ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ZSZH_ViewPager(Context context, List<T> views) {
		super(context);
		this.context = context;
		// views must be non-empty. If it is not, only a toast is shown and the inner pager and
		// adapter are never created.
		if (views != null && views.size() > 0) {
			// 存储图片的总数
			count = views.size();
			// 加载图片，首尾各补一张用于循环
			mViews.clear();
			// Example: for A, B, C, mViews becomes C, A, B, C, A and count stays 3.
			mViews.add(views.get(views.size() - 1));
			mViews.addAll(views);
			mViews.add(views.get(0));
			initView(context);
		} else {
			Toast.makeText((Activity) context, "资源不能为空", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView(Context context) {
		View mFLView = LayoutInflater.from(context).inflate(
				R.layout.zszh_viewpager, null);
		mVPView = (ViewPager) mFLView.findViewById(R.id.viewpager);
		mLLView = (LinearLayout) mFLView.findViewById(R.id.points);
		addView(mFLView);
		loadViews();
	}

	/**
	 * 载入图片
	 */
	private void loadViews() {

		vpadapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				// mIsLoop is read on each call, so setIsLoop changes the page count the adapter
				// reports. With 3 real views that is 5 pages in loop mode and 3 otherwise.
				return mIsLoop ? mViews.size() : mViews.size() - 2;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = null;
				if (mIsLoop) {
					view = (View) mViews.get(position);
				} else {
					// In non-loop mode, position 0 maps to mViews[1], the first real view, which
					// skips the leading pad.
					view = (View) mViews.get(position + 1);
				}
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onClick(v);
					}
				});
				// A view can have only one parent, and a shared pad view may still sit at its
				// other position, so it is detached before being added.
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				mOwnerPositions.put(view, position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The view is removed only if it was last added at this position. A late destroy
				// for the pad position then cannot pull out a view that was re-added at its real
				// position.
				if (Integer.valueOf(position).equals(mOwnerPositions.get(object))) {
					mOwnerPositions.remove(object);
					container.removeView((View) object);
				}
			}
		};
		mVPView.setAdapter(vpadapter);
		// 监听页面改变的事件
		mVPView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				if (mIsLoop) {
					// Example with A, B, C: landing on pad 0 sets mIndex to 2 and jumps to
					// position 3, the real C. Landing on position 2 gives mIndex 1, which is B.
					if (position == 0) {
						mIndex = count - 1;
						mVPView.setCurrentItem(mViews.size() - 2, false);
					} else if (position == mViews.size() - 1) {
						mIndex = 1;
						mVPView.setCurrentItem(1, false);
					} else {
						mIndex = position - 1;
					}
				} else {
					mIndex = position;
				}
				changedPoints();
			}
		});
		mVPView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onClick(arg0);
			}
		});
		loadPoints();
	}

	/**
	 * 改变切换点的状态
	 */
	protected void changedPoints() {
		int length = count;
		for (int i = 0; i < length; i++) {
			if (i == mIndex) {
				mIVPoints.get(i).setBackgroundResource(
						R.drawable.feature_point_cur);
			} else {
				mIVPoints.get(i).setBackgroundResource(R.drawable.feature_point);
			}
		}
	}

	protected void showLocation(int position) {
		if (position == 0) {
			mVPView.setCurrentItem(mViews.size() - 2);
		}
		if (position == mViews.size() - 1) {
			mVPView.setCurrentItem(1);
		}
	}

	/**
	 * 加载切换点
	 */
	private void loadPoints() {
		mIVPoints.clear();
		// mViews holds count + 2 items, so dots are created only when there is more than one real
		// view.
		if (mViews.size() > 3) {
			if (mLLView.getChildCount() > 0) {
				mLLView.removeAllViews();
			}
			createPoints(count);
		}
	}

	/**
	 * 创建切换点
	 * 
	 * @param count
	 *            图片个数
	 */
	private void createPoints(int count) {
		// All the dots share this one params object, with margins given in pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 15, 8, 15);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(context);
			if (i == mIndex) {
				point.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				point.setBackgroundResource(R.drawable.feature_point);
			}
			point.setLayoutParams(lp);
			mIVPoints.add(point);
			mLLView.addView(point);
		}
	}

	/**
	 * 设置是否是循环模式
	 */
	public void setIsLoop(boolean isLoop) {
		this.mIsLoop = isLoop;
	}

	/**
	 * 获取当前页位置
	 */
	public int getCurrentPosition() {
		return mIndex;
	}

	/**
	 * 设置当前选中卡片，不带滚动动画
	 */
	public void setCurrentItem(int position, boolean smoothScroll) {
		mVPView.setCurrentItem(position, false);
	}

	/**
	 * 设置当前选中卡片
	 */
	public void setCurrentItem(int position) {
		mVPView.setCurrentItem(position);
	}

	public void notifyDataSetChanged() {
		vpadapter.notifyDataSetChanged();
	}
}
