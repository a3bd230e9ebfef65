/*
 * Fills a list or grid with exactly five fixed tool tiles. getView picks a hard-coded label and
 * background drawable by position and reads nothing from adapterList; only getItem uses that list.
 * Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.norvonia.tyywedding.model.HomeHotSeller;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ToolTypeAdapter extends BaseAdapter {

	public List<HomeHotSeller> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<HomeHotSeller> adapterData) {
		this.adapterList = adapterData;
	}
	

	/**
	 * The context inflates the tile layout in getView.
	 */
	public ToolTypeAdapter(Context context) {
		super();
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
	}

	/**
	 * The count is fixed at five tiles, one per label below, whatever adapterList holds. getItem
	 * reads adapterList, so that list needs an entry for any position passed to it.
	 */
	public int getCount() {
		return 5;
	}

	Context context;
	FinalBitmap finalBitmap;
	List<HomeHotSeller> adapterList;

	public HomeHotSeller getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with parent and false applies the parent's layout parameters without
			// attaching the view, which the adapter's caller does itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.toot_type_item, parent, false);
			
			holder.tool_type_name = (TextView) convertView.findViewById(R.id.tool_type_name);
			holder.tool_type_img = (ImageView) convertView.findViewById(R.id.tool_type_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Each of positions 0 to 4 sets both the text and the drawable, so a recycled tile never
		// keeps the previous tile's label or image.
		if(position == 0){
			holder.tool_type_name.setText("婚姻登记处");
			holder.tool_type_img.setBackgroundResource(R.drawable.tool_type_hunyindengjichu);
		}else if(position == 1){
			holder.tool_type_name.setText("结婚吉日");
			holder.tool_type_img.setBackgroundResource(R.drawable.tool_type_jiehunjiri);
		}else if(position == 2){
			holder.tool_type_name.setText("礼金帐薄");
			holder.tool_type_img.setBackgroundResource(R.drawable.tool_type_lijinzhangbo);
		}else if(position == 3){
			holder.tool_type_name.setText("婚礼请帖");
			holder.tool_type_img.setBackgroundResource(R.drawable.tool_type_hunyinqingtie);
		}else if(position == 4){
			holder.tool_type_name.setText("结婚预算");
			holder.tool_type_img.setBackgroundResource(R.drawable.tool_type_zhunijiehun);
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		public TextView tool_type_name;
		ImageView tool_type_img;
	}
}
