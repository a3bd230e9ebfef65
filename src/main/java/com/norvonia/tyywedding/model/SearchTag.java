/*
 * Holds tagname and ishot strings; ishot stays text, so the hot check is a string comparison
 * against 0.
 */
package com.norvonia.tyywedding.model;

// 搜索标签，ishot 为 0 时是热门
public class SearchTag {
	private String tagname;
	private String ishot;

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}
}
