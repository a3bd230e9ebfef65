/*
 * Holds a case's title and image as two strings, both null until set.
 */
package com.norvonia.tyywedding.model;

// 案例
public class AnLiMel {
	private String title;
	private String image;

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
}
