/*
 * Represents one entry of a seller listing. It pairs the company's name, logo, subtitle, position,
 * distance and level with one product's id, name, picture, category, tags, hit count, price and
 * market price, plus two follow-state strings. Every accessor reads or writes one field, except
 * getDisplayCompanyname, which derives a shortened name from companyname. Underscore names such as
 * company_level give JavaBeans properties spelled with the same underscores.
 */
package com.norvonia.tyywedding.model;

public class HomeHotSeller {
	private String companyname;
	private String id;
	private String companyid;
	private String companylogo;
	private String company_position;
	private String company_distiance;
	private String prodcutpic;
	/**
	 * Primitive ints, so an unset hit count or company level reads as 0, not null, unlike the
	 * String fields.
	 */
	private int producthits;
	private int company_level;
	private String producategoryname;
	private String producategoryid;
	private String companysubtitle;
	/**
	 * Both prices are doubles that read as 0.0 when never set.
	 */
	private double prodcutprice;
	private String prodcutname;
	private double prodcutmaketprice;
	private String tags;
	/**
	 * is_focus and focus_status are separate strings with their own setters, and neither is
	 * derived from the other here.
	 */
	private String is_focus;
	private String productid;
	
	private String focus_status;

	public String getFocus_status() {
		return focus_status;
	}

	public void setFocus_status(String focus_status) {
		this.focus_status = focus_status;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getIs_focus() {
		return is_focus;
	}

	public void setIs_focus(String is_focus) {
		this.is_focus = is_focus;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCompany_position() {
		return company_position;
	}

	public void setCompany_position(String company_position) {
		this.company_position = company_position;
	}

	public double getProdcutprice() {
		return prodcutprice;
	}

	public void setProdcutprice(double prodcutprice) {
		this.prodcutprice = prodcutprice;
	}

	public String getProdcutname() {
		return prodcutname;
	}

	public void setProdcutname(String prodcutname) {
		this.prodcutname = prodcutname;
	}

	public double getProdcutmaketprice() {
		return prodcutmaketprice;
	}

	public void setProdcutmaketprice(double prodcutmaketprice) {
		this.prodcutmaketprice = prodcutmaketprice;
	}

	public String getCompanyname() {
		return companyname;
	}

	/**
	 * Returns companyname cut to its first 14 chars, or the whole name when it has 14 or fewer,
	 * and returns an empty string instead of null. Example: a 20-char name yields chars 0 to 13,
	 * and a null name yields "". It only reads the field, so getCompanyname still returns the full
	 * value.
	 */
	public String getDisplayCompanyname(){
		if(companyname != null){
			return companyname.length()<=14? companyname : companyname.substring(0, 14);
		}
		return "";
	}
	
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getProducthits() {
		return producthits;
	}

	public void setProducthits(int producthits) {
		this.producthits = producthits;
	}

	public String getProdcutpic() {
		return prodcutpic;
	}

	public void setProdcutpic(String prodcutpic) {
		this.prodcutpic = prodcutpic;
	}

	public String getCompany_distiance() {
		return company_distiance;
	}

	public void setCompany_distiance(String company_distiance) {
		this.company_distiance = company_distiance;
	}

	public String getCompanylogo() {
		return companylogo;
	}

	public void setCompanylogo(String companylogo) {
		this.companylogo = companylogo;
	}

	public int getCompany_level() {
		return company_level;
	}

	public void setCompany_level(int company_level) {
		this.company_level = company_level;
	}

	public String getProducategoryname() {
		return producategoryname;
	}

	public void setProducategoryname(String producategoryname) {
		this.producategoryname = producategoryname;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getProducategoryid() {
		return producategoryid;
	}

	public void setProducategoryid(String producategoryid) {
		this.producategoryid = producategoryid;
	}

	public String getCompanysubtitle() {
		return companysubtitle;
	}

	public void setCompanysubtitle(String companysubtitle) {
		this.companysubtitle = companysubtitle;
	}
	
	

}
