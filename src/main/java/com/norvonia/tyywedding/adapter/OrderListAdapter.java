/*
 * Lists the items inside one order, from a list given at construction that is never replaced
 * afterwards; changes made to that list show after notifyDataSetChanged. Each row loads its
 * picture through a FinalBitmap created for this adapter. It shows the price with ¥ and the
 * quantity with ×; for example, price 59 and quantity 2 show as ¥59 and ×2.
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
import com.norvonia.tyywedding.model.OrderListMel;
import com.norvonia.tyywedding.ui.MyOrderActivity2;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * The items of one order in MyOrderListAdapter's rows: picture, name, price and quantity.
 */
public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private List<OrderListMel> data;
	private FinalBitmap finalBitmap;
	private MyOrderActivity2 activity;

	public OrderListAdapter(Context context, List<OrderListMel> data, MyOrderActivity2 activity) {
		this.context = context;
		this.data = data;
		this.activity = activity;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public OrderListMel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.orderlist_item, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			// Kept in the tag, so a recycled row reuses its four views without new lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderListMel item = getItem(position);
		// Called on every bind, so a recycled row gets this item's image and not the one it showed
		// before.
		finalBitmap.display(holder.pic, item.getImage());
		holder.name.setText(item.getName());
		holder.price.setText("¥" + item.getPrice());
		holder.num.setText("×" + item.getQuantity());
		return convertView;
	}

	public class ViewHolder {
		ImageView pic;
		TextView name, price, num;
	}
}
