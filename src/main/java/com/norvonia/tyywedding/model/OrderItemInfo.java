/*
 * Serializable line of an order being confirmed: text fields for id, name, image, company and
 * quantity, plus money values as doubles and a deposit support flag.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 确认订单商品
@SuppressWarnings("serial")
public class OrderItemInfo implements Serializable {
	private String id;
	private String name;
	private String image;
	private String company;
	private String quantity;
	/**
	 * Money here is double, unlike the string amounts elsewhere, so unset values read 0.0 and sums
	 * can carry binary rounding, for example 0.1 plus 0.2 gives 0.30000000000000004.
	 */
	private double totalmoney;
	private double preference;
	private double earnest;
	/**
	 * supportEarnest defaults to false, so a line whose setter never ran reads as not supporting a
	 * deposit.
	 */
	private boolean supportEarnest;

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

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public double getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(double totalmoney) {
		this.totalmoney = totalmoney;
	}

	public double getPreference() {
		return preference;
	}

	public void setPreference(double preference) {
		this.preference = preference;
	}

	public double getEarnest() {
		return earnest;
	}

	public void setEarnest(double earnest) {
		this.earnest = earnest;
	}

	public boolean getSupportEarnest() {
		return supportEarnest;
	}

	public void setSupportEarnest(boolean supportEarnest) {
		this.supportEarnest = supportEarnest;
	}
}
