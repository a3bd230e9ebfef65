/*
 * Shows shopping-cart entries as rows with title, company, service date, price, image, quantity
 * field and checkbox, and records which rows are checked in the public check map keyed by row
 * position. The map is reset to all false whenever a list is set, in the constructor or in
 * setlist, so keys line up with positions. Each bind restores the checkbox from the map and
 * attaches new listeners that capture that row's position. The minus button reports through
 * OnCustomListener when the quantity would drop to zero or below.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.ShopCarMel;
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.util.ClickTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class ShopCarListAdapter extends BaseAdapter {

	Context context;

	List<ShopCarMel> data;
	FinalBitmap finalBitmap;
	ShoppingCarActivity activity;
	/**
	 * Keys are row positions 0 to size-1, not item ids, so changing the list without setlist
	 * leaves states tied to the old positions.
	 */
	public Map<Integer, Boolean> check = new HashMap<Integer, Boolean>();
	protected OnCustomListener listener;
	protected OnCustomClickListener clickListener;

	/**
	 * data must be non-null, because its size is read here and in getCount.
	 */
	public ShopCarListAdapter(ShoppingCarActivity activity, Context context, List<ShopCarMel> data) {
		super();
		this.context = context;
		this.data = data;
		this.activity = activity;
		finalBitmap = FinalBitmap.create(context);
		// Every row starts unchecked. The map is filled here and rebuilt in setlist, so every
		// position has a key.
		for (int i = 0; i < data.size(); i++) {
			check.put(i, false);
		}
	}

	/**
	 * Swapping the list clears every checked state, and notifyDataSetChanged then redraws the rows
	 * so all checkboxes show unchecked.
	 */
	public void setlist(List<ShopCarMel> data2) {
		this.data = data2;
		check.clear();
		for (int i = 0; i < data2.size(); i++) {
			check.put(i, false);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ShopCarMel getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ShopCarMel tcMel = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopcarlist_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.company = (TextView) convertView
					.findViewById(R.id.order_company);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.price = (TextView) convertView.findViewById(R.id.order_price);
			holder.pic = (ImageView) convertView.findViewById(R.id.icon);
			holder.check = (CheckBox) convertView.findViewById(R.id.car_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.company.setText(tcMel.getCompany());
		holder.name.setText(tcMel.getName());
		holder.date.setText("服务时间："+tcMel.getServiceDate());
		holder.price.setText("价格："+tcMel.getPrice());
		// These three views are looked up on every bind rather than once in the holder branch.
		holder.icon_jian = (ImageView) convertView.findViewById(R.id.icon_jian);
		holder.icon_add = (ImageView) convertView.findViewById(R.id.icon_add);
		holder.shopnum = (EditText) convertView.findViewById(R.id.shop_num);

		finalBitmap.display(holder.pic, tcMel.getImage());
		// The stored value is applied to the checkbox; a position missing from the map would keep
		// whatever state the recycled row last showed.
		if (check != null && check.size() > 0) {
			if (check.containsKey(position)) {
				if (check.get(position) == true) {
					holder.check.setChecked(true);
				} else {
					holder.check.setChecked(false);
				}
			}
		}
		// getQuantity is a numeric string; the plus and minus handlers parse the field's current
		// text, so non-numeric text makes Integer.valueOf throw NumberFormatException.
		holder.shopnum.setText(tcMel.getQuantity());
		final EditText shopnumber = holder.shopnum;
		holder.icon_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = Integer.valueOf(shopnumber.getText().toString());
				num = num + 1;
			}
		});
		holder.icon_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickTools.isFastDoubleClick()) {
					return;
				}
				// With no listener registered the tap does nothing. For example, text "1" gives 0,
				// so onCustomerListener fires with this view and position, while "3" gives 2 and
				// nothing happens.
				if (listener != null) {
					int num = Integer.valueOf(shopnumber.getText().toString());
					num = num - 1;
					if (num <= 0) {
						listener.onCustomerListener(v, position);
						return;
					}
				}
			}
		});
		// setChecked above runs while a recycled row still holds the previous position's listener;
		// the isPressed check keeps that call from writing into the old position's entry.
		holder.check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					/**
					 * 记录选中状态并计算选中商品的总价
					 */
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// 只处理用户点击触发的变化
						if (buttonView.isPressed()) {
							if (isChecked) {
								check.put(position, true);
							} else {
								check.put(position, false);
							}

							//计算价格
							double money = 0.0;
							if (check.size() > 0) {
								// Sums quantity times price over the checked rows; for example,
								// rows with quantity "2" at "100.0" and quantity "1" at "50" give
								// 250.0. Both fields must parse, or parseInt or parseDouble
								// throws.
								for (int i = 0; i < data.size(); i++) {
									if (check.containsKey(i)
											&& check.get(i) == true) {
										int size = Integer.parseInt(data.get(i).getQuantity());
										double price = Double
												.parseDouble(data.get(i)
														.getPrice())
												* size;
										money += price;
									}
								}
							}
						}
					}
				});
		return convertView;
	}

	/**
	 * Called by the minus button with the tapped view and the row position when the quantity would
	 * fall to zero or below.
	 */
	public interface OnCustomListener {
		public void onCustomerListener(View v, int position);
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	public interface OnCustomClickListener {
		public void onClick(int position, int num);
	}

	public void setClickListener(OnCustomClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public class ViewHolder {
		ImageView pic, icon_add, icon_jian;
		EditText shopnum;
		LinearLayout bianji;
		CheckBox check;
		Button zhifu;
		public TextView name, company, date,price,delete;
	}

}
