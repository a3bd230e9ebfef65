/*
 * Shows a swipeable intro of four full-height images in a ViewFlipper with a row of indicator
 * dots, and opens CityActivity once the user swipes past the last image. onCreate inflates one
 * page per drawable and one dot per page, then onTouch turns horizontal drags into page changes.
 * imgIndex tracks the shown page and changePointImg lights the dot at that index, so each swipe
 * updates both together.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.norvonia.tyywedding.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.HttpHandler;

/**
 * 欢迎界面
 */
public class WelcomePageActivity extends Activity implements View.OnTouchListener {

	private Activity context;

	/**广告图组件*/
	private ViewFlipper viewflipper_img;
	/**广告图当前索引*/
	private int imgIndex = 0;
	/**翻宫图点*/
	private ImageView[] dotImgvs;

	/**
	 * Drag thresholds in pixels. The down x minus the current x must exceed 150 for the next page
	 * or fall below -150 for the previous one; for example, a press at 400 moved to 220 gives 180,
	 * a left swipe.
	 */
	private static final int MOVE_LEFT = 150;
	private static final int MOVE_RIGHT = -150;
	/**
	 * Movement beyond 20 pixels on either axis marks the touch as moved.
	 */
	private static final int TOUCH_SLOP = 20;

	/**动作按下坐标 x*/
	private int mLastMotionX;
	/**动作按下坐标 y*/
	private int mLastMotionY;
	/**本次按下后是否还可翻页（每次按下只翻一页）*/
	private boolean isGoOn;
	/**本次按下后是否已移动超过触摸阈值*/
	private boolean isMoved;
	/**图片加载器*/
	FinalBitmap finalBitmap;

	private HttpHandler<?> handler;

	private int flag;

	private Handler mHandler;

	private Animation pushLeftIn;

	private Animation pushRightIn;

	private Animation pushLeftOut;

	private Animation pushRightOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_page);

		context = this;
		pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
		pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out2);
		pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out2);

		this.viewflipper_img = (ViewFlipper) findViewById(R.id.viewflipper_img);
		LinearLayout layout_dot = (LinearLayout) findViewById(R.id.layout_dot);

		viewflipper_img.removeAllViews();
		layout_dot.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(context);
		int[] imageResArr = {R.drawable.welcom01,
				R.drawable.welcom02,
				R.drawable.welcom03,
				R.drawable.welcom04};
		// 依次将广告图添加至viewflipper
		for (int i = 0; i < imageResArr.length; i++) {
			LinearLayout imgLayout = (LinearLayout) inflater.inflate(
					R.layout.img_bigimg, null, false);
			ImageView imgv = (ImageView) imgLayout.findViewById(R.id.imgv_bigimage);
			// Makes each image fill the page height; the drawable is set as the background, so it
			// stretches to the view.
			imgv.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			imgv.setBackgroundResource(imageResArr[i]);
			viewflipper_img.addView(imgLayout);
			// Swiping is enabled only when there is more than one image.
			if (imageResArr.length > 1) {
				viewflipper_img.setOnTouchListener(this);
			} else {
				viewflipper_img.setOnTouchListener(null);
			}

		}

		// 若广告图列表数量大于1，则显示翻页点
		int len = imageResArr.length;
		// Dots are built only for more than one image, and onTouch is attached under the same
		// condition, so changePointImg and onTouch can rely on dotImgvs existing.
		if (len > 1) {
			dotImgvs = new ImageView[len];
			viewflipper_img.setOnTouchListener(this);
			for (int i = 0; i < imageResArr.length; i++) {
				dotImgvs[i] = (ImageView) inflater.inflate(R.layout.img_dot,
						null);
				layout_dot.addView(dotImgvs[i]);
			}
			if (imgIndex > 0) {
				viewflipper_img.setDisplayedChild(imgIndex);
			}
			changePointImg();
		}
	}


	/**
	 * 改变广告图下方的点
	 */
	private void changePointImg() {
		// Only the dot at imgIndex gets the on drawable; when imgIndex equals the dot count, none
		// is lit.
		for (int i = 0; i < dotImgvs.length; i++) {
			if (i == imgIndex) {
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(
						R.drawable.gonggao_on));
			} else {
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(
						R.drawable.gonggao_off));
			}

		}

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (view.getId()) {
		case R.id.viewflipper_img:

			switch (event.getAction()) {
			// Returning true on the down event keeps the rest of the gesture coming to this
			// listener; isGoOn is reset so each press turns at most one page.
			case MotionEvent.ACTION_DOWN:
				flag = 1;
				mLastMotionX = x;
				mLastMotionY = y;
				isMoved = false;
				isGoOn = true;
				return true;
			case MotionEvent.ACTION_MOVE:

				if (Math.abs(mLastMotionX - x) > TOUCH_SLOP
						|| Math.abs(mLastMotionY - y) > TOUCH_SLOP) {
					isMoved = true;
				}

				// A left drag shows the next page. From the last image (index 3), imgIndex becomes
				// 4, equal to the dot count, which ends the intro: CityActivity opens, flagged as
				// coming from the welcome screen, and this activity finishes.
				if (mLastMotionX - x > MOVE_LEFT && isGoOn) {
					isGoOn = false;
					viewflipper_img.setInAnimation(pushLeftIn);
					viewflipper_img.setOutAnimation(pushLeftOut);
					viewflipper_img.showNext();
					imgIndex++;
					changePointImg();
					if(imgIndex==dotImgvs.length){
						Intent intent = new Intent(this, CityActivity.class);
						intent.putExtra("ifFromWelcome", true);
						startActivity(intent);
						finish();
					}
					
					return true;
				} else if (mLastMotionX - x < MOVE_RIGHT && isGoOn) {
					isGoOn = false;
					viewflipper_img.setInAnimation(pushRightIn);
					viewflipper_img.setOutAnimation(pushRightOut);
					viewflipper_img.showPrevious();
					imgIndex--;
					if (imgIndex == -1)
						imgIndex = dotImgvs.length - 1;
					changePointImg();
					return true;
				} else {
					// Smaller drags, and further moves in a press that already turned a page, are
					// consumed without changing pages.
					return true;
				}
			default:
				return true;
			}
		}

		// Touches on any other view are left unhandled.
		return false;
	}


}
