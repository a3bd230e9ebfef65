/*
 * Shows five rows, each a freshly inflated or recycled topic_detail_item layout with no data bound
 * to it. The ActivityInfo list is held only for getItem.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.ActivityInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TopicReplyListAdapter extends BaseAdapter {
	List<ActivityInfo> adapterList;
	Context context;
	FinalBitmap finalBitmap;

	public List<ActivityInfo> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<ActivityInfo> adapterList) {
		this.adapterList = adapterList;
	}

	public TopicReplyListAdapter(Context context) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// The row count is fixed at 5 whatever adapterList holds, while getItem still indexes the
		// list directly.
		return 5;
	}

	@Override
	public ActivityInfo getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.topic_detail_item, null);
			// The holder is tagged but none of its fields are filled, so recycled views are handed
			// back unchanged.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView prodcutpic, companylogo;
		public TextView prodcutprice, company_distiance, companyname,
				prodcutmaketprice, tags, producategoryname,
				producthits, company_position;
	}
}
