/*
 * Holds id, title, subtile and image strings plus int views and todayreplay counts, with plain
 * accessors.
 */
package com.norvonia.tyywedding.model;

// 话题分类
public class TopSubjectBlog {
	private String id;
	private String title;
	private String subtile;
	private String image;
	/**
	 * Both counts are int primitives, unlike TopBlog's string views, so they default to 0 when
	 * unset and must be converted when copied between the two.
	 */
	private int views;
	private int todayreplay;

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

	public String getSubtile() {
		return subtile;
	}

	public void setSubtile(String subtile) {
		this.subtile = subtile;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getTodayreplay() {
		return todayreplay;
	}

	public void setTodayreplay(int todayreplay) {
		this.todayreplay = todayreplay;
	}
}
