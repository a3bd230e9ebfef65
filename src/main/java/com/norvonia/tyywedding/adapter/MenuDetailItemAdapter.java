/*
 * Shows a dish list by binding each MenuCaseItem's name, unit and price strings to an
 * item_menu_detail row, with the row's TextViews cached in a ViewHolder on the view tag.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 酒店菜谱项目列表栏
 */

public class MenuDetailItemAdapter extends BaseAdapter{

	List<MenuCaseItem> adapterList;
	Context context;
	FinalBitmap finalBitmap;
	
	/**
	 * @return the adapterList
	 */
	public List<MenuCaseItem> getAdapterList() {
		return adapterList;
	}

	/**
	 * @param adapterList the adapterList to set
	 */
	public void setAdapterList(List<MenuCaseItem> adapterList) {
		// Stores the given list itself, with no copy and no change notification; a null list makes
		// getCount return 0.
		this.adapterList = adapterList;
	}

	
	public MenuDetailItemAdapter(Context context) {
		super();
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
	}



	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public MenuCaseItem getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Only fresh rows are inflated and searched for their TextViews; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_detail, null);
			convertView.findViewById(R.id.menuitemname);
			holder.menuitemname = (TextView) convertView.findViewById(R.id.menuitemname);
			holder.menuitemunit = (TextView) convertView.findViewById(R.id.menuitemunit);
			holder.menuitemprice = (TextView) convertView.findViewById(R.id.menuitemprice);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		MenuCaseItem caseItem = getItem(position);
		holder.menuitemname.setText(caseItem.getMenuitemname());
		holder.menuitemunit.setText(caseItem.getMenuitemunit());
		// The price is shown exactly as the stored string, with no formatting and no currency
		// sign.
		holder.menuitemprice.setText(caseItem.getMenuitemprice());

		
		return convertView;
	}
	
	public class ViewHolder {
		public TextView menuitemname;
		public TextView menuitemunit;
		public TextView menuitemprice;

	}

}
