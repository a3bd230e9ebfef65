/*
 * Binds receiver entries (consignee, phone, address) to list rows in one of two modes, chosen by
 * the where string. With a non-empty where, each row shows a radio button checked from XZS, and
 * clicks keep at most one entry selected while relabeling add_receive. Otherwise rows show a
 * default marker instead. setAdapterList must run first, because it sizes XZS to the list and
 * getView indexes XZS by position; getXZS hands the selection back.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.ReceiverItemInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ReceiveInfoAdapter extends BaseAdapter {

	List<ReceiverItemInfo> adapterList;
	Context context;
	FinalBitmap finalBitmap;
	String where;
	TextView add_receive;
	/**
	 * Points at this adapter so the anonymous click listener in getView can call
	 * notifyDataSetChanged on it.
	 */
	ReceiveInfoAdapter adapter;
	// Selection state per item: 1 = selected, 0 = not selected
	int[] XZS;

	public List<ReceiverItemInfo> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<ReceiverItemInfo> adapterData) {
		this.adapterList = adapterData;
		// Starts every entry at 0 whenever new data arrives, so a prior selection never carries
		// over to a different list.
		XZS = new int[adapterData.size()];
	}

	public ReceiveInfoAdapter(Context context, String where, TextView add_receive) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
		this.where = where;
		this.add_receive = add_receive;
		adapter = this;
	}

	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	public ReceiverItemInfo getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.receive_info_item, null);
			holder.consignee = (TextView) convertView.findViewById(R.id.consignee);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.isdefault = (TextView) convertView.findViewById(R.id.isdefault);
			holder.ok = (RadioButton) convertView.findViewById(R.id.ok);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ReceiverItemInfo rserReceiveInfo = adapterList.get(position);

		holder.consignee.setText(rserReceiveInfo.getConsignee());
		holder.phone.setText(rserReceiveInfo.getPhone());
		holder.address.setText(rserReceiveInfo.getAddress());

		// In selection mode the default marker's visibility is left untouched; a null or empty
		// where only toggles that marker.
		if (where != null && !where.equals("")) {
			holder.ok.setVisibility(View.VISIBLE);
			if (XZS[position] == 0) {
				holder.ok.setChecked(false);
			} else {
				holder.ok.setChecked(true);
			}
			final int n = position;
			final RadioButton rb = holder.ok;
			holder.ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing every entry before marking n keeps single selection: with XZS
					// {0,1,0}, clicking row 0 gives {1,0,0}, and clicking row 0 again takes the
					// else branch and gives {0,0,0}.
					if (XZS[n] == 0) {
						for (int i = 0; i < XZS.length; i++) {
							XZS[i] = 0;
						}
						XZS[n] = 1;
						// Rebinding all rows unchecks the radio button of the previously selected
						// row.
						adapter.notifyDataSetChanged();
						if (add_receive != null) {
							add_receive.setText("确认");
						}
						rb.setChecked(true);
					} else {
						for (int i = 0; i < XZS.length; i++) {
							XZS[i] = 0;
						}
						adapter.notifyDataSetChanged();
						if (add_receive != null) {
							add_receive.setText("新增");
						}
						rb.setChecked(false);
					}
				}
			});
		} else {
			if (rserReceiveInfo.isIsdefault()) {
				holder.isdefault.setVisibility(View.VISIBLE);
			} else {
				holder.isdefault.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView consignee;
		public TextView phone;
		public TextView address;
		public TextView isdefault;
		public RadioButton ok;
	}

	/**
	 * Returns the live array rather than a copy, so the index holding 1, if any, is the current
	 * selection.
	 */
	public int[] getXZS() {
		return XZS;
	}
}
