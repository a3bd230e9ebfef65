/*
 * Shows ChaozhiMel items in sj_chaozhi_list_item rows, each with a name, a yen-prefixed price and
 * an image loaded by FinalBitmap. Views are found once per inflation and cached in a ViewHolder
 * stored as the row's tag.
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
import com.norvonia.tyywedding.model.ChaozhiMel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ChaoZhiListAdapter extends BaseAdapter {
	Context context;
	FinalBitmap finalBitmap;
	
	List<ChaozhiMel>chaozhidata;
	
	public ChaoZhiListAdapter(Context context,List<ChaozhiMel>chaozhidata ) {
		super();
		this.context=context;
		// The list is kept as given and must be non-null, because getCount reads its size without
		// a check.
		this.chaozhidata = chaozhidata;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return chaozhidata.size();
	}

	@Override
	public ChaozhiMel getItem(int position) {
		return chaozhidata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ChaozhiMel tcMel=getItem(position);
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.sj_chaozhi_list_item, null);
			holder.name=(TextView)convertView.findViewById(R.id.h_z_name);
			holder.price=(TextView)convertView.findViewById(R.id.sj_c_price);
			holder.mage=(ImageView)convertView.findViewById(R.id.sj_topmage);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		holder.name.setText(tcMel.getName());
		// The price string is parsed as a double before display, so "199" shows as ¥199.0, and a
		// non-numeric price throws NumberFormatException here.
		holder.price.setText("¥"+Double.parseDouble(tcMel.getPrice()));
		finalBitmap.display(holder.mage, tcMel.getImage());
		return convertView;
	}
	
	public class ViewHolder{
		public TextView name;
		public TextView price;
		ImageView mage;
	}

}
