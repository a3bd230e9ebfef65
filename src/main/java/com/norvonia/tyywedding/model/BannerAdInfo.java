/*
 * Serializable data holder for one banner advertisement entry, with plain getters and setters and
 * no logic. Every field is a String, including the type codes and the show-title flag, so callers
 * compare text values rather than numbers or booleans.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

/**
 * 广告栏Model
 * 
 * 
 */
public class BannerAdInfo implements Serializable {

	private String id;
	private String gotype;//1作品Model   2商品Model  3  通用自定义Model
	private String content;
	private String positontype;//幻灯独家品类类型1幻灯 2独家 3幻灯品类
	private String title;
	private String img;
	/**
	 * Read together with gotype; this class keeps the two values apart and never checks them
	 * against each other.
	 */
	private String goid;
	/**
	 * Flag kept as text; its values are not interpreted here.
	 */
	private String isshowtitle;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPositontype() {
		return positontype;
	}

	public void setPositontype(String positontype) {
		this.positontype = positontype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGotype() {
		return gotype;
	}

	public void setGotype(String gotype) {
		this.gotype = gotype;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIsshowtitle() {
		return isshowtitle;
	}

	public void setIsshowtitle(String isshowtitle) {
		this.isshowtitle = isshowtitle;
	}

	public String getGoid() {
		return goid;
	}

	public void setGoid(String goid) {
		this.goid = goid;
	}
}
