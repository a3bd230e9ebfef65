/*
 * Plain holder for one hotel listing's name, image, prices, capacity, type and area, all stored as
 * strings and exposed through getter and setter pairs with no checks.
 */
package com.norvonia.tyywedding.model;

// 酒店
public class HotelMel {
	private String name;
	private String image;
	/**
	 * price and pricerange are separate strings; nothing here relates them, so a range is never
	 * derived from price and both must be set independently.
	 */
	private String price;
	private String pricerange;
	private String capacity;
	private String type;
	private String area;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPricerange() {
		return pricerange;
	}

	public void setPricerange(String pricerange) {
		this.pricerange = pricerange;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
