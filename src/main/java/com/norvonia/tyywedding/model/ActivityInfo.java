/*
 * Holds one activity article as eight strings behind plain getters and setters. It is
 * Serializable, so it can be passed whole between screens in an Intent extra. Nothing is parsed or
 * checked: showcreatedt stays text, and every field is null until set.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 活动文章
@SuppressWarnings("serial")
public class ActivityInfo implements Serializable {
	private String id;
	private String title;
	private String image;
	private String seoKeywords;
	private String showcreatedt;
	private String content;
	private String author;
	/**
	 * is_focus is a String, not a boolean, so any test of it must compare text, and null matches
	 * neither value.
	 */
	private String is_focus;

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

	public String getShowcreatedt() {
		return showcreatedt;
	}

	public void setShowcreatedt(String showcreatedt) {
		this.showcreatedt = showcreatedt;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getIs_focus() {
		return is_focus;
	}

	public void setIs_focus(String is_focus) {
		this.is_focus = is_focus;
	}
}
