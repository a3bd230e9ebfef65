/*
 * Gathers everything shown for one seller into a single Serializable object: scalar details kept
 * as strings, plus lists of timeline topics, reviews, hall products, menu cases, products, video
 * cases and cart entries. It can be filled in one call through the positional constructor, or
 * field by field after the no-argument constructor. Nothing in the class checks or links the
 * values, so totals such as productstotal are never derived from the size of any list. Every list
 * is stored and returned by reference, so changes made through a getter's result show up in this
 * object.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;
import java.util.List;

/**
 * The serial warning is silenced and no serialVersionUID is declared, so the runtime computes one
 * from the class shape; adding or removing a field makes older serialized copies fail to read.
 */
@SuppressWarnings("serial")
public class SellerDetailInfo implements Serializable{
    private String memberid; //创建人ID
    /**
     * Its accessors are named getsDTimeLineCellModel and setsDTimeLineCellModel, with a lowercase
     * s after get and set.
     */
    private List<Topic> sDTimeLineCellModel;// 商家消息集合
    private String companyphone;// 联系电话
    /**
     * Coordinates are held as text; parse them to numbers before any distance or map math, and
     * expect null when they are unset.
     */
    private String lng;//经度
    private String logobackgrouppic;
    private String type;//公司类型
    /**
     * Separate from iscanreview below; the two are set and read independently and nothing keeps
     * them equal.
     */
    private String ifcanreview;   //是否可以评论
    private String id;//id
    private String description;//简介
    private String name;//商家名称
    private String lat;//纬度
    private String logo;//商家LOGO
    private List<SellerReview> reviews;//评论集合
    /**
     * Held separately from menucases; nothing ties this value to that list's size.
     */
    private String menutotal;//套系
    private String companycategory;//商家类型ID
    private String favorite;//收藏的总数
    private String companyscore;//评分
    /**
     * This count is supplied on its own and is independent of reviews.size().
     */
    private String reviewstotalcount;//评论的总数
    private String categoryid;
    private String address;//商家地址
    private String is_focus;//是否已关注
    private String companycategoryname;//商家经营项目
    /**
     * Uses SellerDetailProduct, a different element type from the products list, so the two lists
     * are not interchangeable.
     */
    private List<SellerDetailProduct> producthalllist;
    private String videostotal;
    private String categoryname;
    private List<MenuCase> menucases;
    private String companblogtotal;// 动态的总数
    private String halltotal;// 爆款的总数
    private String productstotal;// 商品的总数
    private List<SellerProductItem> products;// 商家商品集合
    private List<SellerVedioCase> videocases;
    private List<ProductCar> productcars;// 此商家的商品购物车
    private String shareurl;//分享所需URL
	private String sharetitle;//分享所需标题
	private String sharepic;//分享所需图片路径
	private String sharecontext;//分享所需简介文字
	/**
	 * These two fields are set by the full constructor and by their setters, but toString leaves
	 * them out.
	 */
	private String giftExplain;
	private String freeExplain;
	/**
	 * Kept apart from ifcanreview; the full constructor takes both as distinct arguments, with
	 * ifcanreview seventh and iscanreview last.
	 */
	private String iscanreview;
	
	
    
    /**
     * Leaves every field null, so callers must fill fields through setters, and getters return
     * null for anything not set.
     */
    public SellerDetailInfo() {
		super();
	}
    
