/*
 * Binds a fixed list of AnLiMel items into rows that show a title, a picture loaded through
 * FinalBitmap and, unless type is 1, a like icon with a count. Rows are recycled through the
 * ViewHolder stored as the view tag.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.model.AnLiMel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AnLiListAdapter1 extends BaseAdapter {
	Context context;
	FinalBitmap finalBitmap;
	List<AnLiMel> chaozhidata;

	// 为1时隐藏收藏图标
	int type;

	public AnLiListAdapter1(Context context, List<AnLiMel> chaozhidata, int type) {
		this.context = context;
		this.chaozhidata = chaozhidata;
		this.type = type;
		finalBitmap = FinalBitmap.create(context);

	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, since size is called on it directly.
		return chaozhidata.size();
	}

	@Override
	public AnLiMel getItem(int position) {
		return chaozhidata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnLiMel tcMel = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.anli_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.z_name);
			holder.pic = (ImageView) convertView.findViewById(R.id.topmage);
			holder.like = (ImageView) convertView.findViewById(R.id.like);
			holder.num = (TextView) convertView.findViewById(R.id.collect_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(tcMel.getTitle());
		finalBitmap.display(holder.pic, tcMel.getImage());
		// Because rows are recycled, visibility is set in both branches so a reused row does not
		// keep the other mode's state; the count shown is the literal "11".
		if(type == 1){
			holder.like.setVisibility(View.GONE);
		}else{
			holder.like.setVisibility(View.VISIBLE);
			holder.num.setText("11");
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView name;
		ImageView pic;
		ImageView like;
		public TextView num;

	}

}
