/*
 * Shows gift-money records, one per row, with the amount followed by 元; for example, 200 shows as
 * 200元. Rows are recycled through a ViewHolder stored in the view tag. A null list means zero
 * rows.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.LiJinItem;

import java.util.List;

/**
 * 礼金账本: one gift per row, the giver, the amount and the note.
 */
public class LijinListAdapter extends BaseAdapter {
	List<LiJinItem> adapterList;
	Context context;

	/**
	 * Notifies, because LiJinBookActivity refills the same list after a delete and only calls this.
	 */
	public void setAdapterList(List<LiJinItem> adapterList) {
		this.adapterList = adapterList;
		// Also redraws when the same list instance is passed in again, because the adapter keeps
		// only a reference and reads the list afresh on every getView.
		notifyDataSetChanged();
	}

	public LijinListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public LiJinItem getItem(int position) {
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lijin_item, null);
			holder.friendname = (TextView) convertView.findViewById(R.id.friendname);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			// Kept in the tag, so a recycled row skips the three lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiJinItem item = adapterList.get(position);
		holder.friendname.setText(item.getFriendname());
		holder.money.setText(item.getMoney() + "元");
		holder.content.setText(item.getContent());
		return convertView;
	}

	public class ViewHolder {
		public TextView friendname, money, content;
	}
}
