/*
 * Holds one cart line's name, image, company, price, quantity and serviceDate strings with plain
 * accessors and no logic.
 */
package com.norvonia.tyywedding.model;

// 购物车商品
public class ShopCarMel {
	private String name;
	private String image;
	private String company;
	private String price;
	/**
	 * price, quantity and serviceDate are text, so a line total such as 2 times 50 giving 100, or
	 * any date check, needs parsing first.
	 */
	private String quantity;
	private String serviceDate;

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

	public String getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}
}
