/*
 * Binds a list of seller reviews to list rows, each showing the reviewer's name, content, date and
 * avatar plus a grid of review photos, three per row. Tapping a photo opens a full-screen overlay
 * that the host passes in through setImg_display_layout. ImageClickListener2 fills the overlay's
 * pager with all of that review's photo URLs, opens it at the tapped index and hides app-wide bar
 * views. ImageDisplayListener later either closes the overlay and restores those views, or saves
 * the photo the pager is showing. The pager reference is kept in a field between the two
 * listeners, so the save action works only after some photo has been opened.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.image.HackyViewPager;
import com.norvonia.tyywedding.image.NetWorkImageAdapter;
import com.norvonia.tyywedding.model.SellerReview;
import com.norvonia.tyywedding.model.SellerReviewImage;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.StringUtils;
import com.norvonia.tyywedding.view.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 商家评论列表适配器
 */
public class SellerCommentAdapter extends BaseAdapter {
	/**
	 * Backing data. It may be null, and getCount then reports no rows, but getItem and getView
	 * assume it holds the requested position. setAdapterList stores the reference as given, so the
	 * host must call notifyDataSetChanged for the list to redraw.
	 */
	List<SellerReview> adapterList;
	Context context;
	FinalBitmap finalBitmap;
	
	/**
	 * Full-screen photo overlay owned by the host screen. It must be set before any photo is
	 * tapped, because both click listeners dereference it without a null check.
	 */
	private RelativeLayout img_display_layout;
	private boolean isGoOn;
	private Animation pushLeftOut;
	private Animation pushLeftIn;
	private Animation pushRightOut;
	private Animation pushRightIn;
	private ImageView[] dotImgvs;
	private int flag;
	private boolean isMoved;
	private static final int MOVE_RIGHT = -150;
    private static final int MOVE_LEFT = 150;
    private static final int TOUCH_SLOP = 20;
    /**
     * Pager inside the overlay. It is looked up on each photo tap and read later by the save
     * action to find which photo is showing.
     */
    private ViewPager viewflipper_img;
    /**
     * Index of the photo the overlay opened at; it is written on each photo tap.
     */
    private int imgIndex = 0;
    
    private int mLastMotionX;
    private int mLastMotionY;
    private HttpHandler<?> handler;
    private View replyInput;
	public void setImg_display_layout(RelativeLayout img_display_layout) {
		this.img_display_layout = img_display_layout;
	}

	public void setReplyInput(View replyInput) {
		this.replyInput = replyInput;
	}

