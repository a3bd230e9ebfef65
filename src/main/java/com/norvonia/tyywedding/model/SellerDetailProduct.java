/*
 * Serializable record with id, name and image strings plus itemarea, itemcount and itemupright
 * strings, all stored as given.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 宴会厅
@SuppressWarnings("serial")
public class SellerDetailProduct implements Serializable {
	private String id;
	private String name;
	private String image;
	private String itemarea;
	/**
	 * itemcount and itemarea are text, so filtering by size, such as at least 20, needs parsing;
	 * compared as strings, 9 is greater than 20.
	 */
	private String itemcount;
	private String itemupright;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getItemarea() {
		return itemarea;
	}

	public void setItemarea(String itemarea) {
		this.itemarea = itemarea;
	}

	public String getItemcount() {
		return itemcount;
	}

	public void setItemcount(String itemcount) {
		this.itemcount = itemcount;
	}

	public String getItemupright() {
		return itemupright;
	}

	public void setItemupright(String itemupright) {
		this.itemupright = itemupright;
	}
}
