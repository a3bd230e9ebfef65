/*
 * Holds one search hit with bid, btitle, bimage and bshortinformation strings; each getter returns
 * what its setter stored, or null if never set.
 */
package com.norvonia.tyywedding.model;

// 搜索结果：动态
public class SearchBlogItem {
	private String bid;
	private String btitle;
	private String bimage;
	/**
	 * bshortinformation is stored as given; no trimming or truncation happens here.
	 */
	private String bshortinformation;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBtitle() {
		return btitle;
	}

	public void setBtitle(String btitle) {
		this.btitle = btitle;
	}

	public String getBimage() {
		return bimage;
	}

	public void setBimage(String bimage) {
		this.bimage = bimage;
	}

	public String getBshortinformation() {
		return bshortinformation;
	}

	public void setBshortinformation(String bshortinformation) {
		this.bshortinformation = bshortinformation;
	}
}
