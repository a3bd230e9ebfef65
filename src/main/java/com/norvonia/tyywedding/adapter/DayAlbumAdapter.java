/*
 * Shows a fixed pair of album rows whose picture and caption open image screens, and handles reply
 * taps by showing a reply input. getCount returns 2 whatever adapterList holds, and getView fills
 * no data into the rows; it only wires click handlers when a row view is first inflated.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.Topic;
import com.norvonia.tyywedding.ui.ImageDetailActivity;
import com.norvonia.tyywedding.ui.ImageMoreActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DayAlbumAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	FinalBitmap finalBitmap;
	List<Topic> adapterList;
	/**
	 * Must be set through setReplyInput before a reply tap reaches onClick, which makes it
	 * visible.
	 */
	private View replyInput;

	public void setReplyInput(View replyInput) {
		this.replyInput = replyInput;
	}

	public List<Topic> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<Topic> adapterData) {
		this.adapterList = adapterData;
	}

	public DayAlbumAdapter(Context context) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// Fixed at two rows without reading adapterList, so getItem needs a list holding at least
		// two topics.
		return 2;
	}

	@Override
	public Topic getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("DayAlbumAdapter","position:"+position);
		
		// Handlers are attached only at inflation; they do not depend on position, so recycled
		// rows keep them unchanged.
		if (convertView == null) {

			final ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.day_album_item, null);

			convertView.setTag(holder);
			// The picture opens ImageDetailActivity and the caption opens ImageMoreActivity,
			// neither with extras.
			ImageView imgv = (ImageView) convertView.findViewById(R.id.day_album);
			imgv.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ImageDetailActivity.class);
					context.startActivity(intent);
				}
				
			});
			TextView tv = (TextView) convertView.findViewById(R.id.day_txt);
			tv.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ImageMoreActivity.class);
					context.startActivity(intent);
				}
				
			});
		} else {
			ViewHolder tag = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView title;
		public TextView location;
		public TextView hits;
		LinearLayout topic_img_layout;
		public TextView publisher;
		public TextView topic_reply_txt;
	}

	@Override
	public void onClick(View v) {
		// Both reply ids show the reply input and hide the application's shared bar_view; any
		// other id is ignored.
		switch (v.getId()) {
		// 点击回复
		case R.id.topic_reply:
		case R.id.topic_reply_txt:
			replyInput.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
