/*
 * Serializable album post: id, content, createdt and faceimage text, two count strings, an
 * ispraise string and a list of AlbumImage entries.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;
import java.util.List;

// 个人相册
@SuppressWarnings("serial")
public class PersonalAlbum implements Serializable {
	private String id;
	private String content;
	private String createdt;
	private String faceimage;
	/**
	 * The counts are text, so raising one after a like, for example from 5 to 6, means parsing,
	 * adding and setting the string back.
	 */
	private String praises_number;
	private String commentCount;
	/**
	 * ispraise is a string, so callers compare its text; nothing here defines which value means
	 * praised.
	 */
	private String ispraise;
	/**
	 * The images list is serialized with the post, so AlbumImage entries must be serializable.
	 */
	private List<AlbumImage> images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedt() {
		return createdt;
	}

	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}

	public String getFaceimage() {
		return faceimage;
	}

	public void setFaceimage(String faceimage) {
		this.faceimage = faceimage;
	}

	public String getPraises_number() {
		return praises_number;
	}

	public void setPraises_number(String praises_number) {
		this.praises_number = praises_number;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getIspraise() {
		return ispraise;
	}

	public void setIspraise(String ispraise) {
		this.ispraise = ispraise;
	}

	public List<AlbumImage> getImages() {
		return images;
	}

	public void setImages(List<AlbumImage> images) {
		this.images = images;
	}
}
