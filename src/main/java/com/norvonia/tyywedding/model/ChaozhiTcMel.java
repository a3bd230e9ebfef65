/*
 * Plain holder for one package offer, with fields read and written only through matching getter
 * and setter pairs; it has no logic, validation or shared state, so every field stays null until
 * its setter runs.
 */
package com.norvonia.tyywedding.model;

// 超值套餐
public class ChaozhiTcMel {
	private String id;
	private String name;
	/**
	 * All three prices are kept as the text that was set, so any comparison or difference between
	 * price, originalprice and sparePrice needs parsing first.
	 */
	private String price;
	private String originalprice;
	private String sparePrice;
	private String type;
	private String pic;
	private String companyName;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalprice() {
		return originalprice;
	}

	public void setOriginalprice(String originalprice) {
		this.originalprice = originalprice;
	}

	public String getSparePrice() {
		return sparePrice;
	}

	public void setSparePrice(String sparePrice) {
		this.sparePrice = sparePrice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
