/*
 * Holds one wedding invitation card record: owner and template ids, the plan name, share text and
 * links, image and page addresses, and two markers kept as strings. It is serializable, and every
 * field is a plain string passed through its accessors unchanged.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 婚礼请柬
public class WeddingCard implements Serializable {
	
	private String memberid;		   // 婚礼请柬的用户ID
	private String name;		  	   // 婚礼请柬的套餐名称
	private String sharecontent;	   // 婚礼请柬的分享内容
	private String sharepic;		   // 婚礼请柬的分享图片地址
	private String cardtemplateid;	   // 婚礼请柬的模板ID 	
	
	/**
	 * isexample and ishavecarduser are strings, so callers must compare them as text; this class
	 * never interprets them.
	 */
	private String isexample;		   // 是否为示例	
	/**
	 * templateurl, exampleurl, cardurl and shareurl are separate addresses; setting one never
	 * fills another.
	 */
	private String templateurl;		   // 婚礼请柬的模板地址	
	private String id; 				   // 婚礼请柬的记录ID
	private String ishavecarduser;	   // 判断是否有用户请柬
	private String image;              // 婚礼请柬的图片地址
	/**
	 * sharetitle, sharecontent, sharepic and shareurl together make up what is shared, and each is
	 * set on its own.
	 */
	private String sharetitle;		   // 婚礼请柬的分享标题
	private String exampleurl;		   // 婚礼请柬的示例链接地址
	private String cardurl;	           // 婚礼请柬的地址	
	private String shareurl;		   // 婚礼请柬的分享地址
	

	/**
	 * Accessor names follow the field spellings exactly, though in a different order from the
	 * fields.
	 */
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	public String getCardurl() {
		return cardurl;
	}
	public void setCardurl(String cardurl) {
		this.cardurl = cardurl;
	}
	public String getIsexample() {
		return isexample;
	}
	public void setIsexample(String isexample) {
		this.isexample = isexample;
	}
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getSharecontent() {
		return sharecontent;
	}
	public void setSharecontent(String sharecontent) {
		this.sharecontent = sharecontent;
	}
	public String getIshavecarduser() {
		return ishavecarduser;
	}
	public void setIshavecarduser(String ishavecarduser) {
		this.ishavecarduser = ishavecarduser;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getExampleurl() {
		return exampleurl;
	}
	public void setExampleurl(String exampleurl) {
		this.exampleurl = exampleurl;
	}
	public String getCardtemplateid() {
		return cardtemplateid;
	}
	public void setCardtemplateid(String cardtemplateid) {
		this.cardtemplateid = cardtemplateid;
	}
	public String getTemplateurl() {
		return templateurl;
	}
	public void setTemplateurl(String templateurl) {
		this.templateurl = templateurl;
	}
	public String getSharetitle() {
		return sharetitle;
	}
	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}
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
	public String getSharepic() {
		return sharepic;
	}
	public void setSharepic(String sharepic) {
		this.sharepic = sharepic;
	}
}
