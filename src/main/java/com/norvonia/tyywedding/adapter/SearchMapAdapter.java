/*
 * Shows search results, with the company name as the title and the result's address below it. The
 * list is set later through setAdapterList, which does not notify, so callers must refresh the
 * view; until then there are zero rows. A ViewHolder in the view tag avoids repeated lookups on
 * recycled rows.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.SearchCompanyItem;

import java.util.List;

/**
 * Lists the places found by a map search: name and address per row.
 */
public class SearchMapAdapter extends BaseAdapter {

	private Context context;
	private List<SearchCompanyItem> adapterList;

	public SearchMapAdapter(Context context) {
		this.context = context;
	}

	public void setAdapterList(List<SearchCompanyItem> adapterData) {
		this.adapterList = adapterData;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public SearchCompanyItem getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_map, parent, false);
			holder = new ViewHolder();
			holder.search_title = (TextView) convertView.findViewById(R.id.search_title);
			holder.search_address = (TextView) convertView.findViewById(R.id.search_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchCompanyItem item = getItem(position);
		// The title is getCname and the address is getSearch_address. Both are rebound on every
		// call, so recycled rows show the current item.
		holder.search_title.setText(item.getCname());
		holder.search_address.setText(item.getSearch_address());
		return convertView;
	}

	public class ViewHolder {
		TextView search_title;
		TextView search_address;
	}
}
