/*
 * Shows one album post: its text, like and comment counts, a swipeable ViewFlipper of its images
 * with a dot indicator, and like and reply actions. onCreate reads the PersonalAlbum extra, binds
 * the views, picks the like icon from the ispraise flag, then calls showImg to build one flipper
 * page and one dot per image. onTouch watches drags on the flipper and flips at most once per
 * touch. It moves imgIndex in step with the flipper, and changePointImg lights the dot at that
 * index. Like posts the post id to the praise endpoint and swaps the icon by the reply text; reply
 * and more open ImageMoreActivity for the same post id.
 */
package com.norvonia.tyywedding.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.AlbumImage;
import com.norvonia.tyywedding.model.PersonalAlbum;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Logger;
import com.norvonia.tyywedding.util.ToastUtil;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ImageDetailActivity extends Activity implements View.OnTouchListener, View.OnClickListener {

	private static final Logger logger = new Logger(ImageDetailActivity.class);

	private PersonalAlbum personalAlbum;
	private String memberid;
	private RelativeLayout img_display_layout;
	private ViewFlipper viewflipper_img;
	public Context context;
	public FinalHttp finalHttp;
	public WeddingApplication wApplication;
	/**
	 * X and Y where the current touch went down; each MOVE measures its travel against them.
	 */
	private int mLastMotionX;
	private int mLastMotionY;
	/**
	 * isGoOn is re-armed on every ACTION_DOWN and cleared after a flip, so one gesture flips one
	 * image at most; isMoved is set once the finger passes TOUCH_SLOP on either axis.
	 */
	private boolean isMoved,isGoOn;
	// 水平位移最小值
	private static final int MOVE_LEFT = 150, MOVE_RIGHT = -150;
	// 位置判断最小值
	private static final int TOUCH_SLOP = 20;

	private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;
	private ImageView[] dotImgvs;
	/**
	 * Index of the image on screen, shared by showImg, onTouch and changePointImg; it is kept in
	 * 0..images-1 by wrapping.
	 */
	private int imgIndex = 0;
	
	private int flag;
	private ImageView likeImg;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_image_detail);

		memberid = getIntent().getStringExtra("memberid");
		// Every later step reads personalAlbum without a null check, so the caller must put a
		// PersonalAlbum under "personalAlbum".
		personalAlbum = (PersonalAlbum) getIntent().getSerializableExtra("personalAlbum");
		context = this;
		finalHttp = ((WeddingApplication)getApplication()).getFinalHttp();
		wApplication = (WeddingApplication) getApplication();
		
		pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
		pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out2);
		pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out2);
		
		img_display_layout = (RelativeLayout) findViewById(R.id.img_display_layout);
		viewflipper_img = (ViewFlipper) img_display_layout.findViewById(R.id.viewflipper_img);
		
		TextView content = (TextView) findViewById(R.id.content);
		TextView like_txt = (TextView) findViewById(R.id.like_txt);
		TextView reply_txt = (TextView) findViewById(R.id.reply_txt);
		likeImg = (ImageView) findViewById(R.id.like);
		ImageView reply = (ImageView) findViewById(R.id.reply);
		

		likeImg.setOnClickListener(this);
		like_txt.setOnClickListener(this);
		reply.setOnClickListener(this);
		reply_txt.setOnClickListener(this);
		
		content.setText(personalAlbum.getContent());
		like_txt.setText(personalAlbum.getPraises_number());
		reply_txt.setText(personalAlbum.getCommentCount());
		
		// An ispraise of exactly "0" gives the zan icon; null or any other value gives buzan.
		if(personalAlbum.getIspraise()!=null&&personalAlbum.getIspraise().equals("0")){
			likeImg.setImageResource(R.drawable.zan);
		}else{
			likeImg.setImageResource(R.drawable.buzan);
		}
		
		showImg();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	public void backfinish(View v){
		finish();
	}
	
	/*
	 * 更多
	 */
	public void more(View v){
		// Opens the post's detail by id only; the reply buttons open the same screen with isReply
		// set as well.
		Intent intent = new Intent(ImageDetailActivity.this, ImageMoreActivity.class);
		intent.putExtra("blogid", personalAlbum.getId());
		startActivity(intent);
	}

	/**
	 * 显示轮播图片
	 * 
	 * @方法名：showImg
	 */
	public void showImg() {

		List<AlbumImage> imageList = personalAlbum.getImages();
		// With no images the flipper keeps its layout content, gets no touch listener and dotImgvs
		// stays null.
		if (imageList == null || imageList.size() <= 0) {
			return;
		}
		
		viewflipper_img = (ViewFlipper) img_display_layout.findViewById(R.id.viewflipper_img);
		LinearLayout layout_dot = (LinearLayout) img_display_layout.findViewById(R.id.layout_dot);
		// Clearing both containers first lets showImg run again without duplicating pages or dots.
		viewflipper_img.removeAllViews();
		layout_dot.removeAllViews();
		LinearLayout imgLayout;
		ImageView imgv;
		LayoutInflater inflater = LayoutInflater.from(context);
		for (AlbumImage img : imageList) {
			imgLayout = (LinearLayout) inflater.inflate(R.layout.img_bigimg, null, false);
			imgv = (ImageView) imgLayout.findViewById(R.id.imgv_bigimage);
			// The image URL is trimmed, so getImageurl must not return null.
			ImageLoader.getInstance()
			.displayImage(img.getImageurl().trim(), imgv,
					WeddingApplication.getInstance().getCenterDisplayImageOptions(),
					WeddingApplication.getInstance().getDisplayImageListener());
			viewflipper_img.addView(imgLayout);

			// Re-set on each pass, but every pass makes the same choice: a single image gets no
			// swipe handling.
			if (imageList.size() > 1) {
				viewflipper_img.setOnTouchListener(this);
			} else {
				viewflipper_img.setOnTouchListener(null);
			}
		}
		// Dots exist only for two or more images; with one image the touch listener is off, so
		// onTouch never reaches the null dotImgvs.
		if (imageList.size() > 1) {
			dotImgvs = new ImageView[imageList.size()];
			viewflipper_img.setOnTouchListener(this);
			for (int i = 0; i < imageList.size(); i++) {
				dotImgvs[i] = (ImageView) inflater.inflate(R.layout.img_dot, null);
				layout_dot.addView(dotImgvs[i]);
			}
			// Restores a previous position; index 0 is the flipper's default and needs no call.
			if (imgIndex > 0) {
				viewflipper_img.setDisplayedChild(imgIndex);
			}
			changePointImg();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (v.getId()) {
		case R.id.viewflipper_img:
			// DOWN returns true so the flipper keeps receiving the MOVE events of this gesture.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				flag = 1;
				mLastMotionX = x;
				mLastMotionY = y;
				isMoved = false;
				isGoOn = true;
				return true;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moved left. Example: down at x=400, now at x=230 gives
				// 170, above MOVE_LEFT's 150, so the next image slides in.
				int detlaX = mLastMotionX - x;
				if (Math.abs(mLastMotionX - x) > TOUCH_SLOP
						|| Math.abs(mLastMotionY - y) > TOUCH_SLOP) {
					// 位移足够大，移动了 
					isMoved = true;
				}

				if (detlaX > MOVE_LEFT && isGoOn) {
					isGoOn = false;
					viewflipper_img.setInAnimation(pushLeftIn);
					viewflipper_img.setOutAnimation(pushLeftOut);
					viewflipper_img.showNext();
					imgIndex++;
					// Wraps forward. With 3 images the index goes 2 to 3 and then back to 0,
					// matching the flipper's own wrap on showNext.
					if (imgIndex == dotImgvs.length) {
						imgIndex = 0;
					}
					changePointImg();
				}else if (detlaX < MOVE_RIGHT && isGoOn) {
					isGoOn = false;
					viewflipper_img.setInAnimation(pushRightIn);
					viewflipper_img.setOutAnimation(pushRightOut);
					viewflipper_img.showPrevious();
					imgIndex--;
					// Wraps backward. Going back from index 0 with 3 images lands on index 2.
					if (imgIndex == -1) {
						imgIndex = dotImgvs.length - 1;
					}
					changePointImg();
				}
				return true;
			default:
				return true;
			}

		default:
			break;
		}
		// Touches on any view other than the flipper are left unhandled.
		return false;
	}

	/**
	 * 变换小点
	 * 
	 * @方法名：changePointImg
	 */
	private void changePointImg() {
		// Needs dotImgvs, so it only runs when there are two or more images; exactly one dot gets
		// the on drawable.
		for (int i = 0; i < dotImgvs.length; i++) {
			if (i == imgIndex) {
				dotImgvs[i].setImageDrawable(context.getResources().getDrawable(
						R.drawable.gonggao_on));
			} else {
				dotImgvs[i]
						.setImageDrawable(context.getResources().getDrawable(
								R.drawable.gonggao_off));
			}
		}
	}
	
	
	/**
	 * 点赞取消接口
	 */
	private void clickLike() {
		// Sends the post id. The token header goes onto the shared XRFinalHttp instance before the
		// post, so it rides on this request.
		String url = Constants_server.serverpath + "/app/memberpraise/add.action";
		AjaxParams params = new AjaxParams();
		params.put("blogid", personalAlbum.getId());
		XRFinalHttp.getInstance().addHeader("token",
				WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context,
				true,url) {

			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject js = new JSONObject(o.toString());
					// Only a status that is the JSON string "0" takes this branch; anything else
					// just shows the message.
					if (js.get("status").equals("0")) {// 正常获取数据
						String msg = js.getString("message");
						if (!TextUtils.isEmpty(msg)) {
							ToastUtil.showToast(msg);
							// The icon follows the exact message text; any other text leaves the
							// icon as it was, though it is still shown as a toast.
							if (msg.equals("点赞成功！")) {
								likeImg.setImageResource(R.drawable.zan);
							} else if (msg.equals("取消成功！")) {
								likeImg.setImageResource(R.drawable.buzan);
							}
						}
					} else {
						String msg = js.getString("message");
						if (!TextUtils.isEmpty(msg)) {
							ToastUtil.showToast(msg);
						}
					}
				} catch (Exception e) {
					// Unparseable replies are printed and the screen is left unchanged.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each icon and its text label share a case. The reply pair adds isReply=true; the like
		// pair calls clickLike.
		switch (v.getId()) {
		case R.id.reply://回复
		case R.id.reply_txt://回复
			Intent intent = new Intent(ImageDetailActivity.this, ImageMoreActivity.class);
			intent.putExtra("blogid", personalAlbum.getId());
			intent.putExtra("isReply", true);
			startActivity(intent);
			break;
		case R.id.like://点赞
		case R.id.like_txt://点赞
			clickLike();
			break;
		default:
			break;
		}
	}

}
