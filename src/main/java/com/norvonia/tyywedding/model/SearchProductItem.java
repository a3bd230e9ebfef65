/*
 * Holds one search hit with pid, pname, pimage and pshortinformation strings; each getter returns
 * what its setter stored, or null if never set.
 */
package com.norvonia.tyywedding.model;

// 搜索结果：商品
public class SearchProductItem {
	private String pid;
	private String pname;
	private String pimage;
	/**
	 * pshortinformation is stored as given; no trimming or truncation happens here.
	 */
	private String pshortinformation;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPimage() {
		return pimage;
	}

	public void setPimage(String pimage) {
		this.pimage = pimage;
	}

	public String getPshortinformation() {
		return pshortinformation;
	}

	public void setPshortinformation(String pshortinformation) {
		this.pshortinformation = pshortinformation;
	}
}
