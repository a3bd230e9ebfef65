/*
 * Binds WeddingAddress items from a list given at construction to rows showing the service name
 * and the address. The list is kept by reference, so changes made to it appear after
 * notifyDataSetChanged; a null list gives zero rows. Recycled rows reuse their text views through
 * a ViewHolder kept in the tag.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.WeddingAddress;

import java.util.List;

/**
 * Lists the marriage registration offices: name and address per row.
 */
public class PoiSearchListAdapter extends BaseAdapter {

	private Context context;
	private List<WeddingAddress> data;

	public PoiSearchListAdapter(Context context, List<WeddingAddress> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public WeddingAddress getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row's layout params match the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_poi_search, parent, false);
			holder = new ViewHolder();
			holder.poi_name = (TextView) convertView.findViewById(R.id.poi_name);
			holder.poi_address = (TextView) convertView.findViewById(R.id.poi_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeddingAddress item = getItem(position);
		// The row title comes from getServicename.
		holder.poi_name.setText(item.getServicename());
		holder.poi_address.setText(item.getAddress());
		return convertView;
	}

	public class ViewHolder {
		TextView poi_name;
		TextView poi_address;
	}
}
