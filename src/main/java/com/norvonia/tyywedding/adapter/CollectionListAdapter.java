/*
 * Shows MyCollectMel entries in collection_list_item rows with an image, a name, a company type
 * and company text. setListData swaps in a new list and refreshes at once. Row views are found
 * once per inflation and cached as the view's tag.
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
import com.norvonia.tyywedding.model.MyCollectMel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CollectionListAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater collecInflater;
	List<MyCollectMel>collectdata;
	FinalBitmap finalBitmap;
	
	
	
	public CollectionListAdapter(Context context,List<MyCollectMel>collectdata) {
		super();
		this.context=context;
		// The inflater is obtained once here and reused for every new row.
		collecInflater=LayoutInflater.from(context);
		this.collectdata=collectdata;
		finalBitmap=FinalBitmap.create(context);
	}

	/**
	 * Replaces the reference rather than copying, then notifies, so the ListView re-queries
	 * getCount and getView.
	 */
	public void setListData(List<MyCollectMel> mmcollectdata) {
		this.collectdata = mmcollectdata;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		// There is no null check, so both the constructor and setListData must supply a non-null
		// list.
		return collectdata.size();
	}

	@Override
	public MyCollectMel getItem(int position) {
		return collectdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	
		if(convertView==null){
			holder=new ViewHolder();
			convertView=collecInflater.inflate(R.layout.collection_list_item, null);
			holder.collectimage=(ImageView) convertView.findViewById(R.id.collect_ivimage);
			holder.collectname=(TextView) convertView.findViewById(R.id.collect_tvname);
			holder.collecttype=(TextView) convertView.findViewById(R.id.collect_tvtype);
			holder.collectcount=(TextView) convertView.findViewById(R.id.collect_tvc);
		convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
      // The image request is issued on every bind with the current position's image, so a recycled
      // row is given its new picture.
      finalBitmap.display(holder.collectimage, collectdata.get(position).getImage());
      
		holder.collectname.setText(collectdata.get(position).getName());
		holder.collecttype.setText(collectdata.get(position).getCompanyType());
		holder.collectcount.setText(collectdata.get(position).getCompany());
		
		return convertView;
	}
	public class ViewHolder{
		ImageView collectimage;
        public TextView collectname;
        public TextView collecttype;
        public TextView collectcount;
	}

}
