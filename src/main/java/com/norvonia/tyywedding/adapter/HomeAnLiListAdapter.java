/*
 * Adapts a list of string-keyed maps to a list view, but reports a fixed count of one, so the view
 * shows exactly one row inflated from h_list_item however many maps are supplied. getItem reads
 * the supplied list by position, and getItemId echoes the position.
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

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class HomeAnLiListAdapter extends BaseAdapter{
	FinalBitmap finalBitmap;
	Context context;
	public HomeAnLiListAdapter(Context context, List<Map<String, Object>> anlidata){
		this.context=context;
		this.anlidata=anlidata;
		finalBitmap = FinalBitmap.create(context);
	}
    List<Map<String, Object>> anlidata;
	@Override
	public int getCount() {
		// Fixed at one regardless of the size of anlidata, so an empty list still yields one row.
		return  1;
	}

	@Override
	public Map getItem(int position) {
		return anlidata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row stores a holder as its tag, and a recycled row reuses that tag.
		if (null == convertView) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.h_list_item, null);
			convertView.setTag(viewHolder);
		}else{
		 ViewHolder viewHolder=(ViewHolder) convertView.getTag();
		}
		return convertView;
		
	}

	public  class ViewHolder {
		public TextView type;
		public TextView date;
		public TextView address;
		public TextView name;
		public TextView guanzhu ;
		public TextView scj_type;
		ImageView pic;
		ImageView companyicon;
	}

	

}
