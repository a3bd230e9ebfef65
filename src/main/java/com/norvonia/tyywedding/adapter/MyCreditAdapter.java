/*
 * Shows score history rows, each with the type, amount and time exactly as the item gives them.
 * setAdapterList replaces the list reference without notifying, and a null list gives zero rows. A
 * ViewHolder in each row's tag lets recycled rows reuse their three text views.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.ScoreListItem;

import java.util.List;

/**
 * 积分记录: one score entry per row, its type, amount and time.
 */
public class MyCreditAdapter extends BaseAdapter {
	List<ScoreListItem> adapterList;
	Context context;

	public void setAdapterList(List<ScoreListItem> adapterList) {
		this.adapterList = adapterList;
	}

	public MyCreditAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public ScoreListItem getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.mycredit_item, null);
			holder.scoretype = (TextView) convertView.findViewById(R.id.scoretype);
			holder.amout = (TextView) convertView.findViewById(R.id.amout);
			holder.createdt = (TextView) convertView.findViewById(R.id.createdt);
			// Stored so the else branch can get the holder back from a reused row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each call rebinds all three fields, so a recycled row shows nothing left over from its
		// previous entry.
		ScoreListItem item = adapterList.get(position);
		holder.scoretype.setText(item.getScoretype());
		holder.amout.setText(item.getAmout());
		holder.createdt.setText(item.getCreatedt());
		return convertView;
	}

	public class ViewHolder {
		public TextView scoretype, amout, createdt;
	}
}
