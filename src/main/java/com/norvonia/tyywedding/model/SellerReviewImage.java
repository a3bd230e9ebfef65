/*
 * Describes one image attached to a review through three text fields; SellerReview keeps a list of
 * these.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SellerReviewImage implements Serializable {
	private String faceimage; // 文件名
	private String filetype; // 文件类型
	/**
	 * Set separately from faceimage, so the two can differ or either can be null.
	 */
	private String fileurl;

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public String getFaceimage() {
		return faceimage;
	}

	public void setFaceimage(String faceimage) {
		this.faceimage = faceimage;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

}
