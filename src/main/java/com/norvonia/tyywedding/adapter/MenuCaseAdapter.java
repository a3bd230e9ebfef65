/*
 * Binds MenuCase items to rows of two text views, the name and the shown price. The list comes
 * from setAdapterList, which does not notify, so callers must refresh the view; before it is set,
 * the adapter reports zero rows. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.MenuCase;

import java.util.List;

/**
 * Lists a hotel's wedding menus: name and shown price per row.
 */
public class MenuCaseAdapter extends BaseAdapter {

	private Context context;
	private List<MenuCase> adapterList;

	public MenuCaseAdapter(Context context) {
		this.context = context;
	}

	public void setAdapterList(List<MenuCase> adapterData) {
		this.adapterList = adapterData;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public MenuCase getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps the size settings
			// from its layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_case, parent, false);
			holder = new ViewHolder();
			holder.menu_name = (TextView) convertView.findViewById(R.id.menu_name);
			holder.menu_price = (TextView) convertView.findViewById(R.id.menu_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuCase item = getItem(position);
		holder.menu_name.setText(item.getName());
		// The shown price is a ready-made string from the item; it is not formatted here.
		holder.menu_price.setText(item.getShowprice());
		return convertView;
	}

	public class ViewHolder {
		TextView menu_name;
		TextView menu_price;
	}
}
