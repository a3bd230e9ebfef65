/*
 * Serializable receiver record: id, consignee, phone, address and zipcode strings plus two default
 * flags.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 收货人
@SuppressWarnings("serial")
public class ReceiverItemInfo implements Serializable {
	private String id;
	private String consignee;
	private String phone;
	private String address;
	private String zipcode;
	/**
	 * isDefault and isdefault are separate fields with separate accessors, isDefault() and
	 * isIsdefault(); both start false and setting one leaves the other unchanged, so code must
	 * read the same flag it writes.
	 */
	private boolean isDefault;	// 是否默认
	private boolean isdefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isIsdefault() {
		return isdefault;
	}

	public void setIsdefault(boolean isdefault) {
		this.isdefault = isdefault;
	}
}
