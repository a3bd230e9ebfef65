/*
 * Describes one wedding venue record: its id, creation time, address text, service name, two
 * service phones, a description and a map position. All values pass straight through plain
 * accessors with no checks.
 */
package com.norvonia.tyywedding.model;

// 婚礼地址
public class WeddingAddress {

	/**
	 * Kept as a string, like createdt, so any id or time format passes through unchanged.
	 */
	private String id;				// 婚礼地址ID
	private String createdt;		// 婚礼地址被建立时间
	private String address;			// 婚礼地址
	private String servicephone2;	// 服务电话2
	private String description;		// 描述
	private String servicephone1;	// 服务电话1
	private String servicename;  	// 服务名称
	/**
	 * lng and lat are primitives, so a record whose position was never set reads 0.0 for both
	 * rather than null.
	 */
	private double lng;				// 婚礼地址经度
	private double lat;				// 婚礼地址纬度 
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getServicephone2() {
		return servicephone2;
	}
	public void setServicephone2(String servicephone2) {
		this.servicephone2 = servicephone2;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getServicephone1() {
		return servicephone1;
	}
	public void setServicephone1(String servicephone1) {
		this.servicephone1 = servicephone1;
	}
	public String getServicename() {
		return servicename;
	}
	public void setServicename(String servicename) {
		this.servicename = servicename;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
}
