/*
 * Serializable pair of images, each a nested Pic holding one picurl, so a URL is read in two steps
 * such as getLarge().getPicurl().
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 商品图片
@SuppressWarnings("serial")
public class Productimagelist implements Serializable {
	private Pic thumbnail;	// 缩略图
	private Pic large;	// 大图

	public Pic getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Pic thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Pic getLarge() {
		return large;
	}

	public void setLarge(Pic large) {
		this.large = large;
	}

	/**
	 * Pic is static, so it holds no reference to an outer instance and serializes on its own;
	 * either Pic reference may be null.
	 */
	@SuppressWarnings("serial")
	public static class Pic implements Serializable {
		private String picurl;

		public String getPicurl() {
			return picurl;
		}

		public void setPicurl(String picurl) {
			this.picurl = picurl;
		}
	}
}
