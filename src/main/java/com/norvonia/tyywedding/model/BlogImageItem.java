/*
 * Holds a single thumbnail string and nothing else.
 */
package com.norvonia.tyywedding.model;

// 动态图片
public class BlogImageItem {
	private String thumbnail;

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
