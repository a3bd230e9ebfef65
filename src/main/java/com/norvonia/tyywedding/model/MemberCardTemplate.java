/*
 * Wraps a single list of CardTemplate objects; the list is null until setList runs.
 */
package com.norvonia.tyywedding.model;

import java.util.List;

// 请帖模板列表
public class MemberCardTemplate {
	private List<CardTemplate> list;

	public List<CardTemplate> getList() {
		return list;
	}

	public void setList(List<CardTemplate> list) {
		this.list = list;
	}
}
