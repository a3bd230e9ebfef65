/*
 * Shows a seller's products in a list, one row per SellerProductItem, with its name, original and
 * current price, hit count and an image. getView recycles row views through the ViewHolder stored
 * as the view's tag. The child lookups happen only when a row is first inflated, and every bind
 * overwrites all five fields.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.SellerProductItem;
import com.norvonia.tyywedding.util.ImageLoadUtil;
import com.norvonia.tyywedding.util.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SellerDetailCaseAdapter extends BaseAdapter {
	 /**
	  * Null is allowed and gives zero rows. setAdapterList only swaps the reference, so the host
	  * must notify the adapter before the list redraws.
	  */
	 List<SellerProductItem> adapterList;
	Context context;
	FinalBitmap finalBitmap;

	public List<SellerProductItem> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<SellerProductItem> adapterData) {
		this.adapterList = adapterData;
	}

	/**
	 * 实现构造方法传入context
	 */
	public SellerDetailCaseAdapter(Context context) {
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
	public SellerProductItem getItem(int position) {
		return adapterList.get(position);
	}

	/**
	 * 获取item的id
	 */
	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they are not stable when the list is replaced.
		return position;
	}

	/**
	 * 获取每项item的view对象
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is null only when the list needs a new row. Recycled rows carry the holder
		// set as their tag below, which avoids repeating the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.seller_detail_case_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.marketPrice = (TextView) convertView
					.findViewById(R.id.marketPrice);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.hits = (TextView) convertView.findViewById(R.id.hits);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SellerProductItem sellerProductItem = adapterList.get(position);

		holder.name.setText(sellerProductItem.getName());
		// Both prices go through StringUtils.priceToDoubleStr before display.
		holder.marketPrice.setText(StringUtils.priceToDoubleStr(sellerProductItem.getMarketPrice()));
		// setFlags replaces the paint's whole flag set with strike-through. It is applied again on
		// every bind, so recycled rows always show the market price struck out.
		holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.price.setText(StringUtils.priceToDoubleStr(sellerProductItem.getPrice()));
		holder.hits.setText(sellerProductItem.getHits());
		
		// Every field, including the image, is rebound each time, so a recycled row never shows a
		// previous product's data; the image loads asynchronously with the shared options and
		// listener.
		ImageLoader.getInstance().displayImage(sellerProductItem.getImage(),holder.image, ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener());

		return convertView;
	}
	
	
	public class ViewHolder {
		public TextView name;
		public TextView marketPrice;
		public TextView price;
		ImageView image;
		public TextView hits;

	}

}
