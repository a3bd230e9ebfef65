/*
 * Holds one album entry's type and url as strings; it is Serializable, so lists of entries can be
 * passed between screens in Intent extras.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 相册图片，filetype 为 av 时是视频
@SuppressWarnings("serial")
public class AlbumImage implements Serializable {
	private String filetype;
	private String imageurl;

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
