/*
 * Holds one record with an id and three export fields, all strings with plain accessors.
 */
package com.norvonia.tyywedding.model;

// 提现记录，字段同提交提现时的参数
public class OutAccountInfo {
	private String id;
	private String export_account;	// 提现账户
	/**
	 * export_count is text, so a total over records needs parsing each value; unset fields are
	 * null.
	 */
	private String export_count;	// 提现金额
	private String exporttype;	// 提现方式

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExport_account() {
		return export_account;
	}

	public void setExport_account(String export_account) {
		this.export_account = export_account;
	}

	public String getExport_count() {
		return export_count;
	}

	public void setExport_count(String export_count) {
		this.export_count = export_count;
	}

	public String getExporttype() {
		return exporttype;
	}

	public void setExporttype(String exporttype) {
		this.exporttype = exporttype;
	}
}
