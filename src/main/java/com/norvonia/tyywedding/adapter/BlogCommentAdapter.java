/*
 * Shows the comments on a blog post, one row per BlogDetailComment with the commenter's display
 * name, avatar, date and text. Rows are recycled through a ViewHolder kept as the view tag. The
 * data is replaced wholesale through setAdapterList, which keeps the caller's list reference
 * rather than copying it.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.BlogDetailComment;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BlogCommentAdapter extends BaseAdapter {

	Context context;
	FinalBitmap finalBitmap;
	List<BlogDetailComment> adapterList;
	private View replyInput;
	private String blogId;
	private Handler mHandler;

	/**
	 * Stores the reference as given; callers must call notifyDataSetChanged afterwards for the
	 * list to redraw.
	 */
	public void setAdapterList(List<BlogDetailComment> adapterList) {
		this.adapterList = adapterList;
	}

	public BlogCommentAdapter(Context context, String bolgId, View replyInput,
			Handler mHandler) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
		this.blogId = bolgId;
		this.replyInput = replyInput;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before comments load.
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public BlogDetailComment getItem(int position) {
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_reply_item, null);
			holder.membername = (TextView) convertView
					.findViewById(R.id.membername);
			holder.createDate = (TextView) convertView
					.findViewById(R.id.createDate);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.memberlogo = (ImageView) convertView
					.findViewById(R.id.memberlogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充评论数据
		BlogDetailComment commentItem = adapterList.get(position);
		holder.membername.setText(commentItem.getMembernameshow());
		holder.createDate.setText(commentItem.getCreateDate());
		holder.content.setText(commentItem.getContent());

		// The avatar is requested on every bind, recycled rows included, so the view is pointed at
		// the current commenter's logo.
		ImageLoader.getInstance().displayImage(
				commentItem.getMemberlogo(),
				holder.memberlogo,
				ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		return convertView;
	}

	public class ViewHolder {
		public TextView membername;
		public TextView content;
		public TextView createDate;
		public ImageView memberlogo;
	}
}
