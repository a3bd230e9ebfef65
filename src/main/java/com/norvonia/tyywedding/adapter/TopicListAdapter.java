/*
 * Reports a fixed count of five rows and inflates the topic_item layout for each, reusing
 * convertView through a ViewHolder stored in its tag. getView sets no holder fields and binds no
 * data, so every row shows the layout as inflated. getItem reads adapterList, which needs an entry
 * for each position asked for.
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

public class TopicListAdapter extends BaseAdapter {
	public List<ActivityInfo> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<ActivityInfo> adapterData) {
		this.adapterList = adapterData;
	}

	public TopicListAdapter(Context context) {
		super();
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
	}

	public int getCount() {
		// Five rows whatever adapterList holds; getView does not touch the list.
		return 5;
	}

	Context context;
	FinalBitmap finalBitmap;
	List<ActivityInfo> adapterList;

	public ActivityInfo getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the parent's layout parameters are not applied to
			// the new row.
			convertView = LayoutInflater.from(context).inflate(R.layout.topic_item, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;

	}

	/**
	 * None of these fields are assigned anywhere in this adapter.
	 */
	public class ViewHolder {
		public TextView company_distiance;

		ImageView prodcutpic, companylogo;

		public TextView companyname, producategoryname, producthits, tags, prodcutmaketprice, company_position,
				prodcutprice;
	}
}
