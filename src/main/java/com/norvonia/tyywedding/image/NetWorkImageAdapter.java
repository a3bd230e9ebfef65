/*
 * Pages through a list of image URLs, building a zoomable PhotoView for each page and loading it
 * through the shared ImageLoader with the fade-in listener. Tapping on or outside a photo hides
 * the optional overlay layout and makes the application's divider and bar views visible again.
 * currentPosition records the last page instantiated, which a ViewPager may have built ahead of
 * the one on screen.
 */
package com.norvonia.tyywedding.image;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NetWorkImageAdapter extends PagerAdapter {
	private List<String> imageUrlList;
	/**
	 * Set to the last position passed to instantiateItem, which is not necessarily the visible
	 * page because a ViewPager builds neighbouring pages in advance.
	 */
	private int currentPosition;
	/**
	 * Optional overlay; when it is null, taps only log and change no visibility.
	 */
	private View img_display_layout;

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public View getImg_display_layout() {
		return img_display_layout;
	}

	public void setImg_display_layout(View img_display_layout) {
		this.img_display_layout = img_display_layout;
	}

	public NetWorkImageAdapter(List<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}

	public NetWorkImageAdapter(List<String> imageUrlList, View img_display_layout) {
		this.imageUrlList = imageUrlList;
		this.img_display_layout = img_display_layout;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages rather than throwing.
		return imageUrlList == null ? 0 : imageUrlList.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		currentPosition = position;
		// A new view and attacher per page; the attacher goes to the listener so it can be updated
		// once the bitmap arrives.
		PhotoView photoView = new PhotoView(container.getContext());
		PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);

		ImageLoader.getInstance().displayImage(imageUrlList.get(position),
				photoView, ImageLoadUtil.getSimpleOption(),
				new AnimateFirstDisplayListener(attacher));

		// The adapter must add the page to the container itself before returning it.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				Log.d("NetWorkImageAdapter", "onPhotoTap==========");
				if (img_display_layout != null) {
					img_display_layout.setVisibility(View.GONE);
					WeddingApplication.getInstance().layout_line_diver
							.setVisibility(View.VISIBLE);
					WeddingApplication.getInstance().bar_view
							.setVisibility(View.VISIBLE);
				}
			}

			// Same effect as onPhotoTap, for taps that land outside the drawn image.
			public void onOutsidePhotoTap() {
				Log.d("NetWorkImageAdapter", "onOutsidePhotoTap==========");
				if (img_display_layout != null) {
					img_display_layout.setVisibility(View.GONE);
					WeddingApplication.getInstance().layout_line_diver
							.setVisibility(View.VISIBLE);
					WeddingApplication.getInstance().bar_view
							.setVisibility(View.VISIBLE);
				}
			}
		});

		// The view itself serves as the page key, which isViewFromObject and destroyItem both rely
		// on.
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
