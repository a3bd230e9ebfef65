/*
 * Holds one cart line: id, name, image, companyname, preference and quantity as strings, and price
 * as a double. It is Serializable for passing between screens. quantity is text, so any arithmetic
 * with price needs it parsed first, and a null or non-numeric value makes Integer.parseInt throw.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 购物车商品
@SuppressWarnings("serial")
public class CartItemInfo implements Serializable {
	private String id;
	private String name;
	private String image;
	private String companyname;
	private String preference;
	private String quantity;
	/**
	 * A primitive double, so an unset price reads as 0.0 rather than null.
	 */
	private double price;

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

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getPreference() {
		return preference;
	}

	public void setPreference(String preference) {
		this.preference = preference;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
