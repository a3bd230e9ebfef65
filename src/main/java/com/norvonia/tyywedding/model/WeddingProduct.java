/*
 * Describes one product listing together with its seller: the product id, name, picture, category,
 * prices and hit count, and the seller's id, member id, name, logo, score, level and position.
 * Only plain accessors are present, so any formatting or comparison happens in callers.
 */
package com.norvonia.tyywedding.model;

// 婚礼商品
public class WeddingProduct {	
	private String id;							// 商品ID
	/**
	 * Both prices are primitive doubles, so a price that was never set reads 0.0 and cannot be
	 * told apart from a zero price.
	 */
	private double prodcutprice;				// 商品价格
	private String prodcutpic;					// 商品图片地址
	private String companyid;					// 商家ID
	private String focus_status;				// 商品是否被关注
	private String prodcutname;					// 商品名称
	/**
	 * The hit count is a string, unlike the int score and level, so it needs parsing before
	 * arithmetic.
	 */
	private String producthits;					// 商品点击次数
	private String memberid;					// 商家会员ID
	private double prodcutmaketprice;			// 商品原价
	private String companyname;					// 商家的名称
	private String companylogo;					// 商家的头像
	private String producategoryname;			// 商品的种类
	/**
	 * companscore and company_level are ints that read 0 when never set.
	 */
	private int companscore;					// 商家的评分
	private int company_level;					// 商家的等级
	/**
	 * The seller's position is one string rather than separate longitude and latitude values, and
	 * this class does not split it.
	 */
	private String company_position;            // 商家的坐标
	/**
	 * Accessor names keep the field spellings, including prodcut and companscore, so renaming a
	 * field means renaming its getter and setter too.
	 */
	public String getProducthits() {
		return producthits;
	}
	public void setProducthits(String producthits) {
		this.producthits = producthits;
	}
	public String getCompany_position() {
		return company_position;
	}
	public void setCompany_position(String company_position) {
		this.company_position = company_position;
	}
	public int getCompanscore() {
		return companscore;
	}
	public void setCompanscore(int companscore) {
		this.companscore = companscore;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public double getProdcutprice() {
		return prodcutprice;
	}
	public void setProdcutprice(double prodcutprice) {
		this.prodcutprice = prodcutprice;
	}
	public String getProdcutpic() {
		return prodcutpic;
	}
	public void setProdcutpic(String prodcutpic) {
		this.prodcutpic = prodcutpic;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getFocus_status() {
		return focus_status;
	}
	public void setFocus_status(String focus_status) {
		this.focus_status = focus_status;
	}
	public String getProdcutname() {
		return prodcutname;
	}
	public void setProdcutname(String prodcutname) {
		this.prodcutname = prodcutname;
	}
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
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
	public int getCompany_level() {
		return company_level;
	}
	public void setCompany_level(int company_level) {
		this.company_level = company_level;
	}
}
