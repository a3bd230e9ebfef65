/*
 * Shows a list of drawable resource ids as image rows, one ImageView per item. The list is given
 * once in the constructor and must not be null, since getCount reads its size directly.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvonia.tyywedding.R;

import java.util.List;

public class HunYanCaiDanAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Integer> ivDatas ;

	public HunYanCaiDanAdapter(Context context,List<Integer> ivDatas) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.ivDatas = ivDatas;
	}

	@Override
	public int getCount() {
		{
			return ivDatas.size();
		}
	}

	@Override
	public Integer getItem(int position) {
		return ivDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false takes layout params from the
			// parent's type without adding the row to it.
			convertView = inflater.inflate(R.layout.item_hunyancaidan,
					viewGroup, false);
			ViewHolder holder = new ViewHolder();
			holder.ivImageView = (ImageView) convertView
					.findViewById(R.id.ivphoto);
			convertView.setTag(holder);
		}
		// New and recycled rows both read the holder from the tag, so the image is set in one
		// place.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Each list value is used directly as a drawable resource id.
		holder.ivImageView.setImageResource(ivDatas.get(position));
		return convertView;
	}

	public class ViewHolder {
		private ImageView ivImageView;
	}
}
