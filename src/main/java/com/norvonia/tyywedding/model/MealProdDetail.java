/*
 * Holds the full detail of one product. This covers the seller company's address, phone, name and
 * logo; the product's short and full names, type, prices, head picture, hit count and
 * introduction; purchase notes; review flags, a review count and a review list; and title,
 * picture, text and URL for sharing it. Prices, hit count and review count are kept as strings,
 * and three fields are lists of nested models for menu entries, images and reviews. Apart from
 * toString, which renders every field into one line, each method just reads or writes one field.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Changing the
 * fields breaks deserializing instances written before the change.
 */
@SuppressWarnings("serial")
public class MealProdDetail implements Serializable {

	private String companyaddress;
	private String companyid;
	private String companylogo;
	private String companyname;
	private String companyphone;
	private String id;
	/**
	 * Both ifcanreview and iscanreview are stored and printed independently; neither setter
	 * touches the other field.
	 */
	private String ifcanreview;
	private String isFavorite;
	private String iscanreview;//0可点评 1不可以点评
	private String notestobuy;//购买须知
	/**
	 * Serializing this object succeeds only if this list and its MenuCase elements are
	 * serializable at runtime, and the same holds for the image and review lists.
	 */
	private List<MenuCase> productMenulist;
	private String productfullname;
	
	private String productheadpic;
	/**
	 * Kept as a String here, so the count is whatever text was set and no numeric parsing happens
	 * in this class.
	 */
	private String producthit;
	private List<Productimagelist> productimagelist;
	private String productintroduction;
	/**
	 * Both prices are Strings, so any formatting such as decimal places is preserved exactly as
	 * set, and arithmetic needs parsing by the caller.
	 */
	private String productmarketprice;
	private String productname;
	private String productprice;
	private String producttypeid;
	private String producttypename;
	/**
	 * The getter returns this same list object, so changes made through it show up in this
	 * instance.
	 */
	private List<SellerReview> reviews;
	/**
	 * Not tied to reviews.size(). It holds whatever count was set, so it can differ from the
	 * number of reviews actually carried.
	 */
	private String reviewstotalcount;
	/**
	 * The four share fields are independent strings, and none is built from the product fields
	 * here.
	 */
	private String sharecontext;
	private String sharepic;
	private String sharetitle;
	private String shareurl;//婚礼详情链接
	
	public String getIscanreview() {
		return iscanreview;
	}

	public void setIscanreview(String iscanreview) {
		this.iscanreview = iscanreview;
	}

	public String getNotestobuy() {
		return notestobuy;
	}

	public void setNotestobuy(String notestobuy) {
		this.notestobuy = notestobuy;
	}

	public String getSharetitle() {
		return sharetitle;
	}
	
	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}
	
	public String getSharepic() {
		return sharepic;
	}
	
	public void setSharepic(String sharepic) {
		this.sharepic = sharepic;
	}
	
	public String getSharecontext() {
		return sharecontext;
	}

	public void setSharecontext(String sharecontext) {
		this.sharecontext = sharecontext;
	}

	public String getProductfullname() {
		return productfullname;
	}

	public void setProductfullname(String productfullname) {
		this.productfullname = productfullname;
	}

	public List<SellerReview> getReviews() {
		return reviews;
	}

	public void setReviews(List<SellerReview> reviews) {
		this.reviews = reviews;
	}

	public String getProducttypename() {
		return producttypename;
	}

	public void setProducttypename(String producttypename) {
		this.producttypename = producttypename;
	}

	public String getProducthit() {
		return producthit;
	}

	public void setProducthit(String producthit) {
		this.producthit = producthit;
	}

	public String getProductheadpic() {
		return productheadpic;
	}

	public void setProductheadpic(String productheadpic) {
		this.productheadpic = productheadpic;
	}

	public String getCompanyphone() {
		return companyphone;
	}

	public void setCompanyphone(String companyphone) {
		this.companyphone = companyphone;
	}

	public String getCompanyaddress() {
		return companyaddress;
	}

	public void setCompanyaddress(String companyaddress) {
		this.companyaddress = companyaddress;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getProductintroduction() {
		return productintroduction;
	}

	public void setProductintroduction(String productintroduction) {
		this.productintroduction = productintroduction;
	}

	public String getReviewstotalcount() {
		return reviewstotalcount;
	}

	public void setReviewstotalcount(String reviewstotalcount) {
		this.reviewstotalcount = reviewstotalcount;
	}

	public String getIfcanreview() {
		return ifcanreview;
	}

	public void setIfcanreview(String ifcanreview) {
		this.ifcanreview = ifcanreview;
	}

	public String getProducttypeid() {
		return producttypeid;
	}

	public void setProducttypeid(String producttypeid) {
		this.producttypeid = producttypeid;
	}

	public List<Productimagelist> getProductimagelist() {
		return productimagelist;
	}

	public void setProductimagelist(List<Productimagelist> productimagelist) {
		this.productimagelist = productimagelist;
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
	
	public String getShareurl() {
		return shareurl;
	}
	
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	
	public String getIsFavorite() {
		return isFavorite;
	}
	
	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public String getProductmarketprice() {
		return productmarketprice;
	}
	
	public void setProductmarketprice(String productmarketprice) {
		this.productmarketprice = productmarketprice;
	}
	
	public String getCompanylogo() {
		return companylogo;
	}
	
	public void setCompanylogo(String companylogo) {
		this.companylogo = companylogo;
	}
	
	public String getProductprice() {
		return productprice;
	}
	
	public void setProductprice(String productprice) {
		this.productprice = productprice;
	}
	
	public String getProductname() {
		return productname;
	}
	
	public void setProductname(String productname) {
		this.productname = productname;
	}

	public List<MenuCase> getProductMenulist() {
		return productMenulist;
	}

	public void setProductMenulist(List<MenuCase> productMenulist) {
		this.productMenulist = productMenulist;
	}

	/**
	 * Concatenates every field into one line, in an order that differs from the declaration order.
	 * Lists print through List.toString and so through each element's own toString, and null
	 * fields print as "null". Example: with only id set to "7", the output contains "id=7" and
	 * every other label reads null.
	 */
	@Override
	public String toString() {
		return "MealProdDetail [productfullname=" + productfullname
				+ ", reviews=" + reviews + ", productMenulist="
				+ productMenulist + ", producttypename=" + producttypename
				+ ", producthit=" + producthit + ", productheadpic="
				+ productheadpic + ", companyphone=" + companyphone
				+ ", companyaddress=" + companyaddress + ", companyname="
				+ companyname + ", productintroduction=" + productintroduction
				+ ", reviewstotalcount=" + reviewstotalcount
				+ ", ifcanreview=" + ifcanreview + ", notestobuy=" + notestobuy
				+ ", iscanreview=" + iscanreview + ", producttypeid=" + producttypeid
				+ ", productimagelist=" + productimagelist + ", id=" + id
				+ ", companyid=" + companyid + ", isFavorite=" + isFavorite
				+ ", productmarketprice=" + productmarketprice
				+ ", companylogo=" + companylogo + ", productprice="
				+ productprice + ", productname=" + productname
				+ ", sharetitle=" + sharetitle + ", sharepic=" + sharepic
				+ ", sharecontext=" + sharecontext + ", shareurl=" + shareurl
				+ "]";
	}

}
