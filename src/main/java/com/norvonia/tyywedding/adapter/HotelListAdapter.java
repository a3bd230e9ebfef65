/*
 * Shows HotelMel records as rows with picture, name, price range, deposit, capacity, type and
 * area. The list comes in through the constructor and can be replaced with setListData, which also
 * redraws the rows. The list must never be null, since getCount reads its size directly. getView
 * reuses rows through ViewHolder and loads the picture with FinalBitmap.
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
import com.norvonia.tyywedding.model.HotelMel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HotelListAdapter extends BaseAdapter {

	private LayoutInflater hotelInflater;

	List<HotelMel> hoteldata;
	Context context;
	FinalBitmap finalBitmap;


	public HotelListAdapter(Context context,List<HotelMel> hoteldata) {
		
		this.context=context;
		hotelInflater = LayoutInflater.from(context);
		this.hoteldata=hoteldata;
		this.finalBitmap = FinalBitmap.create(context);
	}
	
	/**
	 * Replaces the list and redraws at once, so callers need no separate notifyDataSetChanged.
	 */
	public void setListData(List<HotelMel> hoteldata){
		this.hoteldata = hoteldata;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Throws NullPointerException on a null list; pass an empty list to show no rows.
		return hoteldata.size();
	}

	@Override
	public HotelMel getItem(int position) {
		return hoteldata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		ImageView hotelimage;
		public TextView hotelname;
		public TextView hotelplace;
		public TextView hotelprice;
		public TextView hoteltable;
		public TextView hotellevel;
		public TextView price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = hotelInflater.inflate(R.layout.hotellist_item, null);

			holder.hotelimage = (ImageView) convertView
					.findViewById(R.id.hotel_ivimage);
			holder.hotelname = (TextView) convertView
					.findViewById(R.id.hotel_tvname);
			holder.hotelprice = (TextView) convertView
					.findViewById(R.id.hotel_tvprice);
			holder.hotelplace = (TextView) convertView
					.findViewById(R.id.hotel_tvplace);
			holder.hotellevel = (TextView) convertView
					.findViewById(R.id.hotel_tvlevel);
			holder.hoteltable = (TextView) convertView
					.findViewById(R.id.hotel_tvtable);
			holder.price = (TextView) convertView
					.findViewById(R.id.price);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		finalBitmap.display(holder.hotelimage, hoteldata.get(position).getImage());
		holder.hotelname.setText(hoteldata.get(position).getName());
		holder.hotelprice.setText("￥"+hoteldata.get(position).getPricerange());
		// price is the deposit, labelled 定金, while pricerange fills the hotelprice field.
		holder.price.setText("定金:￥"+hoteldata.get(position).getPrice());
		// Empty text clears a recycled row's old capacity; a capacity of 300 shows as 容纳300.
		if(hoteldata.get(position).getCapacity()==null){
			holder.hoteltable.setText("");
		}else{
			holder.hoteltable.setText("容纳"+hoteldata.get(position).getCapacity());
		}
		holder.hotellevel.setText(hoteldata.get(position).getType());
		holder.hotelplace.setText(hoteldata.get(position).getArea());

		return convertView;

	}
}
