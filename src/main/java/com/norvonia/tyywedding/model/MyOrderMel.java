/*
 * Holds one order: id and sn, the company, two status strings, three amount strings and a list of
 * OrderListMel lines, all plain fields with accessors.
 */
package com.norvonia.tyywedding.model;

import java.util.List;

// 我的订单
public class MyOrderMel {
	private String id;
	private String sn;
	private String company;
	private String status;
	private String paymentStatus;
	/**
	 * amount, amountPaid and amountPayable are text set independently; nothing here checks that
	 * amountPaid plus amountPayable equals amount, so showing a balance means parsing and
	 * comparing them.
	 */
	private String amount;
	private String amountPaid;
	private String amountPayable;
	/**
	 * items is null until setItems runs, so check it before iterating.
	 */
	private List<OrderListMel> items;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmountPaid() {
		return amountPaid;
	}

	public void setAmountPaid(String amountPaid) {
		this.amountPaid = amountPaid;
	}

	public String getAmountPayable() {
		return amountPayable;
	}

	public void setAmountPayable(String amountPayable) {
		this.amountPayable = amountPayable;
	}

	public List<OrderListMel> getItems() {
		return items;
	}

	public void setItems(List<OrderListMel> items) {
		this.items = items;
	}
}