	/**
	 * Assigns all 39 fields one to one, in declaration order. Most parameters are String, so
	 * swapping two of them still compiles and silently stores values in the wrong fields; for
	 * example, exchanging the companyphone and lng arguments raises no error. Lists are kept as
	 * passed, not copied, and null arguments are stored as null.
	 */
	public SellerDetailInfo(String memberid,
			List<Topic> sDTimeLineCellModel, String companyphone, String lng,
			String logobackgrouppic, String type,String ifcanreview, String id, String description,
			String name, String lat, String logo,
			List<SellerReview> reviews, String menutotal, String companycategory,
			String favorite, String companyscore, String reviewstotalcount,
			String categoryid, String address, String is_focus,
			String companycategoryname,
			List<SellerDetailProduct> producthalllist,
			String videostotal, String categoryname, List<MenuCase> menucases, 
			String companblogtotal, String halltotal, String productstotal,
			List<SellerProductItem> products, List<SellerVedioCase> videocases,
			List<ProductCar> productcars,String shareurl,
			String sharetitle,String sharepic,String sharecontext,String giftExplain,String freeExplain,String iscanreview) {
		super();
		this.memberid = memberid;
		this.sDTimeLineCellModel = sDTimeLineCellModel;
		this.companyphone = companyphone;
		this.lng = lng;
		this.logobackgrouppic = logobackgrouppic;
		this.type = type;
		this.ifcanreview = ifcanreview;
		this.id = id;
		this.description = description;
		this.name = name;
		this.lat = lat;
		this.logo = logo;
		this.reviews = reviews;
		this.menutotal = menutotal;
		this.companycategory = companycategory;
		this.favorite = favorite;
		this.companyscore = companyscore;
		this.reviewstotalcount = reviewstotalcount;
		this.categoryid = categoryid;
		this.address = address;
		this.is_focus = is_focus;
		this.companycategoryname = companycategoryname;
		this.producthalllist = producthalllist;
		this.videostotal = videostotal;
		this.categoryname = categoryname;
		this.menucases = menucases;
		this.companblogtotal = companblogtotal;
		this.halltotal = halltotal;
		this.productstotal = productstotal;
		this.products = products;
		this.videocases = videocases;
		this.productcars = productcars;
		this.shareurl=shareurl;
		this.sharetitle = sharetitle;
		this.sharepic = sharepic;
		this.sharecontext = sharecontext;
		this.giftExplain = giftExplain;
		this.freeExplain = freeExplain;
		this.iscanreview = iscanreview;
	}
    
	
	
	public String getIscanreview() {
		return iscanreview;
	}

