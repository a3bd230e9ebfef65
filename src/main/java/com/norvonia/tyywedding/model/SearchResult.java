/*
 * Bundles search hits into four independent lists, each set and read as a whole with no copying.
 */
package com.norvonia.tyywedding.model;

import java.util.List;

public class SearchResult {
	private List<SearchCompanyItem> companys;
	/**
	 * goods and products share the element type SearchProductItem but are separate fields, so
	 * filling one leaves the other untouched.
	 */
	private List<SearchProductItem> goods;
	private List<SearchProductItem> products;
	private List<SearchBlogItem> blogs;

	public List<SearchCompanyItem> getCompanys() {
		return companys;
	}

	public void setCompanys(List<SearchCompanyItem> companys) {
		this.companys = companys;
	}

	public List<SearchProductItem> getGoods() {
		return goods;
	}

	public void setGoods(List<SearchProductItem> goods) {
		this.goods = goods;
	}

	public List<SearchProductItem> getProducts() {
		return products;
	}

	public void setProducts(List<SearchProductItem> products) {
		this.products = products;
	}

	public List<SearchBlogItem> getBlogs() {
		return blogs;
	}

	public void setBlogs(List<SearchBlogItem> blogs) {
		this.blogs = blogs;
	}

}
