/*
 * Holds one search hit: cid, cname, cimage, cshortinformation and search_address strings plus
 * latitude and longitude doubles.
 */
package com.norvonia.tyywedding.model;

// 搜索结果：商家
public class SearchCompanyItem {
	private String cid;
	private String cname;
	private String cimage;
	private String cshortinformation;
	private String search_address;
	/**
	 * The coordinates are primitives that default to 0.0, so a hit with no location set reports
	 * 0.0, 0.0 rather than null; callers cannot tell that from a real point at those values
	 * without another check.
	 */
	private double latitude;
	private double longitude;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCimage() {
		return cimage;
	}

	public void setCimage(String cimage) {
		this.cimage = cimage;
	}

	public String getCshortinformation() {
		return cshortinformation;
	}

	public void setCshortinformation(String cshortinformation) {
		this.cshortinformation = cshortinformation;
	}

	public String getSearch_address() {
		return search_address;
	}

	public void setSearch_address(String search_address) {
		this.search_address = search_address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
