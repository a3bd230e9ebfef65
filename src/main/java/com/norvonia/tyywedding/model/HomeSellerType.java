/*
 * Holds an id, name and ico_url string with plain accessors; renaming ico_url would also rename
 * getIco_url and setIco_url, which callers use.
 */
package com.norvonia.tyywedding.model;

// 首页商家分类
public class HomeSellerType {
	private String id;
	private String name;
	private String ico_url;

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

	public String getIco_url() {
		return ico_url;
	}

	public void setIco_url(String ico_url) {
		this.ico_url = ico_url;
	}
}
