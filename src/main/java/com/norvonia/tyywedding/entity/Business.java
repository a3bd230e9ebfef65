/*
 * Holds one merchant record as six nullable strings with plain getters and setters; nothing is
 * checked or defaulted. It is Serializable, so a whole record can travel between screens in an
 * Intent extra or Bundle, and every field is a String, which serializes as well.
 */
package com.norvonia.tyywedding.entity;

import java.io.Serializable;

// 商家活动
@SuppressWarnings("serial")
public class Business implements Serializable {
	private String id;
	private String name;
	private String description;
	private String phone;
	private String logo;
	private String address;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
