/*
 * Fades an image in the first time a given URI finishes loading, records that URI in a list shared
 * by every instance, and updates the PhotoView attacher so its zoom state fits the new bitmap;
 * later loads of the same URI skip both the fade and the update. On every load with a non-null
 * bitmap it also clears the view's background.
 */
package com.norvonia.tyywedding.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 第一次加载图片进行渐变显示
 * 
 * 
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	/**
	 * Synchronized because loads may complete on different callbacks; contains() on this linked
	 * list is a linear scan over all URIs seen so far.
	 */
	static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	private PhotoViewAttacher attacher;

	public AnimateFirstDisplayListener(PhotoViewAttacher attacher) {
		this.attacher = attacher;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap means nothing to show, so the view is left untouched.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
				attacher.update();
			}
			try {
				view.setBackgroundResource(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
