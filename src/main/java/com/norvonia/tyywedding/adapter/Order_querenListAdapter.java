/*
 * Shows the items of an order to be confirmed and, for items whose supportEarnest value is the
 * string "true", lets the user choose between full payment and a deposit. Choices live in the
 * public map selectqd, keyed by list position, with the value "payment" or "earnest". Rows that
 * support a deposit redraw their two boxes from that map on every bind. Each tap updates the
 * boxes, writes the choice into selectqd and calls calculateCount on the owning
 * OrderQueRenActivity.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.OrderListMel;
import com.norvonia.tyywedding.ui.OrderQueRenActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class Order_querenListAdapter extends BaseAdapter {
	Context context;
	List<OrderListMel> data;
	FinalBitmap finalBitmap;
	OrderQueRenActivity activity;

	public Order_querenListAdapter(Context context, List<OrderListMel> data,
			OrderQueRenActivity activity) {
		this.context = context;
		this.data = data;
		finalBitmap = FinalBitmap.create(context);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// data is used as given; a null list makes size() throw NullPointerException.
		return data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderListMel tcMel = getItem(position);
		ViewHolder holder;
		// Inflate and look up child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.orderqueren_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.order_name);
			holder.company = (TextView) convertView
					.findViewById(R.id.orderqueren_company);
			holder.price = (TextView) convertView.findViewById(R.id.qr_price);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.pic = (ImageView) convertView.findViewById(R.id.icon);
			holder.qd_bottom = (LinearLayout) convertView
					.findViewById(R.id.qd_bottom);
			holder.quankuan = (RelativeLayout) convertView
					.findViewById(R.id.quankuan);
			holder.dingjin = (RelativeLayout) convertView
					.findViewById(R.id.dingjin);
			holder.quan_price = (TextView) convertView
					.findViewById(R.id.quankuan_price);
			holder.ding_price = (TextView) convertView
					.findViewById(R.id.dingjin_price1);
			holder.q_icon = (ImageView) convertView.findViewById(R.id.q_icon);
			holder.d_icon = (ImageView) convertView.findViewById(R.id.d_icon1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.company.setText(tcMel.getCompany());
		holder.name.setText(tcMel.getName());
		holder.price.setText(tcMel.getPrice());
		holder.num.setText("×" + tcMel.getQuantity());
		holder.quan_price.setText("(可优惠" + tcMel.getPreferencePayable() + "元)");
		holder.ding_price.setText("(需支付" + tcMel.getEarnestPayable() + "元)");
		// The check compares against the string "true", so any other value hides the choice panel,
		// and a null value makes equals throw.
		if (tcMel.getSupportEarnest().equals("true")) {
			holder.qd_bottom.setVisibility(View.VISIBLE);
			// This runs only while the map is empty, so only the first deposit-capable row bound
			// gets an explicit "payment" entry; other rows have none until tapped.
			if (selectqd.size() == 0) {
				selectqd.put(position, "payment");
			}
			// Final copies let the click listeners below reach this row's views.
			final RelativeLayout quanre = holder.quankuan;
			final RelativeLayout dingjinre = holder.dingjin;
			final ImageView qimage = holder.q_icon;
			final ImageView dimage = holder.d_icon;
			final TextView qtxt = holder.quan_price;
			final TextView dtxt = holder.ding_price;
			// A missing entry counts as full payment, and a recycled row shows the choice stored
			// for its current position rather than its previous one.
			boolean earnest = "earnest".equals(selectqd.get(position));
			quanre.setBackgroundResource(earnest ? R.drawable.cirle_kuanggrey
					: R.drawable.cirle_kuangred);
			dingjinre.setBackgroundResource(earnest ? R.drawable.cirle_kuangred
					: R.drawable.cirle_kuanggrey);
			qimage.setVisibility(earnest ? View.GONE : View.VISIBLE);
			dimage.setVisibility(earnest ? View.VISIBLE : View.GONE);
			dimage.setBackgroundResource(R.drawable.checkbox_blue);
			qtxt.setTextColor(context.getResources().getColor(
					earnest ? R.color.p_grey : R.color.p_pinkcolor));
			dtxt.setTextColor(context.getResources().getColor(
					earnest ? R.color.p_pinkcolor : R.color.p_grey));
			// Selecting full payment puts the red frame and check on the full box and grey on the
			// deposit box, then records "payment" for this position and asks the activity to
			// recompute.
			holder.quankuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					quanre.setBackgroundResource(R.drawable.cirle_kuangred);
					dingjinre.setBackgroundResource(R.drawable.cirle_kuanggrey);
					qimage.setVisibility(View.VISIBLE);
					dimage.setVisibility(View.GONE);
					dimage.setBackgroundResource(R.drawable.checkbox_blue);
					qtxt.setTextColor(context.getResources().getColor(
							R.color.p_pinkcolor));
					dtxt.setTextColor(context.getResources().getColor(
							R.color.p_grey));
					selectqd.put(position, "payment");
					activity.calculateCount();
				}
			});
			// Mirror of the full-payment handler for the deposit box; it records "earnest".
			holder.dingjin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					quanre.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.cirle_kuanggrey));
					dingjinre.setBackgroundDrawable(context.getResources()
							.getDrawable(R.drawable.cirle_kuangred));
					qimage.setVisibility(View.GONE);
					dimage.setVisibility(View.VISIBLE);
					dimage.setBackgroundResource(R.drawable.checkbox_blue);
					dtxt.setTextColor(context.getResources().getColor(
							R.color.p_pinkcolor));
					qtxt.setTextColor(context.getResources().getColor(
							R.color.p_grey));
					selectqd.put(position, "earnest");
					activity.calculateCount();
				}
			});
		} else {
			// A row without deposit support hides the panel and leaves selectqd unchanged for its
			// position.
			holder.qd_bottom.setVisibility(View.GONE);
		}

		finalBitmap.display(holder.pic, tcMel.getImage());
		return convertView;
	}

	public class ViewHolder {
		public TextView name;
		public TextView company;
		public TextView price;
		public TextView num;
		ImageView pic;
		LinearLayout qd_bottom;
		RelativeLayout quankuan;
		RelativeLayout dingjin;
		TextView quan_price;
		TextView ding_price;
		ImageView q_icon;
		ImageView d_icon;
	}

	/**
	 * Maps position to the chosen pay type, "payment" or "earnest"; it is public so the activity
	 * can read it. Keys are positions, so an entry applies to whatever item sits at that index in
	 * data.
	 */
	public Map<Integer, String> selectqd = new HashMap<Integer, String>();

}
