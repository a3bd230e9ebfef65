/*
 * Holds a list of option strings; the getter returns the stored list itself.
 */
package com.norvonia.tyywedding.model;

import java.util.List;

// 婚车筛选项
public class CarOption {
	private List<String> options;

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}
}
