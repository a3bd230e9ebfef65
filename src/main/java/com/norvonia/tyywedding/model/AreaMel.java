/*
 * Holds an id, a name and a list of Company records. getAreas returns the stored list itself, so
 * changes made through it alter this object. The list is null until set.
 */
package com.norvonia.tyywedding.model;

import java.util.ArrayList;

// 省/市
public class AreaMel {
	private String id;
	private String name;
	private ArrayList<Company> areas;	// 下属区县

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

	public ArrayList<Company> getAreas() {
		return areas;
	}

	public void setAreas(ArrayList<Company> areas) {
		this.areas = areas;
	}
}
