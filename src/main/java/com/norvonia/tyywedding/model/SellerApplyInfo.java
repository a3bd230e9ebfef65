/*
 * Holds one application record: id, companyname, comanylogo, categroy, modifydt, sp_result and
 * status, all strings with plain accessors.
 */
package com.norvonia.tyywedding.model;

// 商家入驻申请
public class SellerApplyInfo {
	private String id;
	private String companyname;
	/**
	 * comanylogo and categroy are spelled this way in both field and accessor names, so renaming a
	 * field also renames its getter and setter.
	 */
	private String comanylogo;
	private String categroy;
	private String modifydt;
	/**
	 * sp_result and status are independent strings; nothing here links them or limits their
	 * values.
	 */
	private String sp_result;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getComanylogo() {
		return comanylogo;
	}

	public void setComanylogo(String comanylogo) {
		this.comanylogo = comanylogo;
	}

	public String getCategroy() {
		return categroy;
	}

	public void setCategroy(String categroy) {
		this.categroy = categroy;
	}

	public String getModifydt() {
		return modifydt;
	}

	public void setModifydt(String modifydt) {
		this.modifydt = modifydt;
	}

	public String getSp_result() {
		return sp_result;
	}

	public void setSp_result(String sp_result) {
		this.sp_result = sp_result;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
