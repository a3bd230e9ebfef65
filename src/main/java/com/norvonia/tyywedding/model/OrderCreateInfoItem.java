/*
 * Plain id and type strings; nothing here restricts type to 0 or 1, so callers must send a valid
 * value.
 */
package com.norvonia.tyywedding.model;

// 提交订单项：type 0 全款，1 定金
public class OrderCreateInfoItem {
	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
