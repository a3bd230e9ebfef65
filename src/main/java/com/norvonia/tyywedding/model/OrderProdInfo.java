/*
 * Serializable order line with name, image and type strings, a double price, an int quantity and a
 * double subtotal.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 订单商品
@SuppressWarnings("serial")
public class OrderProdInfo implements Serializable {
	private String name;
	private String image;
	private String type;
	private double price;
	private int quantity;
	/**
	 * subtotal is stored, not computed, so it can differ from price times quantity; for price 99.5
	 * and quantity 2 it reads 199.0 only if the setter was given that.
	 */
	private double subtotal;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(double subtotal) {
		this.subtotal = subtotal;
	}
}
