/*
 * Holds the list of CartItemInfo entries; the getter returns the stored list itself, which is null
 * until set.
 */
package com.norvonia.tyywedding.model;

import java.util.List;

// 购物车
public class CartInfo {
	private List<CartItemInfo> items;

	public List<CartItemInfo> getItems() {
		return items;
	}

	public void setItems(List<CartItemInfo> items) {
		this.items = items;
	}
}
