/*
 * Serializable bundle for order confirmation: a token, balance text, the item lines as
 * OrderItemInfo and the receiver addresses as ReceiverItemInfo.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;
import java.util.List;

// 确认订单信息
@SuppressWarnings("serial")
public class OrderListInfo implements Serializable {
	private String token;
	private String balance;
	private List<OrderItemInfo> items;
	/**
	 * Both lists are serialized with this object, and their element types are Serializable so that
	 * works; either list is null until set.
	 */
	private List<ReceiverItemInfo> receivers;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public List<OrderItemInfo> getItems() {
		return items;
	}

	public void setItems(List<OrderItemInfo> items) {
		this.items = items;
	}

	public List<ReceiverItemInfo> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<ReceiverItemInfo> receivers) {
		this.receivers = receivers;
	}
}
