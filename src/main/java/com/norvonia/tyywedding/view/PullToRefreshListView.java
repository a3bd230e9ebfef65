/*
 * A ListView with a hidden header for pull-to-refresh and a hidden footer for load-more, both
 * tucked away by a negative top padding equal to their measured height. onTouchEvent reveals the
 * header in step with the drag and moves a three-value state from pull, to release, to refreshing.
 * It fires the listener when the header is released fully shown, or when the footer row is visible
 * on release. The owner must call completeRefresh once the work ends, because only that method
 * hides the header or footer again and returns the state to pull.
 */
package com.norvonia.tyywedding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvonia.tyywedding.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshListView extends ListView {
	private View listViewHeader;// ListViewhead，用作下拉刷新控件。
	private int listViewHeaderHeight;// listViewHead的高度，在执行刷新动作的时候padding的值为0
	private int downY;// 按下的Y值
	private ImageView image_arrow;// 下拉刷新中的图标
	private ProgressBar pb_intediminate;// 下拉刷新中的菊花控件
	private TextView tv_name, tv_time;// 下拉刷新中的文字提示
	private RotateAnimation upRotateAnimaition;// 向上旋转的动画
	private RotateAnimation downRotateAnimation;// 向下旋转的动画
	/**
	 * The state goes from PULL_REFRESH to RELEAS_EFRESH once the drag shows the whole header, to
	 * REFRES_HING on release, and back to PULL_REFRESH only through completeRefresh.
	 */
	final int PULL_REFRESH = 0;// 下拉刷新
	final int RELEAS_EFRESH = 1;// 松开刷新
	final int REFRES_HING = 2;// 正在刷新
	/**
	 * True from the load-more trigger until completeRefresh runs. It blocks a second load and
	 * makes completeRefresh close the footer instead of resetting the header.
	 */
	private boolean isLoading = false;
	int CURRENT_STATE_REFRESH = PULL_REFRESH;// 当前刷新状态，默认为下拉刷新
	public interface onRefreshLisener {
		void onPullRefresh();// 下拉刷新

		void onLoadingMoreRefresh();// 加载更多

	}

	onRefreshLisener lisener;

	// 显示加载更多的view
	private View footerView;
	private int footerViewHeight;// 显示加载更多的view的高度

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	/**
	 * 初始化控件，实现下拉刷新
	 */
	private void init() {
		// 初始化HeadView和动画
		initHeaderView();
		initAnimation();
		initFooterView();
	}

	/**
	 * 初始化HeaderView
	 */
	private void initHeaderView() {
		listViewHeader = View.inflate(getContext(),
				R.layout.pull_head, null);
		image_arrow = (ImageView) listViewHeader
				.findViewById(R.id.image_arrow);
		tv_name = (TextView) listViewHeader.findViewById(R.id.tv_name);
		tv_time = (TextView) listViewHeader.findViewById(R.id.tv_time);
		// 获取listViewHead的高度
		// 首先测量
		listViewHeader.measure(0,0);
		// 获取测量后的高
		listViewHeaderHeight = listViewHeader.getMeasuredHeight();

		// 设置listViewHead的padding顶部为其高度的负数，让其不显示
		listViewHeader.setPadding(0, -listViewHeaderHeight, 0, 0);
		listViewHeader.setVisibility(View.VISIBLE);
		this.addHeaderView(listViewHeader);// 这里要放在设置padding的后面、
	}
	/**
	 * 初始化FooterView
	 */
	private void initFooterView() {
		footerView = View.inflate(getContext(), R.layout.pull_bottom, null);
		footerView.measure(0, 0);//footer
		// 获取footerView的测量高度
		footerViewHeight = footerView.getMeasuredHeight();
		// 设置footerView的内边距,把footerView露出的部分隐藏掉
		footerView.setPadding(0, -footerViewHeight, 0, 0);
		this.addFooterView(footerView);//向listView底部添加一个footer
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// While a refresh is running, the header logic is skipped and the move goes straight
			// to normal list scrolling.
			if (CURRENT_STATE_REFRESH == REFRES_HING) {
				break;
			}
			// 获取移动的值
			int move_Y = (int) event.getY();
			// 移动的值，慢慢的显示listViewHead，动态的调整listviewHead的paddingTop
			int paddingTop = -listViewHeaderHeight + (move_Y - downY);
			// A drag upward from the press point leaves the header hidden and lets the list
			// scroll.
			if (paddingTop < -listViewHeaderHeight) {
				break;
			}
			// The header follows the finger only while the first row is on screen, that is, with
			// the list at its top.
			if (getFirstVisiblePosition() != 0) {
				break;
			}
			listViewHeader.setPadding(0, paddingTop, 0, 0);
			if (paddingTop >= 0 && CURRENT_STATE_REFRESH == PULL_REFRESH) {
				CURRENT_STATE_REFRESH = RELEAS_EFRESH;
				// 改变状态，更新UI
				refreshHeaderView();
				break;
			}
			if (paddingTop < 0 && CURRENT_STATE_REFRESH == RELEAS_EFRESH) {
				CURRENT_STATE_REFRESH = PULL_REFRESH;
				// 改变状态，更新UI
				refreshHeaderView();
			}
			// Returning true without calling super keeps the list itself from scrolling while the
			// header is being pulled. The two state-change branches above break instead, so they
			// do reach super.
			return result;
		case MotionEvent.ACTION_UP:
			if (CURRENT_STATE_REFRESH == PULL_REFRESH) {
				// 什么都不做，隐藏listViewHead
				listViewHeader.setPadding(0, -listViewHeaderHeight, 0, 0);
			} else if (CURRENT_STATE_REFRESH == RELEAS_EFRESH) {
				// 处于刷新状态
				// 把listViewheader完全放出来
				listViewHeader.setPadding(0, 0, 0, 0);
				CURRENT_STATE_REFRESH = REFRES_HING;
				refreshHeaderView();
				if (lisener != null) {
					// 调用接口中的方法
					lisener.onPullRefresh();
				}
			}
			// 加载更多逻辑
			if (getLastVisiblePosition() == getCount() - 1 && !isLoading) {
				// 露出被隐藏的footerView
				footerView.setPadding(0, 0, 0, 0);
				// 让listView跳到最后一页，显示出footerView
				this.setSelection(getCount());
				isLoading = true;
				if (lisener != null) {
					lisener.onLoadingMoreRefresh();
				}
			}
			break;
		}
		result = super.onTouchEvent(event);
		return result;
	}

	/**
	 * 在滑动过程中，动态的改变ListView头部的状态
	 */
	private void refreshHeaderView() {
		switch (CURRENT_STATE_REFRESH) {
		case PULL_REFRESH:// 下拉刷新
			tv_name.setText("下拉刷新");
			
			image_arrow.startAnimation(downRotateAnimation);
			break;
		case RELEAS_EFRESH:// 松开刷新
			tv_name.setText("松开刷新");
			image_arrow.startAnimation(upRotateAnimaition);
			break;
		case REFRES_HING:// 正在刷新
			image_arrow.clearAnimation();// 必须先清除动画，才能隐藏
			image_arrow.setVisibility(View.INVISIBLE);
			tv_name.setText("正在刷新...");
			break;
		default:
			break;
		}
	}

	/**
	 * 得到系统当前时间
	 * 
	 * @return当前系统时间
	 */
	private String getCurrentTime() {
		// 设置时间的格式
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yy-MM-dd HH-mm-ss");
		String timeString = simpleDateFormat.format(new Date());
		return timeString;
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// 向上转
		upRotateAnimaition = new RotateAnimation(0,-180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// fillAfter keeps the arrow at its final angle. The down animation runs from -180 to -360,
		// which turns the flipped arrow back to its starting orientation.
		upRotateAnimaition.setDuration(300);
		upRotateAnimaition.setFillAfter(true);
		downRotateAnimation = new RotateAnimation(-180,-360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		downRotateAnimation.setDuration(300);
		downRotateAnimation.setFillAfter(true);
	}

	/**
	 * If a load-more is pending, this only hides the footer and clears isLoading. Otherwise it
	 * resets the header to pull state and writes the current time into tv_time.
	 */
	public void completeRefresh() {
		if (isLoading) {
			// 隐藏加载更多
			this.footerView.setPadding(0, -footerViewHeight, 0, 0);
			isLoading = false;
		} else {

			// 刷新完成后，把状态改为下拉刷新
			CURRENT_STATE_REFRESH = PULL_REFRESH;
			// 隐藏listViewHeader
			listViewHeader.setPadding(0, -listViewHeaderHeight, 0, 0);
			// 还原上下拉状态
			image_arrow.setVisibility(View.VISIBLE);
			tv_name.setText("下拉刷新");
			tv_time.setText("最后刷新：" + getCurrentTime());
		}
	}

	public void setOnRefreshLisener(onRefreshLisener lisener) {
		this.lisener = lisener;
	}
}
