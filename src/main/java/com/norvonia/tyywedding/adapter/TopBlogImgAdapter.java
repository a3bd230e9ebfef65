/*
 * Shows a list of image URLs, one ImageView per entry, loaded through ImageLoader with the
 * application's shared display listener. getView inflates a fresh row on every call and ignores
 * convertView.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TopBlogImgAdapter extends BaseAdapter {
	public List<String> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<String> adapterData) {
		this.adapterList = adapterData;
	}

	public TopBlogImgAdapter(Context context) {
		super();
		this.context = context;
		// Casting the application context means the app must run under WeddingApplication, or a
		// ClassCastException is thrown here.
		wApplication = (WeddingApplication) context.getApplicationContext();
		finalBitmap = FinalBitmap.create(context);
	}

	WeddingApplication wApplication;
	List<String> adapterList;

	public int getCount() {

		// A null list reports zero rows, so getView is not asked for any position.
		return null == adapterList ? 0 : adapterList.size();
	}

	Context context;
	FinalBitmap finalBitmap;

	public String getItem(int position) {

		return adapterList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.select_img_item, null);
		holder.topic_pub_select = (ImageView) convertView.findViewById(R.id.topic_pub_select);
		convertView.setTag(holder);

		// An empty URL string skips loading, and the row keeps whatever the layout shows by
		// default.
		if (adapterList != null) {
			if (!adapterList.get(position).equals("")) {
				String imageUrl = adapterList.get(position);

				ImageView imgv = holder.topic_pub_select;
				ImageLoader.getInstance().displayImage(imageUrl, imgv, ImageLoadUtil.getSimpleOption(),
						wApplication.getDisplayImageListener());
			}
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView topic_pub_select;

	}
}
