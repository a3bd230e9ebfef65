/*
 * Adapts a list of strings to single-text rows, and a recycled row only has its text reset. The
 * list is null until setAdapterList is called, which shows as zero rows. Setting it does not
 * notify the view, so the caller must call notifyDataSetChanged.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;

import java.util.List;

/**
 * One text row per car option (brand, price range or color) in the search popups.
 */
public class CarOptionAdapter extends BaseAdapter {

	private Context context;
	private List<String> adapterList;

	public CarOptionAdapter(Context context) {
		this.context = context;
	}

	public void setAdapterList(List<String> adapterData) {
		this.adapterList = adapterData;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public String getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent but not attached to it, so the row's layout params fit the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_option, parent, false);
		}
		((TextView) convertView.findViewById(R.id.option_name)).setText(getItem(position));
		return convertView;
	}
}
