/*
 * Plain data holder for one product entry in a category listing, carrying the product id and name,
 * a memo, the owning company's id, name and logo, and the category's id and name. It has only
 * accessors and a toString for logging.
 */
package com.norvonia.tyywedding.model;

/**
 * 商品详情 子项Model
 * 
 * 
 */
public class CategoryHotSeller {

	private String id;// 商品id
	private String companyid;
	/**
	 * The accessors follow this spelling (getProdcutname), so any code or bean mapping that refers
	 * to this property must use the same spelling.
	 */
	private String prodcutname;
	private String memo;
	private String companyname;
	private String companylogo;
	private String producategoryid;//品类ID
	private String producategoryname;//品类名称

	public String getProducategoryid() {
		return producategoryid;
	}

	public void setProducategoryid(String producategoryid) {
		this.producategoryid = producategoryid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getProdcutname() {
		return prodcutname;
	}

	public void setProdcutname(String prodcutname) {
		this.prodcutname = prodcutname;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompanylogo() {
		return companylogo;
	}

	public void setCompanylogo(String companylogo) {
		this.companylogo = companylogo;
	}

	public String getProducategoryname() {
		return producategoryname;
	}

	public void setProducategoryname(String producategoryname) {
		this.producategoryname = producategoryname;
	}

	@Override
	public String toString() {
		// The order differs from the declaration order: producategoryid prints last, after
		// producategoryname, and null fields print as the text null.
		return "CategoryHotSeller [id=" + id + ", companyid=" + companyid
				+ ", prodcutname=" + prodcutname + ", memo=" + memo
				+ ", companyname=" + companyname + ", companylogo="
				+ companylogo + ", producategoryname=" + producategoryname
				+ ", producategoryid=" + producategoryid
				+ "]";
	}


}
