/*
 * Shows a seller-application intro screen: four bundled images in a ViewFlipper that the user
 * swipes through, with a row of dots marking the current image. onCreate inflates one flipper item
 * and one dot per image, and it installs the touch listener only when there is more than one
 * image. onTouch records where a press starts. A drag of more than 150 px left or right then flips
 * once, with slide animations, and moves imgIndex with wrap-around. changePointImg lights the dot
 * at imgIndex. The apply button opens SellerApplyActivity and closes this screen.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.norvonia.tyywedding.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.HttpHandler;

public class SellerApplyPageActivity extends Activity implements View.OnTouchListener{

	private ViewFlipper viewflipper_img;
	/**
	 * Index of the image on display; onTouch keeps it between 0 and dotImgvs.length - 1, in step
	 * with the flipper's own child index.
	 */
	private int imgIndex=0;
	private ImageView[] dotImgvs;
	private HttpHandler<?> handler;
	private Activity context;
	FinalBitmap finalBitmap;
	private Handler mHandler;
	private Animation pushLeftIn;
	
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;
	private int flag;
	
	/**
	 * A move of more than 20 px on either axis counts as a drag and sets isMoved.
	 */
	private static final int TOUCH_SLOP = 20;
	private int mLastMotionX;
	private int mLastMotionY;
	private boolean isMoved;
	/**
	 * Allows only one flip per gesture: it is cleared when a flip happens and set again on the
	 * next ACTION_DOWN.
	 */
	private boolean isGoOn;
	
	/**
	 * The x distance is measured as start minus current, so a press at x=400 dragged to x=240
	 * gives 160, more than 150, and shows the next image.
	 */
	private static final int MOVE_LEFT = 150;
	/**
	 * Dragging right gives a negative distance: from x=100 to x=260 gives -160, less than -150,
	 * and shows the previous image.
	 */
	private static final int MOVE_RIGHT = -150;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_apply_page);
		this.context = this;
		
		//动画效果
		pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
		// The left pair animates forward flips and the right pair animates backward flips.
		pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out2);
		pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out2);
			
		
		viewflipper_img = (ViewFlipper) this.findViewById(R.id.viewflipper_img);// 广告
		LinearLayout layout_dot = (LinearLayout) this.findViewById(R.id.layout_dot);
		// Both containers are emptied so they end up holding exactly one child per image, in the
		// same order.
		viewflipper_img.removeAllViews();
		layout_dot.removeAllViews();
		
		LayoutInflater li = LayoutInflater.from(context);
		final int[] imageResArr = new int[]{ R.drawable.item01,R.drawable.item02,R.drawable.item03,R.drawable.item04};
		for(int imgRes : imageResArr){
			LinearLayout llItem = (LinearLayout) li.inflate(R.layout.img_bigimg, null, false);
		    ImageView imgv = (ImageView) llItem.findViewById(R.id.imgv_bigimage);
		    // -1 is MATCH_PARENT, so each image fills the item's height.
		    imgv.getLayoutParams().height = -1;
		    imgv.setBackgroundResource(imgRes);
		    viewflipper_img.addView(llItem);		
		    // With a single image there is nothing to swipe to, so no touch listener is installed.
		    if(imageResArr.length>1){
	    		viewflipper_img.setOnTouchListener(this);	
			}else{
				viewflipper_img.setOnTouchListener(null);
			}		
		}
		
		
		
		if(imageResArr.length>1){
			//初始化圆点
			dotImgvs = new ImageView[imageResArr.length];			
			viewflipper_img.setOnTouchListener(this);			
			for(int i=0; i<imageResArr.length; i++) {
				dotImgvs[i] = (ImageView) li.inflate(R.layout.img_dot, null);
				layout_dot.addView(dotImgvs[i]);
			}
			// imgIndex is still 0 here, so the flipper stays on its first child.
			if(imgIndex>0){
				viewflipper_img.setDisplayedChild(imgIndex);
			}					
			changePointImg();		
		}
	}
	
	
	//监听返回
		@Override
		public void onBackPressed() {//安卓默认后退按钮
			super.onBackPressed();
			overridePendingTransition(0, R.anim.push_right_out);
		}
		
		public void backfinish(View v) {//返回按钮
			finish();
		}
	
		private void changePointImg()
		{
			// Needs dotImgvs, which exists only when there is more than one image; onTouch and
			// onCreate call this only in that case.
			for(int i=0; i<dotImgvs.length; i++) {
				if(i == imgIndex) {
					dotImgvs[i].setImageDrawable(context.getResources().getDrawable(R.drawable.gonggao_on));
				} else {
					dotImgvs[i].setImageDrawable(context.getResources().getDrawable(R.drawable.gonggao_off));
				}
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean isDeal = false;
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch(v.getId())
			{
				case R.id.viewflipper_img:{
					// 图片切换区域的所有触摸事件都消费掉
					isDeal = true;
					switch(event.getAction())  
		            {  
		                case MotionEvent.ACTION_DOWN:{  
		                	// Each press saves its start point and re-arms isGoOn, so every drag
		                	// distance is measured from where the finger went down.
		                	flag = 1;
		                    mLastMotionX = x;    
		                    mLastMotionY = y;  
		                    isMoved = false;
		                    isGoOn = true;
		                    break;  
		                }   
		                case MotionEvent.ACTION_MOVE:  
		                {  
		                    int xDistance = Math.abs(mLastMotionX - x);    
		                    int yDistance = Math.abs(mLastMotionY - y);   
		                    if(xDistance > TOUCH_SLOP || yDistance > TOUCH_SLOP){  
		                        isMoved = true;    
		                    }   
		                    
		                    // Requires isGoOn, so one long drag past the threshold flips once, not
		                    // on every later move event.
		                    if((mLastMotionX - x > MOVE_LEFT) && isGoOn){
		                    	isGoOn = false;
		                    	
		                        // 设置View渐入动画效果   
		                    	viewflipper_img.setInAnimation(pushLeftIn);  
		                        // 设置View渐出动画效果   
		                    	viewflipper_img.setOutAnimation(pushLeftOut);  
		                    	viewflipper_img.showNext();  
		                    	
		                    	++imgIndex;
		                    	// Wraps forward, for example from the last image, index 3, to
		                    	// index 0, just as showNext wraps from the last child to the
		                    	// first.
		                    	if(imgIndex == dotImgvs.length)imgIndex = 0;
		                    	changePointImg();
			                    
		                    }else if((mLastMotionX - x < MOVE_RIGHT) && isGoOn){
		                    	isGoOn = false;
		                    	
		                        // 设置View渐入动画效果   
		                    	viewflipper_img.setInAnimation(pushRightIn);  
		                        // 设置View渐出动画效果   
		                    	viewflipper_img.setOutAnimation(pushRightOut);  
		                    	viewflipper_img.showPrevious();  
		                        
		                        --imgIndex;
		                    	// Wraps backward from index 0 to the last index, 3, matching
		                    	// showPrevious.
		                    	if(imgIndex == -1)imgIndex = dotImgvs.length-1;
		                    	changePointImg();
		                    }
		                    break;  
		                }  
					}
					break;
				}
			}
			// Returning true for the flipper consumes ACTION_DOWN, which is what makes the later
			// move events reach this listener.
			return isDeal;
		}




	public void apply(View v){
		// The screen finishes after starting the form, so back from the form does not return here.
		Intent intent = new Intent(context, SellerApplyActivity.class);
		startActivity(intent);
		finish();
	}

		



}
