/*
 * Shows product search results in the shared search row layout: the product image, its name as
 * title and its short information as subtitle. Each row's views are found once and cached in a
 * ViewHolder in the view tag, then rebound on reuse. The list stays empty until setAdapterList
 * supplies data, and images load asynchronously through the shared ImageLoader.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.SearchProductItem;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchProductAdapter extends BaseAdapter {

	List<SearchProductItem> adapterList;
	Context context;
	FinalBitmap finalBitmap;
	private View replyInput;

	public void setReplyInput(View replyInput) {
		this.replyInput = replyInput;
	}

	public List<SearchProductItem> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<SearchProductItem> adapterData) {
		this.adapterList = adapterData;
	}

	public SearchProductAdapter(Context context) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
	}

	public int getCount() {
		// A null list reports 0 rows, so getItem and getView are not reached before data is set.
		return adapterList == null ? 0 : adapterList.size();
	}

	public SearchProductItem getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		// Ids equal positions, so they change whenever items are inserted or removed.
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.search_result_item, null);
			holder.search_img = (ImageView) convertView.findViewById(R.id.search_img);
			holder.search_title = (TextView) convertView.findViewById(R.id.search_title);
			holder.search_sub_title = (TextView) convertView.findViewById(R.id.search_sub_title);
			convertView.setTag(holder);
		} else {
			// A recycled row carries its holder in the tag, so no lookups are repeated here.
			holder = (ViewHolder) convertView.getTag();
		}
		SearchProductItem item = adapterList.get(position);
		// Loading is asynchronous with the common simple options and the application's display
		// listener, so the image may show after the row does.
		ImageLoader.getInstance().displayImage(item.getPimage(), holder.search_img,
				ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());

		// Both texts are set on every bind, so reused rows never show the previous product.
		holder.search_title.setText(item.getPname());
		holder.search_sub_title.setText(item.getPshortinformation());

		return convertView;
	}

	public class ViewHolder {
		public TextView search_title;
		public TextView search_sub_title;
		ImageView search_img;
	}
}
