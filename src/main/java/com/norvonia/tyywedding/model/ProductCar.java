/*
 * Serializable product with id, name, image, price and hits strings and plain accessors, with no
 * computed values.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 婚车
@SuppressWarnings("serial")
public class ProductCar implements Serializable {
	private String id;
	private String name;
	private String image;
	private String price;
	/**
	 * hits is text, so sorting by it needs numeric parsing; compared as strings, 9 sorts after 10.
	 */
	private String hits;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}
}
