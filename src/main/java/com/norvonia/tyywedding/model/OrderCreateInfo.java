/*
 * Gathers the inputs for creating an order: a receiver id, a use-balance flag and a cart token as
 * strings, plus a list of line items. No value is checked.
 */
package com.norvonia.tyywedding.model;

import java.util.List;

public class OrderCreateInfo {
	private String receiverId;
	private String useBalance;
	private String carToken;
	/**
	 * Stored as given, and getItems returns the same list object, so changes through it affect
	 * this instance.
	 */
	private List<OrderCreateInfoItem> items;
	
	public String getReceiverId() {
		return receiverId;
	}
	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
	public String getUseBalance() {
		return useBalance;
	}
	public void setUseBalance(String useBalance) {
		this.useBalance = useBalance;
	}
	public String getCarToken() {
		return carToken;
	}
	public void setCarToken(String carToken) {
		this.carToken = carToken;
	}
	public List<OrderCreateInfoItem> getItems() {
		return items;
	}
	public void setItems(List<OrderCreateInfoItem> items) {
		this.items = items;
	}
}
