/*
 * Holds an article's id, title, subname and pic_url as strings. ZZHDAction extends it unchanged,
 * and ZiZhuAcitivityAdapter shows pic_url as the row picture with title and subname as its two
 * texts.
 */
package com.norvonia.tyywedding.model;

// 活动文章
public class Article {
	private String id;
	private String title;
	private String subname;
	private String pic_url;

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

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
