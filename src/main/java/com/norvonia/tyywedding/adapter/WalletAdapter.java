/*
 * Binds wallet entries to wallet_item rows, showing each entry's amount, money type label and
 * creation date as text. Rows are recycled through a ViewHolder kept in the view tag, and a null
 * list yields no rows.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.WalletItemInfo;

import java.util.List;

public class WalletAdapter extends BaseAdapter {
	List<WalletItemInfo> adapterList;
	Context context;

	public List<WalletItemInfo> getAdapterList() {
		return adapterList;
	}

	/**
	 * Replacing the list does not redraw anything; the caller must call notifyDataSetChanged.
	 */
	public void setAdapterList(List<WalletItemInfo> adapterList) {
		this.adapterList = adapterList;
	}

	public WalletAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public WalletItemInfo getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Writes a debug log line for every bound position, so scrolling through a long list
		// produces one line per row shown.
		Log.d("DayAlbumAdapter", "position:" + position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wallet_item, null);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.moneytypeLabel = (TextView) convertView
					.findViewById(R.id.moneytypeLabel);
			holder.createdt = (TextView) convertView
					.findViewById(R.id.createdt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position comes from the list view and lies in 0 to getCount()-1, so a null list is
		// never indexed here.
		WalletItemInfo itemInto = adapterList.get(position);
		// All three fields are written on every bind, so a recycled row never keeps a previous
		// entry's text.
		holder.amount.setText(itemInto.getAmount());
		holder.moneytypeLabel.setText(itemInto.getMoneytypeLabel());
		holder.createdt.setText(itemInto.getCreatedt());
		return convertView;
	}

	public class ViewHolder {
		public TextView amount, createdt, moneytypeLabel;
	}
}
