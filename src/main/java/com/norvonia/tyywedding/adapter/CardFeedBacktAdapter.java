/*
 * Feeds a list of invitation replies to a ListView, one row per reply. setAdapterList swaps the
 * list without notifying, so the caller must refresh the view; until a list is set, the count is
 * 0. getView keeps a ViewHolder in each row's tag, so recycled rows skip the findViewById lookups.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.CardFeedbackItem;

import java.util.List;

/**
 * 请帖回复: one reply per row, the guest's name, phone, party size and time.
 */
public class CardFeedBacktAdapter extends BaseAdapter {
	List<CardFeedbackItem> adapterList;
	Context context;

	public void setAdapterList(List<CardFeedbackItem> adapterList) {
		this.adapterList = adapterList;
	}

	public CardFeedBacktAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public CardFeedbackItem getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.card_feedback_item, null);
			holder.joinname = (TextView) convertView.findViewById(R.id.joinname);
			holder.usermobile = (TextView) convertView.findViewById(R.id.usermobile);
			holder.joinnumber = (TextView) convertView.findViewById(R.id.joinnumber);
			holder.createdt = (TextView) convertView.findViewById(R.id.createdt);
			// The tag is how a recycled convertView gets its holder back in the else branch below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is always below getCount, so the list is not null when this line runs.
		CardFeedbackItem item = adapterList.get(position);
		holder.joinname.setText(item.getJoinname());
		holder.usermobile.setText(item.getUsermobile());
		// The party size gets a 人 suffix; for example, 3 shows as 3人.
		holder.joinnumber.setText(item.getJoinnumber() + "人");
		holder.createdt.setText(item.getCreatedt());
		return convertView;
	}

	public class ViewHolder {
		public TextView joinname, usermobile, joinnumber, createdt;
	}
}
