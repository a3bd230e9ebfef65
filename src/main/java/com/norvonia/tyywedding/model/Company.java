/*
 * Serializable id and name pair with plain accessors; because it is Serializable, an instance can
 * be put into an Intent or Bundle as an extra.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 区县
@SuppressWarnings("serial")
public class Company implements Serializable {
	private String id;
	private String name;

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
}
