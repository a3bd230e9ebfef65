/*
 * Backs the shopping-cart list. Each row shows a cart item with a check box, a quantity with minus
 * and plus buttons, and a delete button. Three structures are kept aligned by list position:
 * adapterList holds the items, lineInfo maps position to quantity, and checkedPostion lists the
 * checked positions. amount is the running total of quantity × price over the checked rows, and it
 * is written into the TextView given to the constructor. Deletes are posted to the server, and
 * local state changes only when the reply's status is "0".
 */
package com.norvonia.tyywedding.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.CartItemInfo;
import com.norvonia.tyywedding.net.ToothAjaxCallBack;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.ui.ShoppingCarActivity;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.StringUtils;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ShopCartAdapter extends BaseAdapter {

	/**
	 * Holds the check box from the most recent getView call for position 0, returned by
	 * getFirstCheckBox.
	 */
	private CheckBox firstCheckBox;

	/**
	 * Sum of quantity × price over checked rows. The listeners update it one step at a time,
	 * checkAll recomputes it from scratch, and every change is rounded through
	 * StringUtils.getDouble.
	 */
	private double amount;

	/**
	 * Positions are kept as decimal strings, so remove(String.valueOf(p)) removes by value; with
	 * Integer elements, remove(int) would remove by index instead.
	 */
	private List<String> checkedPostion = new ArrayList<String>();

	private TextView total_price_tv;

	/**
	 * Adds every position that is not already listed, so no duplicates arise. When rows are
	 * rebound, setChecked(true) reaches ItemOnCheckedChangeListener, which skips positions already
	 * listed, so the recomputed total is not added twice.
	 */
	public void checkAll() {
		for (int i = 0; i < adapterList.size(); i++) {
			if (!checkedPostion.contains(String.valueOf(i))) {
				checkedPostion.add(String.valueOf(i));
			}
		}
		notifyDataSetChanged();

		// Recomputes the total from lineInfo quantities. For example, rows at 12.5 × 2 and 3.0 × 1
		// give 25.0 + 3.0 = 28.0. lineInfo needs an entry for each position, which setAdapterList
		// provides.
		double sum = 0;
		for (String p : checkedPostion) {
			int postion = Integer.parseInt(p);
			double price = adapterList.get(postion).getPrice();
			sum += StringUtils.getDouble(lineInfo.get(postion) * price);
		}
		amount = StringUtils.getDouble(sum);
		if (amount * 10 % 10 == 0) {
			total_price_tv.setText("￥" + amount + "0");
		}
		if (amount * 100 % 100 == 0) {
			total_price_tv.setText("￥" + amount + "00");
		}
		total_price_tv.setText("￥" + amount);
	}

	/**
	 * After the list is cleared, rebinding calls setChecked(false). The listeners find no listed
	 * position and leave amount alone, so it is reset directly here.
	 */
	public void unCheckAll() {
		checkedPostion.clear();
		notifyDataSetChanged();
		total_price_tv.setText("0.0");
		amount = 0;
	}

	/**
	 * The TextView passed in receives every total this adapter computes.
	 */
	public ShopCartAdapter(ShoppingCarActivity context, TextView price_tv) {
		super();
		this.context = context;
		this.total_price_tv = price_tv;
		finalBitmap = FinalBitmap.create(context);
	}

	public int getCount() {
		return (null == adapterList) ? 0 : adapterList.size();
	}

	public double getAmount() {
		return amount;
	}

	List<CartItemInfo> adapterList;

	public List<CartItemInfo> getAdapterList() {
		return adapterList;
	}

	/**
	 * Keeps the caller's list and fills lineInfo with each item's quantity: "3" gives 3, and an
	 * empty value gives 1. A non-numeric quantity throws NumberFormatException. Call this before
	 * rows are drawn, because getView, checkAll and getOrderList read lineInfo.
	 */
	public void setAdapterList(List<CartItemInfo> adapterData) {
		this.adapterList = adapterData;
		for (int i = 0; i < adapterData.size(); i++) {
			String q = adapterList.get(i).getQuantity();
			int total = 1;
			if (!TextUtils.isEmpty(q)) {
				total = Integer.parseInt(q);
			}
			lineInfo.put(i, total);
		}
	}

	Activity context;
	FinalBitmap finalBitmap;
	private Map<Integer, Integer> lineInfo = new HashMap<Integer, Integer>();

	public CartItemInfo getItem(int position) {
		return adapterList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView through the holder. Listeners are rebuilt on every bind, so they capture
	 * the position the row shows now.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shopcart_item, null);

			holder.companyname = (TextView) convertView.findViewById(R.id.companyname);
			holder.preference = (TextView) convertView.findViewById(R.id.preference);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.check = (CheckBox) convertView.findViewById(R.id.check);
			holder.delete_item = (TextView) convertView.findViewById(R.id.delete_item);

			holder.jiudiancaidan_shuliang_jian = (ImageView) convertView.findViewById(R.id.jiudiancaidan_shuliang_jian);
			holder.jiudiancaidan_shuliang_jia = (ImageView) convertView.findViewById(R.id.jiudiancaidan_shuliang_jia);
			holder.jiudiancaidan_shuliang = (TextView) convertView.findViewById(R.id.jiudiancaidan_shuliang);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CartItemInfo cartInfo = adapterList.get(position);

		holder.companyname.setText(cartInfo.getCompanyname());
		// The listener is attached before setChecked further down, so that call reaches this
		// position's listener. Its contains checks make the call a no-op when the box already
		// matches checkedPostion.
		holder.check.setOnCheckedChangeListener(new ItemOnCheckedChangeListener(holder, position));
		holder.delete_item.setOnClickListener(new ItemButtonClickListener(holder, position));
		// Rebind quantity buttons on every call so recycled rows use the current position
		holder.jiudiancaidan_shuliang_jian.setOnClickListener(new ItemButtonClickListener(holder, position));
		holder.jiudiancaidan_shuliang_jia.setOnClickListener(new ItemButtonClickListener(holder, position));
		holder.preference.setText(cartInfo.getPreference());
		holder.name.setText(cartInfo.getName());

		// The stored quantity is used when present. Otherwise the quantity must be numeric here.
		// Unlike setAdapterList, there is no default of 1.
		Integer stored = lineInfo.get(position);
		holder.count = (stored != null) ? stored : Integer.parseInt(cartInfo.getQuantity());
		holder.jiudiancaidan_shuliang.setText(holder.count + "");

		// The listeners and afterDeleteItem parse this text back with parseFloat and parseDouble,
		// so it must stay a bare number.
		holder.price.setText(cartInfo.getPrice() + "");

		ImageLoader.getInstance().displayImage(cartInfo.getImage(), holder.image, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());

		if (checkedPostion.contains(String.valueOf(position))) {
			holder.check.setChecked(true);
		} else {
			holder.check.setChecked(false);
		}
		if (position == 0) {
			firstCheckBox = holder.check;
		}
		return convertView;
	}

	public CheckBox getFirstCheckBox() {
		return firstCheckBox;
	}

	/**
	 * Sends the item id and member id with the token header. Only a string "0" in status triggers
	 * afterDeleteItem; a JSON numeric 0 would come back as an Integer and not match. Parse errors
	 * are printed and the list stays unchanged.
	 */
	private void deleteCartItem(final ViewHolder holder, final int position) {

		String cart_id;

		cart_id = adapterList.get(position).getId();

		AjaxParams params = new AjaxParams();
		params.put("id", cart_id);
		params.put("memberid", WeddingApplication.getInstance().getLoginInfo().getMemberid());
		final String url = Constants_server.serverpath + "/app/member/cart/delete.action";
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url) {

			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);

				try {
					JSONObject json = new JSONObject(o.toString());

					Object valueObj = json.get("status");
					if (valueObj.equals("0")) {
						afterDeleteItem(holder, position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("7777777777777");
			}
		});
	}

	/**
	 * Order matters here. The checked row's value is subtracted while the position is still valid,
	 * then the item is removed, checked positions above it drop by one, and lineInfo entries shift
	 * down with the last key removed. Example: four items, delete position 1, checked {"1","3"} →
	 * row 1 is subtracted, checked becomes {"2"}, lineInfo 2→1 and 3→2, and key 3 is removed.
	 */
	private void afterDeleteItem(ViewHolder holder, int position) {
		float price = Float.parseFloat(holder.price.getText().toString());

		if (checkedPostion.contains(String.valueOf(position))) {
			checkedPostion.remove(String.valueOf(position));
			// Uses the row's current quantity and price text, so the total matches what was added
			// for this row.
			amount = amount - holder.count * price;
			amount = StringUtils.getDouble(amount);
			total_price_tv.setText("￥" + amount);
		}
		adapterList.remove(position);
		List<String> shifted = new ArrayList<String>();
		for (String p : checkedPostion) {
			int i = Integer.parseInt(p);
			shifted.add(String.valueOf(i > position ? i - 1 : i));
		}
		checkedPostion.clear();
		checkedPostion.addAll(shifted);
		for (int i = position; i < adapterList.size(); i++) {
			lineInfo.put(i, lineInfo.get(i + 1));
		}
		lineInfo.remove(adapterList.size());
		notifyDataSetChanged();
	}

	/**
	 * Joins all ids as "a,b,c" with no trailing comma, and sends them under "ids" rather than
	 * "id". An empty or null list gives "" and the request is still posted.
	 */
	public void deleteAll() {
		String cart_id = "";
		int listSize = 0;
		if (adapterList != null && adapterList.size() > 0) {
			listSize = adapterList.size();
		}
		for (int i = 0; i < (listSize - 1); i++) {
			cart_id += adapterList.get(i).getId() + ",";
		}
		if (listSize > 0) {
			cart_id += adapterList.get((listSize - 1)).getId();
		}
		AjaxParams params = new AjaxParams();
		params.put("ids", cart_id);
		params.put("memberid", WeddingApplication.getInstance().getLoginInfo().getMemberid());
		final String url = Constants_server.serverpath + "/app/member/cart/delete.action";
		XRFinalHttp.getInstance().addHeader("token", WeddingApplication.getInstance().getToken());
		XRFinalHttp.getInstance().post(url, params, new ToothAjaxCallBack("", context, true, url) {

			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				try {
					JSONObject json = new JSONObject(o.toString());
					Object valueObj = json.get("status");

					if (valueObj.equals("0")) {
						afterDeleteAll();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("7777777777777");
			}
		});
	}

	/**
	 * Resets all four pieces of state together, so positions, quantities and total cannot fall out
	 * of step.
	 */
	private void afterDeleteAll() {
		amount=0;
		adapterList.clear();
		checkedPostion.clear();
		lineInfo.clear();
		total_price_tv.setText("￥" + amount);
		notifyDataSetChanged();
	}

	/**
	 * count defaults to 1 and is overwritten from lineInfo or the item's quantity on each bind.
	 */
	public class ViewHolder {

		public TextView companyname, preference, name, price, delete_item;

		public TextView earnestwelcome, jiaoji, memo, jiudiancaidan_shuliang;

		ImageView image, companylogo, jiudiancaidan_shuliang_jian, jiudiancaidan_shuliang_jia;

		CheckBox check;

		int count = 1;
	}

	/**
	 * One class serves the minus, plus and delete buttons, and it tells them apart by view id.
	 */
	private class ItemButtonClickListener implements View.OnClickListener {

		private ViewHolder holder;
		private int position;

		public ItemButtonClickListener(ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			double price = 0;
			switch (v.getId()) {
			// Minus acts only while count is above 1, so the quantity never goes below 1. Each
			// step changes amount by one unit price, and only for a checked row, which keeps
			// amount equal to Σ quantity × price.
			case R.id.jiudiancaidan_shuliang_jian:
				if (holder.count > 1) {
					holder.count--;

					holder.jiudiancaidan_shuliang.setText(holder.count + "");
					// Storing the new count lets rebinding, checkAll and getOrderList see it.
					lineInfo.put(position, holder.count);

					price = Double.parseDouble(holder.price.getText().toString());
					if (holder.check.isChecked()) {
						amount = amount - price;
						amount = StringUtils.getDouble(amount);
						total_price_tv.setText("￥" + amount);
					}
				}
				break;
			case R.id.jiudiancaidan_shuliang_jia:
				holder.count++;

				holder.jiudiancaidan_shuliang.setText(holder.count + "");
				lineInfo.put(position, holder.count);

				price = Double.parseDouble(holder.price.getText().toString());
				if (holder.check.isChecked()) {
					amount = amount + price;
					amount = StringUtils.getDouble(amount);
					Log.d("ShopCartAdapter", "amount:" + amount);
					total_price_tv.setText("￥" + amount);
				}
				break;
			case R.id.delete_item:
				deleteCartItem(holder, position);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Adds or removes the whole row value, for example 2 × 9.9 = 19.8. The contains guards stop
	 * repeated setChecked calls with an unchanged state from counting the row twice.
	 */
	private class ItemOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		private ViewHolder holder;
		private int position;

		public ItemOnCheckedChangeListener(ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			float price = Float.parseFloat(holder.price.getText().toString());
			if (isChecked) {
				if (!checkedPostion.contains(String.valueOf(position))) {
					checkedPostion.add(String.valueOf(position));
					amount = amount + holder.count * price;
					amount = StringUtils.getDouble(amount);
				}

			} else {
				if (checkedPostion.contains(String.valueOf(position))) {
					checkedPostion.remove(String.valueOf(position));
					amount = amount - holder.count * price;
					amount = StringUtils.getDouble(amount);
				}
			}
			// The label is rewritten even when the guards changed nothing.
			total_price_tv.setText("￥" + amount);
		}
	}

	/**
	 * Builds one single-entry map per checked row, item id → quantity, in the order the positions
	 * sit in checkedPostion. Two rows with the same id stay as separate maps.
	 */
	public List<Map<String, Integer>> getOrderList() {
		List<Map<String, Integer>> orderList = new ArrayList<Map<String, Integer>>();
		for (String p : checkedPostion) {
			int postion = Integer.parseInt(p);
			String id = adapterList.get(postion).getId();
			Integer count = lineInfo.get(postion);

			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put(id, count);
			orderList.add(map);
		}
		return orderList;
	}
}
