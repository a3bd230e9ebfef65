/*
 * Plain data holder for one custom-order entry (我的订制): ids for the entry and a company, company
 * name and logo, a product category, content, and the intend-prefixed fields including a
 * latitude/longitude pair. All thirteen fields are Strings with matching getters and setters and
 * no validation, so dates, phone numbers and coordinates arrive and leave as raw text. toString
 * lists every field in declaration order for logging.
 */
package com.norvonia.tyywedding.model;

/**
 * 我的订制
 * 
 * 
 */
public class Bespoke {

	private String id;//作品Id
	/**
	 * Creation time as text; no format is imposed here.
	 */
	private String createdt;
	private String productcategory;//品类
	private String companyname;
	private String companylogo;
	private String companyid;
	private String content;
	/**
	 * Kept as text; parsing and any format checks are left to the caller.
	 */
	private String intenddate;
	private String intendeaddress;
	private String intendeduername;
	/**
	 * Phone value as a String, so leading zeros and symbols are kept as given.
	 */
	private String intendedutel;
	/**
	 * Latitude and longitude stay Strings; callers must parse them before using them as numbers,
	 * and a null or non-numeric value is not caught here.
	 */
	private String intendelat;
	private String intendelng;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatedt() {
		return createdt;
	}

	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}

	public String getProductcategory() {
		return productcategory;
	}

	public void setProductcategory(String productcategory) {
		this.productcategory = productcategory;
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

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIntenddate() {
		return intenddate;
	}

	public void setIntenddate(String intenddate) {
		this.intenddate = intenddate;
	}

	public String getIntendeaddress() {
		return intendeaddress;
	}

	public void setIntendeaddress(String intendeaddress) {
		this.intendeaddress = intendeaddress;
	}

	public String getIntendeduername() {
		return intendeduername;
	}

	public void setIntendeduername(String intendeduername) {
		this.intendeduername = intendeduername;
	}

	public String getIntendedutel() {
		return intendedutel;
	}

	public void setIntendedutel(String intendedutel) {
		this.intendedutel = intendedutel;
	}

	public String getIntendelat() {
		return intendelat;
	}

	public void setIntendelat(String intendelat) {
		this.intendelat = intendelat;
	}

	public String getIntendelng() {
		return intendelng;
	}

	public void setIntendelng(String intendelng) {
		this.intendelng = intendelng;
	}

	@Override
	public String toString() {
		// Null fields print as the text null, so this also works on partly filled records.
		return "Bespoke [id=" + id + ", createdt=" + createdt
				+ ", productcategory=" + productcategory + ", companyname="
				+ companyname + ", companylogo=" + companylogo + ", companyid="
				+ companyid + ", content=" + content + ", intenddate="
				+ intenddate + ", intendeaddress=" + intendeaddress
				+ ", intendeduername=" + intendeduername + ", intendedutel="
				+ intendedutel + ", intendelat=" + intendelat + ", intendelng="
				+ intendelng + "]";
	}

}
