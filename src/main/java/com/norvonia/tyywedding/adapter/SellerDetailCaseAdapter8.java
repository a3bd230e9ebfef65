/*
 * Lists SellerDetailProduct entries; each row shows a name, the itemarea, itemcount and
 * itemupright values as text, and an image loaded by URL. It inflates a row only when the list
 * gives no recycled view, and otherwise reuses the ViewHolder kept in that view's tag.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.SellerDetailProduct;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SellerDetailCaseAdapter8 extends BaseAdapter {
	 /**
	  * Null is allowed and gives an empty list. getItem and getView expect the position to be
	  * within its size, and setAdapterList only swaps the reference without notifying the list.
	  */
	 List<SellerDetailProduct> adapterList;
	Context context;
	FinalBitmap finalBitmap;

	public List<SellerDetailProduct> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<SellerDetailProduct> adapterData) {
		this.adapterList = adapterData;
	}

	/**
	 * 实现构造方法传入context
	 */
	public SellerDetailCaseAdapter8(Context context) {
		this.context = context;
		this.finalBitmap = FinalBitmap.create(context);

	}

	/**
	 * 获取item的个数
	 */
	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	/**
	 * 获取item的对象
	 */
	@Override
	public SellerDetailProduct getItem(int position) {
		return adapterList.get(position);
	}

	/**
	 * 获取item的id
	 */
	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change when the list is reordered or replaced.
		return position;
	}

	/**
	 * 获取每项item的view对象
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The lookups for the four text fields and the image happen once per inflated row;
		// recycled views return the cached holder instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.seller_detail_case_item8, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.itemarea = (TextView) convertView
					.findViewById(R.id.itemarea);
			holder.itemcount = (TextView) convertView
					.findViewById(R.id.itemcount);
			holder.itemupright = (TextView) convertView.findViewById(R.id.itemupright);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SellerDetailProduct product = adapterList.get(position);

		holder.name.setText(product.getName());
		holder.itemarea.setText(product.getItemarea());
		holder.itemcount.setText(product.getItemcount());
		holder.itemupright.setText(product.getItemupright());
		
		// The image loads asynchronously with the shared display options and listener. Because all
		// five fields are set on every bind, a recycled row shows only the current product.
		ImageLoader.getInstance().displayImage(product.getImage(),holder.image, ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());

		return convertView;
	}
	
	
	public class ViewHolder {
		public TextView name;
		public TextView itemarea;
		public TextView itemcount;
		public TextView itemupright;
		ImageView image;

	}

}
