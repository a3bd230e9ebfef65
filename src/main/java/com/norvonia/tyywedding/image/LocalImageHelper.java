/*
 * One process-wide selection buffer shared between the album and the screen that opened it,
 * created lazily on the first getInstance call. getCheckedItems hands out the live list itself, so
 * adds and removes by callers change the shared state directly. The state lasts until someone
 * clears it or the process ends.
 */
package com.norvonia.tyywedding.image;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册选图的共享状态。LocalAlbum 把选中的图片放进 getCheckedItems，选完 setResultOk(true)
 * 后返回；发表页面在 onActivityResult 里读取并清空它们。currentSize 是发表页面已有的图片数，
 * 相册据此限制还能选几张。
 */
public class LocalImageHelper {
	private static LocalImageHelper instance;

	private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
	private int currentSize;
	private boolean resultOk;

	/**
	 * Synchronized so that two threads asking at once still get a single instance.
	 */
	public static synchronized LocalImageHelper getInstance() {
		if (instance == null) {
			instance = new LocalImageHelper();
		}
		return instance;
	}

	public List<LocalFile> getCheckedItems() {
		return checkedItems;
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public boolean isResultOk() {
		return resultOk;
	}

	public void setResultOk(boolean resultOk) {
		this.resultOk = resultOk;
	}

	/**
	 * 一张本地图片，originalUri 为媒体库中的 content Uri
	 */
	public static class LocalFile {
		private String originalUri;

		public String getOriginalUri() {
			return originalUri;
		}

		public void setOriginalUri(String originalUri) {
			this.originalUri = originalUri;
		}
	}
}
