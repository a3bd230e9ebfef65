/*
 * Holds one notice as six strings behind getters and setters, with no logic and every field null
 * until set. It is Serializable, so a notice can travel whole in an Intent extra. createdate stays
 * text and is never parsed here, so its format is whatever was stored.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 活动公告
@SuppressWarnings("serial")
public class ActNotice implements Serializable {
	private String id;
	private String title;
	private String image;
	private String seoKeywords;
	private String createdate;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSeoKeywords() {
		return seoKeywords;
	}

	public void setSeoKeywords(String seoKeywords) {
		this.seoKeywords = seoKeywords;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