	public void setIscanreview(String iscanreview) {
		this.iscanreview = iscanreview;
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

	public List<ProductCar> getProductcars() {
		return productcars;
	}

	public void setProductcars(List<ProductCar> productcars) {
		this.productcars = productcars;
	}

	public List<SellerVedioCase> getVideocases() {
		return videocases;
	}

	public void setVideocases(List<SellerVedioCase> videocases) {
		this.videocases = videocases;
	}

	public List<SellerProductItem> getProducts() {
		return products;
	}

	/**
	 * Stores the caller's list without copying, so later edits made by the caller show through
	 * getProducts.
	 */
	public void setProducts(List<SellerProductItem> products) {
		this.products = products;
	}

	public String getProductstotal() {
		return productstotal;
	}

	public void setProductstotal(String productstotal) {
		this.productstotal = productstotal;
	}

	public String getHalltotal() {
		return halltotal;
	}

	public void setHalltotal(String halltotal) {
		this.halltotal = halltotal;
	}

	public String getCompanblogtotal() {
		return companblogtotal;
	}

	public void setCompanblogtotal(String companblogtotal) {
		this.companblogtotal = companblogtotal;
	}

	public List<Topic> getsDTimeLineCellModel() {
		return sDTimeLineCellModel;
	}
    
    public String getGiftExplain() {
		return giftExplain;
	}

	public void setGiftExplain(String giftExplain) {
		this.giftExplain = giftExplain;
	}

	public String getFreeExplain() {
		return freeExplain;
	}

	public void setFreeExplain(String freeExplain) {
		this.freeExplain = freeExplain;
	}

	public void setsDTimeLineCellModel(List<Topic> sDTimeLineCellModel) {
		this.sDTimeLineCellModel = sDTimeLineCellModel;
	}

	public String getCompanyphone() {
		return companyphone;
	}

	public void setCompanyphone(String companyphone) {
		this.companyphone = companyphone;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLogobackgrouppic() {
		return logobackgrouppic;
	}

	public void setLogobackgrouppic(String logobackgrouppic) {
		this.logobackgrouppic = logobackgrouppic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIfcanreview() {
		return ifcanreview;
	}

	/**
	 * Changes only ifcanreview; code reading getIscanreview still sees its own separate value.
	 */
	public void setIfcanreview(String ifcanreview) {
		this.ifcanreview = ifcanreview;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List<SellerReview> getReviews() {
		return reviews;
	}

	public void setReviews(List<SellerReview> reviews) {
		this.reviews = reviews;
	}

	public String getMenutotal() {
		return menutotal;
	}

	public void setMenutotal(String menutotal) {
		this.menutotal = menutotal;
	}

	public String getCompanycategory() {
		return companycategory;
	}

	public void setCompanycategory(String companycategory) {
		this.companycategory = companycategory;
	}

	/**
	 * Returns the count as text; parse it, and guard against null, before adding to it.
	 */
	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getCompanyscore() {
		return companyscore;
	}

	public void setCompanyscore(String companyscore) {
		this.companyscore = companyscore;
	}

	public String getReviewstotalcount() {
		return reviewstotalcount;
	}

	public void setReviewstotalcount(String reviewstotalcount) {
		this.reviewstotalcount = reviewstotalcount;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_focus() {
		return is_focus;
	}

	public void setIs_focus(String is_focus) {
		this.is_focus = is_focus;
	}

	public String getCompanycategoryname() {
		return companycategoryname;
	}

	public void setCompanycategoryname(String companycategoryname) {
		this.companycategoryname = companycategoryname;
	}

	public List<SellerDetailProduct> getProducthalllist() {
		return producthalllist;
	}

	public void setProducthalllist(List<SellerDetailProduct> producthalllist) {
		this.producthalllist = producthalllist;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public List<MenuCase> getMenucases() {
		return menucases;
	}

	public void setMenucases(List<MenuCase> menucases) {
		this.menucases = menucases;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getVideostotal() {
		return videostotal;
	}

	public void setVideostotal(String videostotal) {
		this.videostotal = videostotal;
	}

	/**
	 * Concatenates the fields in declaration order, except giftExplain and freeExplain. Each list
	 * is rendered through its own toString, so reviews print each SellerReview's fields, and null
	 * fields print as null.
	 */
	@Override
	public String toString() {
		return "SellerDetailInfo [memberid=" + memberid
				+ ", sDTimeLineCellModel=" + sDTimeLineCellModel
				+ ", companyphone=" + companyphone + ", lng=" + lng
				+ ", logobackgrouppic=" + logobackgrouppic + ", type=" + type
				+ ", ifcanreview=" + ifcanreview + ", id=" + id
				+ ", description=" + description + ", name=" + name + ", lat="
				+ lat + ", logo=" + logo + ", reviews=" + reviews
				+ ", menutotal=" + menutotal + ", companycategory="
				+ companycategory + ", favorite=" + favorite
				+ ", companyscore=" + companyscore + ", reviewstotalcount="
				+ reviewstotalcount + ", categoryid=" + categoryid
				+ ", address=" + address + ", is_focus=" + is_focus
				+ ", companycategoryname=" + companycategoryname
				+ ", producthalllist=" + producthalllist + ", videostotal="
				+ videostotal + ", categoryname=" + categoryname
				+ ", menucases=" + menucases + ", companblogtotal="
				+ companblogtotal + ", halltotal=" + halltotal
				+ ", productstotal=" + productstotal + ", products=" + products
				+ ", videocases=" + videocases + ", productcars=" + productcars
				+ ", shareurl=" + shareurl
				+ ", sharetitle=" + sharetitle + ", sharepic=" + sharepic
				+ ", sharecontext=" + sharecontext + ", iscanreview=" + iscanreview + "]";
	}

    
}
