/*
 * Image helpers: a shared display option set for list images, saving a remote image to external
 * storage and making it visible to the gallery, JPEG compression down to about 100KB, and turning
 * a picked image Uri into a file path. donwloadImg hands its saved file to scanFileAsync.
 * getImageAbsolutePath resolves file, document and content Uris through getDataColumn.
 */
package com.norvonia.tyywedding.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norvonia.tyywedding.R;

public class ImageLoadUtil {
	private static DisplayImageOptions simpleOption;

	/**
	 * 列表图片通用的显示配置：加载中、失败占位图，内存和磁盘缓存
	 */
	public static DisplayImageOptions getSimpleOption() {
		// Built once on first use and then shared by every caller.
		if (simpleOption == null) {
			// RGB_565 stores two bytes per pixel instead of four and drops alpha.
			simpleOption = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_loading)
					.showImageForEmptyUri(R.drawable.img_failed)
					.showImageOnFail(R.drawable.img_failed)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return simpleOption;
	}

	/**
	 * 保存网络图片到 SD 卡 HappyHome 目录，文件名取自 url，保存后通知相册
	 */
	public static void donwloadImg(final Context context, String url) {
		// Without mounted external storage the user is asked to insert a card and nothing is
		// downloaded.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "请插入sd卡！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The file name is everything after the URL's last '/'.
		String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HappyHome/"
				+ StringUtils.getFileNameFromUrl(url);
		new FinalHttp().download(url, sdpath, false, new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File file) {
				super.onSuccess(file);
				scanFileAsync(context, file.getAbsolutePath());
				Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(context, "保存失败请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 通知媒体库扫描文件，使其出现在相册中
	 */
	public static void scanFileAsync(Context ctx, String filePath) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		ctx.sendBroadcast(scanIntent);
	}

	/**
	 * 压缩为 JPEG，质量逐次降低 10，直到不超过 100KB
	 */
	public static InputStream compressImage3(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Because of integer division, anything up to 101*1024-1 bytes passes. For example, 300KB
		// at quality 100 is retried at 90, 80 and so on, and the loop stops at quality 10 even if
		// the result is still larger.
		while (baos.toByteArray().length / 1024 > 100 && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 由相册返回的 Uri 得到图片文件的绝对路径
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already carries the path.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// Document ids are read as type:rest, with split[1] the part after the colon.
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// For external storage documents the part after the colon is taken as relative to
				// the external storage directory; the type part is ignored.
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				// The type picks the images, video or audio table, and the part after the colon is
				// matched as the row _ID.
				return getDataColumn(context, contentUri, MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
			}
			return null;
		}
		// Other content Uris are queried directly for their DATA column.
		return getDataColumn(context, uri, null, null);
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
					selection, selectionArgs, null);
			// Only the first row is used; an empty or null cursor gives null, and the cursor is
			// always closed.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
