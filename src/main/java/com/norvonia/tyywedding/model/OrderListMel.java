/*
 * Holds one product line of an order, all as strings: identity and display fields, price and
 * quantity, a supportEarnest flag and three payable amounts.
 */
package com.norvonia.tyywedding.model;

// 订单商品
public class OrderListMel {
	private String id;
	private String name;
	private String image;
	private String company;
	/**
	 * price and quantity are text, so a line total such as 2 at 100 giving 200 must be computed by
	 * parsing both; nothing here does it.
	 */
	private String price;
	private String quantity;
	/**
	 * supportEarnest is a string here while OrderItemInfo holds it as a boolean, so moving data
	 * between the two needs a conversion.
	 */
	private String supportEarnest;
	/**
	 * The three payable amounts are set independently and never derived from price or quantity
	 * here.
	 */
	private String earnestPayable;
	private String amountPayable;
	private String preferencePayable;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getSupportEarnest() {
		return supportEarnest;
	}

	public void setSupportEarnest(String supportEarnest) {
		this.supportEarnest = supportEarnest;
	}

	public String getEarnestPayable() {
		return earnestPayable;
	}

	public void setEarnestPayable(String earnestPayable) {
		this.earnestPayable = earnestPayable;
	}

	public String getAmountPayable() {
		return amountPayable;
	}

	public void setAmountPayable(String amountPayable) {
		this.amountPayable = amountPayable;
	}

	public String getPreferencePayable() {
		return preferencePayable;
	}

	public void setPreferencePayable(String preferencePayable) {
		this.preferencePayable = preferencePayable;
	}
}
