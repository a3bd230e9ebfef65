/*
 * Holds a product's name, price and image as strings. price is text, so it can be shown as stored
 * but needs parsing before any arithmetic.
 */
package com.norvonia.tyywedding.model;

// 超值商品
public class ChaozhiMel {
	private String name;
	private String price;
	private String image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
