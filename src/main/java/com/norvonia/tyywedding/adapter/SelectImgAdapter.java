/*
 * Shows the images chosen from local storage, one row per entry, where each entry is a file path.
 * Each path is wrapped into a file scheme URI and loaded through the shared ImageLoader with the
 * application's display listener. Unlike the other adapters here, getView inflates a fresh row on
 * every call and ignores convertView.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SelectImgAdapter extends BaseAdapter {
	List<String> adapterList;
	Context context;
	FinalBitmap finalBitmap;
	WeddingApplication wApplication;

	public List<String> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<String> adapterData) {
		this.adapterList = adapterData;
	}

	public SelectImgAdapter(Context context) {
		this.context = context;
		// The application context is cast to WeddingApplication to reach its display-image
		// listener, so this adapter needs that application class.
		wApplication = (WeddingApplication) context.getApplicationContext();
		finalBitmap = FinalBitmap.create(context);
	}

	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	public String getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A new row is inflated for each position, so no state from an earlier row can leak in.
		View view = LayoutInflater.from(context).inflate(R.layout.select_img_item, null);
		holder.topic_pub_select = (ImageView) view.findViewById(R.id.topic_pub_select);
		view.setTag(holder);

		// An empty path skips loading and leaves the image view as the layout defines it.
		if (adapterList != null && !adapterList.get(position).equals("")) {
			String imageUrl = ImageDownloader.Scheme.FILE.wrap(adapterList.get(position));
			ImageView imgv = holder.topic_pub_select;
			ImageLoader.getInstance().displayImage(imageUrl, imgv, ImageLoadUtil.getSimpleOption(),
					wApplication.getDisplayImageListener());
		}

		return view;
	}

	public class ViewHolder {
		ImageView topic_pub_select;
	}
}
