/*
 * Shows a list of personal albums, one row per album with its text, date, image count and cover
 * picture, and sends taps on a row to the matching detail screen. getView builds each row and
 * attaches a position-bound ItemViewClickListener to both the row and the cover image. That
 * listener reads the album back from adapterList at click time. The adapter's own onClick reveals
 * the reply input given through setReplyInput and hides the application's bottom bar, so
 * setReplyInput must be called before that handler can fire.
 */
package com.norvonia.tyywedding.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.WeddingApplication;
import com.norvonia.tyywedding.model.AlbumImage;
import com.norvonia.tyywedding.model.PersonalAlbum;
import com.norvonia.tyywedding.shipin.VideoNewCutActivity;
import com.norvonia.tyywedding.shipin.ViewNewSelectBean;
import com.norvonia.tyywedding.ui.ImageDetailActivity;
import com.norvonia.tyywedding.ui.ImageMoreActivity;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AlbumAdapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	FinalBitmap finalBitmap;
	List<PersonalAlbum> adapterList;
	/**
	 * Reply box that onClick makes visible; it stays null until setReplyInput is called, and
	 * onClick would then throw.
	 */
	private View replyInput;

	public void setReplyInput(View replyInput) {
		this.replyInput = replyInput;
	}

	public List<PersonalAlbum> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(List<PersonalAlbum> adapterList) {
		this.adapterList = adapterList;
	}

	public AlbumAdapter(Context context) {
		this.context = context;
		finalBitmap = FinalBitmap.create(context);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setAdapterList is
		// called.
		return adapterList == null ? 0 : adapterList.size();
	}

	@Override
	public PersonalAlbum getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so no text from
		// another album carries over; that is why img_count can be left untouched when an album
		// has no images.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.album_item2, null);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.createdt = (TextView) view.findViewById(R.id.createdt);
		holder.faceimage = (ImageView) view.findViewById(R.id.faceimage);
		holder.img_count = (TextView) view.findViewById(R.id.img_count);
		view.setTag(holder);
		PersonalAlbum album = adapterList.get(position);
		holder.content.setText(album.getContent());
		holder.createdt.setText(album.getCreatedt());
		// An album with, say, 3 images shows "共3张"; getImages must not return null here.
		if(album.getImages().size() !=0){
			holder.img_count.setText("共"+album.getImages().size()+"张");
		}
		// Both listeners capture the position now and look the album up again on click, so the
		// list must still hold that position when the row is tapped.
		holder.faceimage.setOnClickListener(new ItemViewClickListener(position));
		view.setOnClickListener(new ItemViewClickListener(position));
		// A null or empty cover URL hides the image view entirely rather than leaving an empty
		// slot.
		if (album.getFaceimage() != null && !album.getFaceimage().equals("")) {
			ImageLoader.getInstance()
					.displayImage(
							album.getFaceimage(),
							holder.faceimage,
							ImageLoadUtil.getSimpleOption(),
							WeddingApplication.getInstance()
									.getDisplayImageListener());
			holder.faceimage.setVisibility(View.VISIBLE);
		} else {
			holder.faceimage.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 显示回复输入框并隐藏底部栏
		case R.id.topic_reply_txt:
		case R.id.topic_reply:
			this.replyInput.setVisibility(View.VISIBLE);
			WeddingApplication.getInstance().bar_view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses by the id of the tapped view: the row id opens the album's image list, and the cover
	 * id opens either the video cutting screen or the image detail screen.
	 */
	private class ItemViewClickListener implements View.OnClickListener {

		private int position;

		public ItemViewClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ImageDetailActivity.class);
			switch (v.getId()) {
			// Passes both the album id as "blogid" and the whole album as "personalAlbum".
			case R.id.album_item:
				Intent intent2 = new Intent(context, ImageMoreActivity.class);
				intent2.putExtra("blogid", adapterList.get(position).getId());
				intent2.putExtra("personalAlbum", adapterList.get(position));
				context.startActivity(intent2);
				break;
			case R.id.faceimage:
				// Only the first image decides the target; an album with no images does nothing on
				// tap.
				List<AlbumImage> listimages = adapterList.get(position).getImages();
				if (listimages!=null&&listimages
						.size() > 0) {
					AlbumImage albumimage = listimages.get(0);
					// A first file of type "av" is handled as a video and handed to the video
					// cutting screen through a ViewNewSelectBean that carries the file URL and a
					// fixed id.
					if ("av".equals(albumimage.getFiletype())&&!"".equals(albumimage.getFiletype())) {
						String avpath = albumimage.getImageurl();
						if(avpath!=null&&!"".equals(avpath)){
							ViewNewSelectBean vsb = new ViewNewSelectBean();
							vsb.set_id(50000L);
							vsb.setPath(avpath);
							Bundle bundle = new Bundle();
						    bundle.putSerializable("serializable", vsb);
						    intent = new Intent(context,VideoNewCutActivity.class);
						    intent.putExtras(bundle);
							context.startActivity(intent);
						}else{
							Toast.makeText(context, "视频文件没找到！", Toast.LENGTH_LONG).show();
						}
					} else {
						// Any other file type opens the detail screen with the whole album.
						intent.putExtra("personalAlbum",
								adapterList.get(position));
						context.startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	public class ViewHolder {
		public TextView content;
		public TextView createdt;
		public TextView img_count;
		ImageView faceimage;
	}
}
