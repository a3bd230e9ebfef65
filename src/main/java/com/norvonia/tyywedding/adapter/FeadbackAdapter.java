/*
 * Shows the user's feedback entries, one row per FeedBack with its type, content, creation time
 * and status as plain text. Rows are recycled through a ViewHolder kept in the view tag, and
 * setAdapterList swaps the list reference.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.FeedBack;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FeadbackAdapter extends BaseAdapter {

	Context context;
	FinalBitmap finalBitmap;
	/**
	 * May be null before data arrives; getCount then reports zero, so no row is requested.
	 */
	List<FeedBack> adapterList;
	private View replyInput;

	public void setReplyInput(View replyInput) {
		this.replyInput = replyInput;
	}

	public List<FeedBack> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<FeedBack> adapterData) {
		this.adapterList = adapterData;
	}

	public FeadbackAdapter(Context context) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return adapterList != null ? adapterList.size() : 0;
	}

	@Override
	public FeedBack getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder from the tag and only get new text.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.feadback_item, null);
			holder.advicetype = (TextView) convertView.findViewById(R.id.advicetype);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.createdt = (TextView) convertView.findViewById(R.id.createdt);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// All four texts are set on every bind, so a recycled row never keeps the previous entry's
		// values.
		FeedBack feedback = getItem(position);
		holder.advicetype.setText(feedback.getAdvicetype());
		holder.content.setText(feedback.getContent());
		holder.createdt.setText(feedback.getCreatedt());
		holder.status.setText(feedback.getStatus());

		return convertView;
	}

	public class ViewHolder {
		public TextView advicetype;
		public TextView content;
		public TextView createdt;
		public TextView status;
	}

}
