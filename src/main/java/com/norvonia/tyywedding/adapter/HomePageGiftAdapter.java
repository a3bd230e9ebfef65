/*
 * Fills a list with seven rows of item_gift_homepage. The only view bound is the button label,
 * which is chosen by the type given at construction. getItem returns a new empty Gift and
 * getItemId returns zero for any position.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.entity.Gift;

import java.util.List;

public class HomePageGiftAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Gift> gifts;
	private int type = -1;

	/**type 为 0 时按钮显示“领取”，否则显示“详情”*/
	public HomePageGiftAdapter(Context context, List<Gift> gifts, int type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.gifts = gifts;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Fixed at seven rows, whatever the gifts list holds.
		return 7;
	}

	@Override
	public Gift getItem(int position) {
		return new Gift();
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View contentView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (null == contentView) {
			contentView = inflater.inflate(R.layout.item_gift_homepage, viewGroup, false);
			holder = new ViewHolder();
			holder.lijiqianggou = (TextView) contentView.findViewById(R.id.lijiqianggou);
			contentView.setTag(holder);
		}
		// The holder is read back from the tag on both paths, and the label is written on every
		// bind, so a recycled row never keeps a stale label.
		holder = (ViewHolder) contentView.getTag();
		if (type == 0) {
			holder.lijiqianggou.setText("领取");
		} else {
			holder.lijiqianggou.setText("详情");
		}
		return contentView;
	}

	public class ViewHolder {
		TextView lijiqianggou;
	}
}
