/*
 * Binds a list of ChaozhiTcMel records into cz_list_item rows showing name, current and original
 * price, company, type and a picture. setlist replaces the list and calls notifyDataSetChanged so
 * the list view redraws. getView recycles rows through a ViewHolder kept in the view tag and
 * refills every field on each call.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.ChaozhiTcMel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MoreChaoZhiListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Must be non-null, because getCount calls size() on it directly.
	 */
	List<ChaozhiTcMel> chaozhidata;
	FinalBitmap finalBitmap;
	public MoreChaoZhiListAdapter(Context context,
			List<ChaozhiTcMel> chaozhidata) {
		this.context = context;
		this.chaozhidata = chaozhidata;
		this.finalBitmap = FinalBitmap.create(context);
	}
	public void setlist(List<ChaozhiTcMel> chaozhidata) {
		this.chaozhidata = chaozhidata;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return chaozhidata.size();
	}

	@Override
	public Object getItem(int position) {
		return chaozhidata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChaozhiTcMel adapterInfo = chaozhidata.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cz_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.z_name); 
			holder.price = (TextView) convertView.findViewById(R.id.xjprice); 
			holder.y_price = (TextView) convertView.findViewById(R.id.yjprice);
			holder.companyname = (TextView) convertView.findViewById(R.id.cztype);
			holder.type = (TextView) convertView.findViewById(R.id.type); 
			holder.pic = (ImageView) convertView.findViewById(R.id.topmage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(adapterInfo.getName());
		// Prices arrive as strings and are parsed to double before display, so "299" shows as
		// ¥299.0; a null or non-numeric price throws from parseDouble.
		holder.price.setText("¥"+Double.parseDouble(adapterInfo.getPrice()));
		holder.y_price.setText("¥"+Double.parseDouble(adapterInfo.getOriginalprice()));
		holder.companyname.setText(adapterInfo.getCompanyName());
		holder.type.setText(adapterInfo.getType());
		// Set on every bind so the original price is struck through on each row, including rows
		// recycled from other positions.
		holder.y_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
		// FinalBitmap loads the picture from this address into the recycled ImageView.
		finalBitmap.display(holder.pic, adapterInfo.getPic());
		return convertView;
	}

	public class ViewHolder {
		public TextView  name;
		public TextView  price;
		public TextView  y_price;
		public TextView  companyname;
		public TextView type;
		ImageView pic;
	}
}
