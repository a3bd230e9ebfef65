/*
 * Feeds a grid with image URLs from a string array, one picture per cell, loaded asynchronously by
 * the shared ImageLoader with the application's centred display options. setDataList replaces the
 * array without sending a change notice, and a null array gives an empty grid.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.view.CustomGridView;
import com.norvonia.tyywedding.view.ExpandableTextView;
import com.norvonia.tyywedding.view.ScrollviewListView;

import net.tsz.afinal.FinalBitmap;

public class GridImgAdapter extends BaseAdapter {

	private Context context;
	private String[] dataList;
	private FinalBitmap finalBitmap;

	public GridImgAdapter(Context context) {
		this.context = context;
	}

	public void setDataList(String[] dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.length;
	}

	@Override
	public String getItem(int position) {
		return dataList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new cell is inflated on every call and convertView is not reused, so each bind finds
		// the ImageView afresh and needs no holder tag.
		convertView = LayoutInflater.from(context).inflate(R.layout.grid_img_item, null);

		ImageView imgv = (ImageView) convertView.findViewById(R.id.topic_img_single);
		// The cell at a position loads dataList at that index; e.g. with three URLs, positions 0
		// to 2 each load their own entry.
		ImageLoader.getInstance().displayImage(dataList[position], imgv, WeddingApplication.getInstance().getCenterDisplayImageOptions(),
			WeddingApplication.getInstance().getDisplayImageListener());
		// Requests a redraw of the parent grid on every bind.
		parent.invalidate();
		return convertView;

	}

	public class ViewHolder {
		// 动态头像
		CircleImageView logo;
		// 动态昵称
		public TextView nickname;
		// 动态内容
		public TextView content;
		// 删除
		public TextView delete;

		RelativeLayout curaddress;
		// 地址
		public TextView address;

		CustomGridView tu_gridview;
		RelativeLayout pjlinear;
		// 评论类型
		ImageView pingjia;

		RelativeLayout zanlinear;
		// 赞类型
		ImageView zan;
		// 赞人
		ExpandableTextView zanren;

		ScrollviewListView comment;
		// 发表时间
		public TextView cratetime;
		// 举报
		public TextView jubao;
	}
}
