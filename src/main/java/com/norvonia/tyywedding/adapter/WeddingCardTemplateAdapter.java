/*
 * Fills a grid with card templates. Each cell loads the template image through the shared
 * ImageLoader and shows its name, and its two text buttons start other screens with the template
 * attached. Preview passes the template as showObj. Use passes the template's id as productid and
 * the whole template as template, so CardTemplate must be Serializable or Parcelable to fit in an
 * Intent. The list comes from setAdapterList, which does not notify; a null list means zero cells.
 */
package com.norvonia.tyywedding.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.CardTemplate;
import com.norvonia.tyywedding.ui.CardCreateActivity;
import com.norvonia.tyywedding.ui.CardDetailActivity;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

/**
 * 请帖模板: one template per grid cell, its picture and name; "预览" shows its example
 * (CardDetailActivity), "使用" starts a card from it (CardCreateActivity).
 */
public class WeddingCardTemplateAdapter extends BaseAdapter {
	List<CardTemplate> adapterList;
	Context context;

	public void setAdapterList(List<CardTemplate> adapterList) {
		this.adapterList = adapterList;
	}

	public WeddingCardTemplateAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public CardTemplate getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.card_template_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.preview = (TextView) convertView.findViewById(R.id.preview);
			holder.use = (TextView) convertView.findViewById(R.id.use);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// final because both click listeners capture it. New listeners are set on every bind, so a
		// recycled cell's buttons always act on the template it now shows.
		final CardTemplate item = adapterList.get(position);
		// The application's shared listener fades an image in only on its first display, so cells
		// that scroll back into view do not fade again.
		ImageLoader.getInstance().displayImage(item.getImage(), holder.image, ImageLoadUtil.getSimpleOption(),
				WeddingApplication.getInstance().getDisplayImageListener());
		holder.name.setText(item.getName());
		holder.preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CardDetailActivity.class);
				intent.putExtra("showObj", item);
				context.startActivity(intent);
			}
		});
		holder.use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CardCreateActivity.class);
				// The id is sent in its own extra, alongside the whole template.
				intent.putExtra("productid", item.getId());
				intent.putExtra("template", item);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public TextView name, preview, use;
	}
}
