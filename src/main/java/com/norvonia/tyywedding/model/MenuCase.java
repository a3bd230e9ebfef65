/*
 * Serializable menu set with id, name, price and showprice strings and a list of MenuCaseItem
 * entries from the adapter package.
 */
package com.norvonia.tyywedding.model;

import com.norvonia.tyywedding.adapter.MenuCaseItem;
import java.io.Serializable;
import java.util.List;

// 菜单套系
@SuppressWarnings("serial")
public class MenuCase implements Serializable {
	private String id;
	private String name;
	/**
	 * price and showprice are set separately; nothing here derives one from the other.
	 */
	private String price;
	private String showprice;
	/**
	 * Serializing a MenuCase also serializes this list, so it and its MenuCaseItem entries must be
	 * serializable or writing fails with NotSerializableException.
	 */
	private List<MenuCaseItem> menuitem;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShowprice() {
		return showprice;
	}

	public void setShowprice(String showprice) {
		this.showprice = showprice;
	}

	public List<MenuCaseItem> getMenuitem() {
		return menuitem;
	}

	public void setMenuitem(List<MenuCaseItem> menuitem) {
		this.menuitem = menuitem;
	}
}
