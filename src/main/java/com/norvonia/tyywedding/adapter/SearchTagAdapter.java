/*
 * Lists search tags, showing each tag name with a marker that is visible only when the tag's ishot
 * value is the string "0". Rows are recycled through a ViewHolder kept in the view tag, and the
 * list is empty until setAdapterList supplies data.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.SearchTag;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchTagAdapter extends BaseAdapter {

	List<SearchTag> adapterList;
	Context context;
	FinalBitmap finalBitmap;

	public List<SearchTag> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<SearchTag> adapterData) {
		this.adapterList = adapterData;
	}

	public SearchTagAdapter(Context context) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
	}

	public int getCount() {
		// A null list counts as empty, so no row is requested before data is set.
		return adapterList == null ? 0 : adapterList.size();
	}

	public SearchTag getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_tag, null);
			holder.tagname = (TextView) convertView.findViewById(R.id.tagname);
			holder.ishot = (TextView) convertView.findViewById(R.id.ishot);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem reads straight from the list, so the position must be within its current size.
		SearchTag tag = getItem(position);

		holder.tagname.setText(tag.getTagname());
		// A null ishot or any value other than "0" hides the marker with GONE, which also removes
		// its space. Both branches are needed because a recycled row may still show the previous
		// tag's marker.
		if (tag.getIshot() != null && tag.getIshot().equals("0")) {
			holder.ishot.setVisibility(View.VISIBLE);
		} else {
			holder.ishot.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tagname;
		public TextView ishot;
	}
}
