/*
 * Shows a list of businesses, each row with name, description, address and logo, and lets the
 * owner replace the whole data set through addDateAll. Rows are inflated from one layout and
 * recycled through a ViewHolder kept as the view tag.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.entity.Business;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessHuoDongAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<Business> businesses;
	private int type;
	/**
	 * The passed list is kept by reference, not copied, so addDateAll later clears and refills
	 * that same list object, which the caller still holds.
	 */
	public BusinessHuoDongAdapter(Context context,ArrayList<Business> businesses,int type){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.businesses = businesses;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Requires a non-null list, since size is called directly.
		return businesses.size();
	}

	@Override
	public Business getItem(int position) {
		return businesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup viewGroup) {
		if(contentView==null){
			if(type == 0){
				// Passing the parent with attachToRoot false gives the row the parent's layout
				// params while leaving the job of adding it to the AdapterView.
				contentView = inflater.inflate(R.layout.item_business_huodong, viewGroup, false);
			}else if(type == 1){
				contentView = inflater.inflate(R.layout.item_business_huodong, viewGroup, false);
			}else{
				contentView = inflater.inflate(R.layout.item_business_huodong, viewGroup, false);
			}
			ViewHolder holder = new ViewHolder();
			holder.company = (TextView) contentView.findViewById(R.id.company);
			holder.content = (TextView) contentView.findViewById(R.id.context);
			holder.address = (TextView) contentView.findViewById(R.id.address);
			holder.yuding = (TextView) contentView.findViewById(R.id.yuding);
			holder.companylogo = (ImageView) contentView.findViewById(R.id.companylogo);
			contentView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) contentView.getTag();
		Business b = businesses.get(position);
		Log.i("info","11"+b.toString());
		holder.company.setText(b.getName());
		// A null description is shown as an empty string.
		holder.content.setText(b.getDescription()==null?"":b.getDescription());
		holder.address.setText(b.getAddress());
		ImageLoader.getInstance().displayImage(
				b.getLogo(),
				holder.companylogo,
				ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		return contentView;
	}
	
	public void addDateAll(List<Business> dates){
		// With an existing list, its contents are replaced in place; only when there is none is
		// the new list adopted by reference. In both cases the view is then told to redraw.
		if(businesses!=null)
		{
			businesses.clear();
			businesses.addAll(dates);
		}else{
			businesses = dates;
		}
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView company;
		TextView content;
		TextView address;
		TextView yuding;
		ImageView companylogo;
	}
}
