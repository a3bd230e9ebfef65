/*
 * Serializable product with id, name, image, price, marketPrice, hits and producategoryid strings,
 * each with a getter and setter.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 商家商品
@SuppressWarnings("serial")
public class SellerProductItem implements Serializable {
	private String id;
	private String name;
	private String image;
	private String price;
	/**
	 * price and marketPrice are set separately; a difference such as 100 minus 80 equals 20 must
	 * be computed by parsing both strings.
	 */
	private String marketPrice;
	private String hits;
	/**
	 * producategoryid is text, so comparing it with another id needs equals, not ==.
	 */
	private String producategoryid;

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

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getProducategoryid() {
		return producategoryid;
	}

	public void setProducategoryid(String producategoryid) {
		this.producategoryid = producategoryid;
	}
}
