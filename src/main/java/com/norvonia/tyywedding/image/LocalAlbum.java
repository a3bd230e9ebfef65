/*
 * Loads every image id from the external MediaStore into a list of content uris and shows them in
 * a grid. Choices are recorded in the LocalImageHelper singleton rather than in this screen. The
 * grid's checkboxes are derived from that shared list on each bind, so the list is the only
 * selection state. onItemClick toggles entries in it and refreshes the grid.
 */
package com.norvonia.tyywedding.image;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.tyywedding.BaseActivity;
import com.norvonia.tyywedding.R;
import com.norvonia.tyywedding.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The phone's photos, newest first. Taps check photos into LocalImageHelper's checked items, at
 * most 9 together with the getCurrentSize() already chosen; "完成" sets resultOk and closes, which
 * the caller reads in onActivityResult.
 */
public class LocalAlbum extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final int MAX_IMG_COUNT = 9;

	@ViewInject(id = R.id.album_grid)
	GridView album_grid;
	/** content:// uris of the photos */
	private List<String> images = new ArrayList<String>();
	private AlbumAdapter adapter = new AlbumAdapter();

	public LocalAlbum() {
		super(R.layout.activity_local_album);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only _ID is projected, and the full uri is rebuilt from it below. A null cursor leaves
		// the list empty and the grid blank.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, null, null, MediaStore.Images.Media._ID + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						cursor.getLong(0)).toString());
			}
			cursor.close();
		}
		album_grid.setAdapter(adapter);
		album_grid.setOnItemClickListener(this);
	}

	/** The checked item for the uri, or null. */
	private LocalImageHelper.LocalFile checked(String uri) {
		// Matches by the uri string, the same form onItemClick stores, so a photo is found again
		// after the grid is rebuilt.
		for (LocalImageHelper.LocalFile file : LocalImageHelper.getInstance().getCheckedItems()) {
			if (uri.equals(file.getOriginalUri())) {
				return file;
			}
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<LocalImageHelper.LocalFile> checkedItems = LocalImageHelper.getInstance().getCheckedItems();
		LocalImageHelper.LocalFile file = checked(images.get(position));
		if (file != null) {
			checkedItems.remove(file);
		} else if (checkedItems.size() + LocalImageHelper.getInstance().getCurrentSize() >= MAX_IMG_COUNT) {
			Toast.makeText(this, "最多选择" + MAX_IMG_COUNT + "张图片", Toast.LENGTH_SHORT).show();
		} else {
			file = new LocalImageHelper.LocalFile();
			file.setOriginalUri(images.get(position));
			checkedItems.add(file);
		}
		adapter.notifyDataSetChanged();
	}

	public void complete(View v) {
		LocalImageHelper.getInstance().setResultOk(true);
		finish();
	}

	/**
	 * Unlike complete, this leaves resultOk untouched.
	 */
	public void backfinish(View v) {
		finish();
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public String getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_local_album, parent, false);
			}
			// Both the picture and the check state are set on every bind because rows are
			// recycled; a reused row would otherwise show the previous photo's check.
			ImageLoader.getInstance().displayImage(getItem(position),
					(ImageView) convertView.findViewById(R.id.album_img), ImageLoadUtil.getSimpleOption());
			((CheckBox) convertView.findViewById(R.id.album_check)).setChecked(checked(getItem(position)) != null);
			return convertView;
		}
	}
}
