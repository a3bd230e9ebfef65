/*
 * Holds one product listing together with its seller's summary in flat text fields, each reachable
 * through a plain getter and setter with no validation. Prices, hit counts, score, level and
 * distance are all strings, so any sorting or arithmetic must parse them first, and unset fields
 * read as null. Unlike the Serializable seller models nearby, this class does not implement
 * Serializable.
 */
package com.norvonia.tyywedding.model;

public class SellerInfo {
    private String companscore; // 商家评分
    private String company_position; // 商家地址
    /**
     * Stored as given, with no currency or decimal format enforced. Comparing prices as strings
     * orders them by characters, so "100" sorts before "20".
     */
    private String prodcutprice; // 商品价格
    private String prodcutname; // 商品名称
    private String memberid; // 创建人ID
    private String prodcutmaketprice; // 市场价格
    private String companyname; // 商家名称
    /**
     * This id belongs to the product; the seller's own id is the separate companyid field, so the
     * two must not be swapped.
     */
    private String id; // 商品id
    private String producthits; // 商品点击数
    private String companyid; // 商家ID
    private String prodcutpic; // 商品图片
    private String focus_status; // 关注状态
    /**
     * Plain text as supplied; nothing in this class computes or refreshes it.
     */
    private String company_distiance; // 商家距离
    private String companylogo; // 商家logo
    private String company_level; // 商家等级
    private String producategoryname;// 商品类型
	
	public String getCompanscore() {
		return companscore;
	}
	public void setCompanscore(String companscore) {
		this.companscore = companscore;
	}
	public String getCompany_position() {
		return company_position;
	}
	public void setCompany_position(String company_position) {
		this.company_position = company_position;
	}
	public String getProdcutprice() {
		return prodcutprice;
	}
	public void setProdcutprice(String prodcutprice) {
		this.prodcutprice = prodcutprice;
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
	public String getProdcutmaketprice() {
		return prodcutmaketprice;
	}
	public void setProdcutmaketprice(String prodcutmaketprice) {
		this.prodcutmaketprice = prodcutmaketprice;
	}
	public String getCompanyname() {
		return companyname;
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
	public String getProducthits() {
		return producthits;
	}
	public void setProducthits(String producthits) {
		this.producthits = producthits;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getProdcutpic() {
		return prodcutpic;
	}
	public void setProdcutpic(String prodcutpic) {
		this.prodcutpic = prodcutpic;
	}
	/**
	 * Returns the stored text unchanged; callers must compare it themselves.
	 */
	public String getFocus_status() {
		return focus_status;
	}
	public void setFocus_status(String focus_status) {
		this.focus_status = focus_status;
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
	public String getCompany_level() {
		return company_level;
	}
	public void setCompany_level(String company_level) {
		this.company_level = company_level;
	}
	public String getProducategoryname() {
		return producategoryname;
	}
	public void setProducategoryname(String producategoryname) {
		this.producategoryname = producategoryname;
	}
    
    
}
