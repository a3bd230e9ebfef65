/*
 * Shows local drawable images, one per Integer in a list given at construction. getView inflates a
 * row only when no recycled one is passed in, and then sets its image from the resource id.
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

/**
 * Banquet hall photos; each Integer is a drawable resource id.
 */
public class YanHuiTingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Integer> ivDatas;

	public YanHuiTingAdapter(Context context, List<Integer> ivDatas) {
		inflater = LayoutInflater.from(context);
		this.ivDatas = ivDatas;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size is called on it directly.
		return ivDatas.size();
	}

	@Override
	public Integer getItem(int position) {
		return ivDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_yanhuiting, viewGroup, false);
		}
		((ImageView) convertView.findViewById(R.id.ivphoto)).setImageResource(getItem(position));
		return convertView;
	}
}
