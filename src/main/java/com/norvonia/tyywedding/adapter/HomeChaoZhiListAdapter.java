/*
 * Binds a list of ChaozhiTcMel deals to rows of homecz_list_item, showing the name, current price,
 * saving, struck-through original price and a picture. getView inflates the row's views on first
 * use, caches them in a ViewHolder stored as the row's tag, and reuses them when the list view
 * recycles a row. FinalBitmap is created once per adapter from the context and loads each picture
 * by its URL.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.ChaozhiTcMel;
import com.norvonia.tyywedding.view.RoundAngleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeChaoZhiListAdapter extends BaseAdapter{
	FinalBitmap finalBitmap;
	public HomeChaoZhiListAdapter(Context context, List<ChaozhiTcMel> chaozhidata){
		this.context=context;
		this.chaozhidata=chaozhidata;
		finalBitmap = FinalBitmap.create(context);
	}
    List<ChaozhiTcMel> chaozhidata;
	Context context;
	@Override
	public int getCount() {
		return  chaozhidata.size();
	}

	@Override
	public ChaozhiTcMel getItem(int position) {
		return chaozhidata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The model is fetched before the branch, so the fresh path and the recycled path bind the
		// same item.
		ChaozhiTcMel m=getItem(position);
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.homecz_list_item, null);
			viewHolder.name=(TextView) convertView.findViewById(R.id.h_z_name);
			viewHolder.price=(TextView) convertView.findViewById(R.id.h_xjprice);
			viewHolder.s_price=(TextView) convertView.findViewById(R.id.h_s_price);
			viewHolder.y_price=(TextView) convertView.findViewById(R.id.h_yjprice);
			viewHolder.mage=(RoundAngleImageView) convertView.findViewById(R.id.h_topmage);
			convertView.setTag(viewHolder);
		}else{
		 viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(m.getName());
		// Prices arrive as strings and go through Double.parseDouble, so "199" is shown as
		// "¥199.0"; a null or non-numeric string throws, and the row is not built.
		viewHolder.price.setText("¥"+Double.parseDouble(m.getPrice()));
		viewHolder.s_price.setText("省"+Double.parseDouble(m.getSparePrice()));
		viewHolder.y_price.setText("¥"+Double.parseDouble(m.getOriginalprice()));
		// Set on every bind because a recycled row keeps the same TextView; the strike-through
		// marks the original price.
		viewHolder.y_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		finalBitmap.display(viewHolder.mage, m.getPic());
		return convertView;
		
	}

	public   class ViewHolder {
		public TextView type;
		public TextView name;
		public TextView price;
		public TextView s_price;
		public TextView y_price;
		RoundAngleImageView mage;
	}

	

}
