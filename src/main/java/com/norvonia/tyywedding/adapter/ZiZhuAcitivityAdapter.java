/*
 * Binds a list of ZZHDAction records to list rows. getView inflates item_zizhu_activity once per
 * recycled row and caches its three views in a ViewHolder stored as the row's tag. On every call
 * it fills those views from the item at that position. The adapter keeps the caller's list itself
 * rather than a copy, so the caller must call notifyDataSetChanged after changing it.
 */
package com.norvonia.tyywedding.adapter;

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
import com.norvonia.tyywedding.entity.ZZHDAction;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

/**
 * Lists the self-service activities (articles of keycode zzhd): picture, title and subtitle.
 */
public class ZiZhuAcitivityAdapter extends BaseAdapter {

	private Context context;
	private List<ZZHDAction> actions;

	public ZiZhuAcitivityAdapter(Context context, List<ZZHDAction> actions) {
		this.context = context;
		this.actions = actions;
	}

	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public ZZHDAction getItem(int position) {
		return actions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id does not follow an item when the list is reordered
		// or shrinks.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zizhu_activity, parent, false);
			holder = new ViewHolder();
			holder.pic_url = (ImageView) convertView.findViewById(R.id.pic_url);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subname = (TextView) convertView.findViewById(R.id.subname);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder. All three views are set below on every
			// call, so no text or picture from the row's previous item survives.
			holder = (ViewHolder) convertView.getTag();
		}
		ZZHDAction item = getItem(position);
		ImageLoader.getInstance().displayImage(item.getPic_url(), holder.pic_url,
				ImageLoadUtil.getSimpleOption(), WeddingApplication.getInstance().getDisplayImageListener());
		holder.title.setText(item.getTitle());
		holder.subname.setText(item.getSubname());
		return convertView;
	}

	public class ViewHolder {
		ImageView pic_url;
		TextView title;
		TextView subname;
	}
}
