/*
 * Lists saved contacts, each with a checkbox, and keeps at most one of them checked. Selection
 * lives in the check map keyed by position rather than in the views, so recycled rows are redrawn
 * from the map.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.ContactMel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class ContactListAdapter extends BaseAdapter {

	Context context;
	List<ContactMel> data;
	FinalBitmap finalBitmap;
	/**
	 * Holds one entry per position present when the adapter was built; position 0 starts checked,
	 * so a non-empty list opens with one selection.
	 */
	public Map<Integer, Boolean> check = new HashMap<Integer, Boolean>();

	public ContactListAdapter(Context context, List<ContactMel> data) {
		this.context = context;
		this.data = data;
		finalBitmap = FinalBitmap.create(context);
		// data must be non-null here, since its size seeds the map.
		for (int i = 0; i < data.size(); i++) {
			if (i == 0) {
				check.put(i, true);
			} else {
				check.put(i, false);
			}

		}

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ContactMel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactMel tcMel = getItem(position);
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.fuwu_time = (TextView) convertView.findViewById(R.id.fuwu_time);
			holder.contact_p = (TextView) convertView.findViewById(R.id.contact_phone);
			holder.contact_check = (CheckBox) convertView.findViewById(R.id.contact_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (check.get(position)) {
			holder.contact_check.setChecked(true);
		} else {
			holder.contact_check.setChecked(false);
		}
		holder.contact_p.setText(tcMel.getPhone());
		holder.name.setText(tcMel.getConsignee());

		// setChecked above runs while a recycled box may still hold its old position's listener,
		// so isPressed limits changes to user taps. Checking clears all other boxes through
		// change, unchecking leaves none selected, and notifyDataSetChanged redraws the rows so
		// every box follows the map.
		holder.contact_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isPressed()) {
					if (isChecked) {
						change(position);
					} else {
						check.put(position, false);
					}
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	/**
	 * Walks positions 0 to check.size()-1 leaving only index true, e.g. index 2 of 4 gives false,
	 * false, true, false.
	 */
	private void change(int index) { // 选中为true 否则为false
		for (int i = 0; i < check.size(); i++) {
			if (i == index) {
				check.put(index, true);

			} else {
				check.put(i, false);
			}
		}
	}

	public class ViewHolder {
		public TextView name;
		CheckBox contact_check;
		public TextView contact_p;
		public TextView fuwu_time;
	}
}
