/*
 * Binds a list of TopSubjectBlog entries to topic rows showing title, subtitle, today's reply
 * count, view count and a round image. The owner sets the list with setAdapterList and must redraw
 * the view itself; a null list shows no rows. getView reuses rows through ViewHolder and loads
 * each image asynchronously with the shared ImageLoader.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.TopSubjectBlog;
import com.norvonia.tyywedding.util.CircleImageView;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HotTopicAdapter extends BaseAdapter {

	List<TopSubjectBlog> adapterList ;
	Context context;
	FinalBitmap finalBitmap;

	

	public List<TopSubjectBlog> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<TopSubjectBlog> adapterData) {
		this.adapterList = adapterData;
	}

	public HotTopicAdapter(Context context) {

		this.context = context;
		this.finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return adapterList==null?0:adapterList.size();
	}

	@Override
	public TopSubjectBlog getItem(int position) {
		// No null check; the list only asks for positions below getCount, which is 0 for a null
		// list.
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public TextView title;
		public TextView subtile;
		public TextView todayreplay;
		public TextView views;

		CircleImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.topic_type_item, null);
			// Tagging before filling the holder still works, because the tag refers to the same
			// holder object that is filled next.
			convertView.setTag(holder);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtile = (TextView) convertView.findViewById(R.id.subtile);

			holder.todayreplay = (TextView) convertView
					.findViewById(R.id.todayreplay2);
			holder.views = (TextView) convertView.findViewById(R.id.views);
			holder.image = (CircleImageView) convertView
					.findViewById(R.id.image);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TopSubjectBlog subject = adapterList.get(position);

		holder.title.setText(subject.getTitle());
		holder.subtile.setText(subject.getSubtile());
		// The counts are joined to an empty string because setText with a bare int would be read
		// as a string resource id.
		holder.todayreplay.setText("" + subject.getTodayreplay());
		holder.views.setText("" + subject.getViews());
		// The listener comes from the application instance, so every topic image reports its
		// loading events there; a recycled row's image is replaced by this call.
		ImageLoader.getInstance().displayImage(subject.getImage(), holder.image,
				ImageLoadUtil.getSimpleOption(),WeddingApplication.getInstance().getDisplayImageListener()) ;

		return convertView;

	}
}
