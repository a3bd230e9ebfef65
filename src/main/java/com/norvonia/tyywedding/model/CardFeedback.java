/*
 * Holds total as a string beside the list of items; nothing ties total to the list's size.
 */
package com.norvonia.tyywedding.model;

import java.util.List;

// 请帖回复
public class CardFeedback {
	private String total;
	private List<CardFeedbackItem> list;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<CardFeedbackItem> getList() {
		return list;
	}

	public void setList(List<CardFeedbackItem> list) {
		this.list = list;
	}
}
