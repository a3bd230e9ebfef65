/*
 * Holds one promoted product as plain fields: identifiers and names as strings, the owning company
 * and category by id, and two amounts, price and productPrice, as BigDecimal. Nothing is validated
 * or defaulted, so every field is null until set.
 */
package com.norvonia.tyywedding.entity;

import java.math.BigDecimal;

// 促销商品
public class LimitProduct {
	private String id;
	private String name;
	private String image;
	private String companyId;
	private String companyName;
	private String productCategoryId;
	/**
	 * BigDecimal equality includes scale, so 1.0 and 1.00 are not equal; compare these amounts
	 * with compareTo.
	 */
	private BigDecimal price;
	private BigDecimal productPrice;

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

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getProductCategoryId() {
		return productCategoryId;
	}

	public void setProductCategoryId(String productCategoryId) {
		this.productCategoryId = productCategoryId;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(BigDecimal productPrice) {
		this.productPrice = productPrice;
	}
}
