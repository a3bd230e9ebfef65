/*
 * Holds one limited-time promotion as a plain mutable bean: price bounds, quantity bounds, a
 * free-shipping flag, gift items, the products it covers and a begin/end pair of long values. The
 * full constructor and the setters only store what they are given, with no checks, so nothing here
 * keeps minimum below maximum or begin before end; callers must enforce that. toString renders all
 * twelve fields for logging, printing the contents of the gift array rather than its identity.
 */
package com.norvonia.tyywedding.entity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * 促销活动
 * 
 * 
 */
public class LimitPromotion {
	/**
	 * Upper price bound; null until set, and never compared with minimumPrice in this class.
	 */
	private BigDecimal maximumPrice;
	private boolean isFreeShipping;
	private String id;
	private String title;
	private BigDecimal minimumPrice;
	/**
	 * Stored by reference, so later changes to the caller's array show through getGiftItems and
	 * toString.
	 */
	private String[] giftItems;
	private int minimumQuantity;
	private String introduction;
	private int maximumQuantity;
	/**
	 * Also kept by reference; adding to or removing from the caller's list changes this
	 * promotion's products.
	 */
	private List<LimitProduct> products;
	/**
	 * Begin and end are raw long values whose unit this class does not fix; both are 0 after the
	 * no-argument constructor.
	 */
	private long beginDate;
	private long endDate;

	/**
	 * Leaves every field at its Java default (null, false or 0) so it can be filled later through
	 * the setters.
	 */
	public LimitPromotion() {
		super();
	}

	/**
	 * Arguments follow the field declaration order, and each is assigned as is, nulls included.
	 */
	public LimitPromotion(BigDecimal maximumPrice, boolean isFreeShipping,
			String id, String title, BigDecimal minimumPrice,
			String[] giftItems, int minimumQuantity, String introduction,
			int maximumQuantity, List<LimitProduct> products, long beginDate,
			long endDate) {
		super();
		this.maximumPrice = maximumPrice;
		this.isFreeShipping = isFreeShipping;
		this.id = id;
		this.title = title;
		this.minimumPrice = minimumPrice;
		this.giftItems = giftItems;
		this.minimumQuantity = minimumQuantity;
		this.introduction = introduction;
		this.maximumQuantity = maximumQuantity;
		this.products = products;
		this.beginDate = beginDate;
		this.endDate = endDate;
	}

	public BigDecimal getMaximumPrice() {
		return maximumPrice;
	}

	public void setMaximumPrice(BigDecimal maximumPrice) {
		this.maximumPrice = maximumPrice;
	}

	public boolean isFreeShipping() {
		return isFreeShipping;
	}

	public void setFreeShipping(boolean isFreeShipping) {
		this.isFreeShipping = isFreeShipping;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public BigDecimal getMinimumPrice() {
		return minimumPrice;
	}

	public void setMinimumPrice(BigDecimal minimumPrice) {
		this.minimumPrice = minimumPrice;
	}

	public String[] getGiftItems() {
		return giftItems;
	}

	public void setGiftItems(String[] giftItems) {
		this.giftItems = giftItems;
	}

	public int getMinimumQuantity() {
		return minimumQuantity;
	}

	public void setMinimumQuantity(int minimumQuantity) {
		this.minimumQuantity = minimumQuantity;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getMaximumQuantity() {
		return maximumQuantity;
	}

	public void setMaximumQuantity(int maximumQuantity) {
		this.maximumQuantity = maximumQuantity;
	}

	public List<LimitProduct> getProducts() {
		return products;
	}

	public void setProducts(List<LimitProduct> products) {
		this.products = products;
	}

	public long getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the gift item contents, or the text null when the array is null;
		// the product list uses its own toString.
		return "LimitPromotion [maximumPrice=" + maximumPrice
				+ ", isFreeShipping=" + isFreeShipping + ", id=" + id
				+ ", title=" + title + ", minimumPrice=" + minimumPrice
				+ ", giftItems=" + Arrays.toString(giftItems)
				+ ", minimumQuantity=" + minimumQuantity + ", introduction="
				+ introduction + ", maximumQuantity=" + maximumQuantity
				+ ", products=" + products + ", beginDate=" + beginDate
				+ ", endDate=" + endDate + "]";
	}

}