	public List<SellerReview> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<SellerReview> adapterData) {
		this.adapterList = adapterData;
	}

	/**
	 * 实现构造方法传入context
	 */
	public SellerCommentAdapter(Context context) {
		this.context = context;
		this.finalBitmap = FinalBitmap.create(context);
		
		pushLeftIn = AnimationUtils.loadAnimation(context, R.anim.push_left_in2);
		pushLeftOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out2);
		pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in2);
		pushRightOut = AnimationUtils.loadAnimation(context, R.anim.push_right_out2);
	}

	/**
	 * 获取item的个数
	 */
	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	/**
	 * 获取item的对象
	 */
	@Override
	public SellerReview getItem(int position) {
		return adapterList.get(position);
	}

	/**
	 * 获取item的id
	 */
	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change whenever the list is replaced or
		// reordered.
		return position;
	}

	/**
	 * 获取每项item的view对象
	 */
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view and holder are inflated on every call and convertView is not reused, so
		// nothing from an earlier row can carry over into this one.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.seller_comment_item, null);
		
		holder.topic_img_layout = (LinearLayout) convertView.findViewById(R.id.topic_img_layout);
		holder.topic_img_single = (ImageView)convertView.findViewById(R.id.topic_img_single);
		holder.membernikename = (TextView) convertView.findViewById(R.id.membernikename);
		holder.reviewcontent = (TextView) convertView.findViewById(R.id.reviewcontent);
		holder.reviewcreatedate = (TextView) convertView.findViewById(R.id.reviewcreatedate);
		holder.memberlogo = (ImageView) convertView.findViewById(R.id.memberlogo);
		
		
		convertView.setTag(holder);
		SellerReview revie = adapterList.get(position);
		//画面赋值
		holder.membernikename.setText(revie.getMembernikename());
		holder.reviewcontent.setText(revie.getReviewcontent());
		holder.reviewcreatedate.setText(revie.getReviewcreatedate());
		
		// The avatar loads asynchronously through the shared ImageLoader with the common options,
		// and the listener from WeddingApplication receives its load events.
		ImageLoader.getInstance().displayImage(revie.getMemberlogo(),holder.memberlogo, ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());
		
		
		
		List<SellerReviewImage> imgs = revie.getReviewimages();
		// When imgs is null or empty, the grid container is left with no children and keeps the
		// visibility it had when inflated.
		holder.topic_img_layout.removeAllViews();
		if(imgs != null && imgs.size() > 0){
			holder.topic_img_layout.setVisibility(View.VISIBLE);
			// 每行显示三张图片
			int line = (imgs.size() + 2) /3;
			
			
			// The row count is the ceiling of count/3, computed as (n+2)/3: 4 images give 6/3 = 2
			// rows, 3 give 5/3 = 1, and 7 give 9/3 = 3.
			for(int i=0;i<line;i++){
				LinearLayout linearLayout1 = new LinearLayout(context);
				LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				
				linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout1.setLayoutParams(lp);
				holder.topic_img_layout.addView(linearLayout1);
				
				// imgvLp is for the first cell of a row and imgvLp2 for the second and third. Both
				// are 80x80 with weight 1, so the three cells share the row's remaining width
				// equally.
				LinearLayout.LayoutParams  imgvLp =  new LinearLayout.LayoutParams(80, 80);
				LinearLayout.LayoutParams  imgvLp2 =  new LinearLayout.LayoutParams(80, 80);
				// Only cells after the first get a 10 px left gap, and only rows after the first
				// get a 10 px top gap. The grid has spacing between cells but none on its outer
				// top and left edges.
				if(i==0){
					imgvLp.setMargins(0, 0, 0, 0);
					imgvLp2.setMargins(10, 0, 0, 0); 
				}else{
					
					imgvLp.setMargins(0, 10, 0, 0);
					imgvLp2.setMargins(10, 10, 0, 0); 
						
				}
				
				imgvLp.weight = 1;
				imgvLp2.weight = 1;
				
				ImageView imageView1 = new SquareImageView(context);
				ImageView imageView2 = new SquareImageView(context);
				ImageView imageView3 = new SquareImageView(context);
				
				imageView1.setPadding(0, 0, 0, 0);
				imageView2.setPadding(0, 0, 0, 0);
				imageView3.setPadding(0, 0, 0, 0);
				imageView1.setAdjustViewBounds(true);
				imageView2.setAdjustViewBounds(true);
				imageView3.setAdjustViewBounds(true);
				imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				imageView1.setLayoutParams(imgvLp);
				imageView2.setLayoutParams(imgvLp2);
				// imageView2 and imageView3 share one LayoutParams object, so the same margins and
				// weight apply to both.
				imageView3.setLayoutParams(imgvLp2);
				
				// All three cells are always added, even when the row has fewer images, so a
				// partial last row keeps the same column widths. Empty cells get no image and no
				// click listener.
				linearLayout1.addView(imageView1);
				linearLayout1.addView(imageView2);
				linearLayout1.addView(imageView3);
				
				// The first cell always has an image: for row i, i*3 is below the count because i
				// is below ceil(count/3).
				ImageLoader.getInstance().displayImage(imgs.get(i*3).getFileurl(), imageView1, ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());
        		ImageClickListener2 imageClickListener1 = new ImageClickListener2(imgs, i*3);
        		imageView1.setOnClickListener(imageClickListener1);
        		
        		// The second and third cells are filled only if those indices exist. With 4
        		// images, row 1 fills index 3, while 4 and 5 are out of range and stay blank.
        		if(imgs.size() > i*3 + 1){
        			ImageLoader.getInstance().displayImage(imgs.get(i*3 + 1).getFileurl(), imageView2, ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());
        			ImageClickListener2 imageClickListener2 = new ImageClickListener2(imgs, i*3 + 1);
            		imageView2.setOnClickListener(imageClickListener2);
        		}
        		
        		if(imgs.size() > i*3 + 2){
        			ImageLoader.getInstance().displayImage(imgs.get(i*3 + 2).getFileurl(), imageView3, ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());
        			ImageClickListener2 imageClickListener3 = new ImageClickListener2(imgs, i*3 + 2);
            		imageView3.setOnClickListener(imageClickListener3);
        		}
				
	        		
			}
		}
		
		return convertView;
	}
	
	
	/*
	 * 保存文件，文件名取自url
	 */
	private void donwloadImg(final String url) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			String rootDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String sdpath = rootDir + "/HappyHome/"
					+ StringUtils.getFileNameFromUrl(url);// 保存路径
			FinalHttp finalhttp = new FinalHttp();
			handler = finalhttp.download(url, sdpath, false,
					new AjaxCallBack<File>() {
						@Override
						public void onSuccess(File file) {
							super.onSuccess(file);
							Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFailure(Throwable e, int errorNo,
								String strMsg) {
							super.onFailure(e, errorNo, strMsg);
							Toast.makeText(context, "保存失败请重试！", Toast.LENGTH_SHORT).show();
						}
					});

		} else {
			Toast.makeText(context, "请插入sd卡！", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * 
	 * 图片点击事件，查看大图
	 *
	 */
	private class ImageClickListener2 implements View.OnClickListener {
		private List<SellerReviewImage> reviewimages;
		private int imgPos;
		List<String> imageFileList;
		/**
		 * Copies every image URL of the review in list order, so pager pages match indices in
		 * reviewimages and imgPos can be used directly as the starting page.
		 */
		public ImageClickListener2(List<SellerReviewImage> reviewimages,int imgPos) {
			this.reviewimages = reviewimages;
			this.imgPos = imgPos;
			imageFileList = new ArrayList<String>();
			for(SellerReviewImage img:reviewimages){
				imageFileList.add(img.getFileurl());
			}
		}

		@Override
		public void onClick(View v) {
			// Shows the overlay and turns off scrolling through the application-wide isScrollable
			// flag. The bar and divider views held by WeddingApplication are hidden here and are
			// restored only by the overlay branch of ImageDisplayListener.
			img_display_layout.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().isScrollable = false;
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			WeddingApplication.getInstance().layout_line_diver.setVisibility(View.GONE);
			TextView txt_save = (TextView) img_display_layout.findViewById(R.id.txt_save);
			imgIndex = imgPos;
			// One listener instance handles taps on the overlay background, the save label and the
			// pager, and tells them apart by view id.
			ImageDisplayListener ImageDisplayListener1 = new ImageDisplayListener(imgIndex, imageFileList);
			img_display_layout.setOnClickListener(ImageDisplayListener1);
			txt_save.setOnClickListener(ImageDisplayListener1);
			// Kept in the field so the save branch can later read the page the user swiped to, not
			// the page the overlay opened at.
			viewflipper_img = (HackyViewPager)img_display_layout.findViewById(R.id.viewflipper_img);
			
			// 网络图片适配器
			NetWorkImageAdapter adapter = new NetWorkImageAdapter(imageFileList,img_display_layout);
			// A new adapter is set on each tap, replacing the previous review's photos.
			// setCurrentItem comes after setAdapter so the index falls within the new page count.
			viewflipper_img.setAdapter(adapter);
			viewflipper_img.setCurrentItem(imgIndex);
			viewflipper_img.setOnClickListener(ImageDisplayListener1);
		}
		
	}
	
	/**
	 * 
	 * 大图界面点击事件，关闭大图或保存图片
	 *
	 */
	private class ImageDisplayListener implements View.OnClickListener {
		private int imgPos;
		List<String> imageFileList;
		public ImageDisplayListener(int imgPos, List<String> imageFileList) {
			this.imgPos = imgPos;
			this.imageFileList = imageFileList;
		}

		@Override
		public void onClick(View v) {
			// Dispatches on the id of the clicked view. Taps whose id matches neither case,
			// including taps on the pager itself, fall to default and do nothing.
			switch (v.getId()) {
			case R.id.img_display_layout:
				// Closing reverses every change made in ImageClickListener2.onClick: the overlay
				// is hidden, scrolling is turned back on, and the bar and divider are shown.
				img_display_layout.setVisibility(View.GONE);
				WeddingApplication.getInstance().isScrollable = true;
				WeddingApplication.getInstance().bar_view.setVisibility(View.VISIBLE);
				WeddingApplication.getInstance().layout_line_diver.setVisibility(View.VISIBLE);
				break;
			case R.id.txt_save: {
				// Uses the pager's live page, so a user who opened page 2 and swiped to page 4
				// saves imageFileList.get(4). The URL is trimmed before ImageLoadUtil downloads
				// it.
				int i = viewflipper_img.getCurrentItem();
				ImageLoadUtil.donwloadImg(context, imageFileList.get(i).trim());
				break;
			}
			default:
				break;
			}
		}
		
	}
	
	
	/**
	 * Holds the row's child views and is attached as the row's tag. getView fills
	 * topic_img_layout, topic_img_single, membernikename, reviewcontent, reviewcreatedate and
	 * memberlogo.
	 */
	public class ViewHolder {
		ImageView topic_img_single;
		LinearLayout topic_img_layout;
		public TextView membernikename;
		public TextView reviewcreatedate;
		ImageView memberlogo;
		public TextView reviewcontent;
		public TextView topic_reply_txt;
		public TextView hits;
	}

}
