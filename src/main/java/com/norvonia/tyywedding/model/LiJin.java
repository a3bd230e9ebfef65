/*
 * Groups a list of LiJinItem entries with total and totalmoney strings; nothing here recomputes
 * the totals from the list, so they can disagree when only one side is set.
 */
package com.norvonia.tyywedding.model;

import java.util.List;

// 礼金簿
public class LiJin {
	private String total;
	private String totalmoney;
	private List<LiJinItem> list;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	public List<LiJinItem> getList() {
		return list;
	}

	public void setList(List<LiJinItem> list) {
		this.list = list;
	}
}
