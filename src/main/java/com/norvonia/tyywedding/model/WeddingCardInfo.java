/*
 * Holds the text shown on a wedding invitation: the couple's names, the greeting, the wedding date
 * and lunar date, the address and coordinates. Every field is a string passed through plain
 * accessors.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 婚礼请柬信息
public class WeddingCardInfo implements Serializable {	
	private String id;		        // 婚礼请柬ID
	private String chinadate;		// 农历日期
	private String address;			// 婚礼地址
	/**
	 * weddingdate and chinadate are separate strings, and nothing here keeps them in step.
	 */
	private String weddingdate;		// 婚礼日期
	private String welecome;		// 婚礼致辞
	private String gentleman;		// 婚礼新郎名字
	private String lady;			// 婚礼新娘名字	
	/**
	 * Coordinates are strings here, unlike the double lng and lat in WeddingAddress, so they must
	 * be parsed before any numeric use.
	 */
	private String lng;				// 婚礼经度
	private String lat;				// 婚礼纬度
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * The field and its accessors keep the spelling welecome.
	 */
	public String getWelecome() {
		return welecome;
	}
	public void setWelecome(String welecome) {
		this.welecome = welecome;
	}
	public String getLady() {
		return lady;
	}
	public void setLady(String lady) {
		this.lady = lady;
	}
	public String getChinadate() {
		return chinadate;
	}
	public void setChinadate(String chinadate) {
		this.chinadate = chinadate;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getWeddingdate() {
		return weddingdate;
	}
	public void setWeddingdate(String weddingdate) {
		this.weddingdate = weddingdate;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getGentleman() {
		return gentleman;
	}
	public void setGentleman(String gentleman) {
		this.gentleman = gentleman;
	}	
}
