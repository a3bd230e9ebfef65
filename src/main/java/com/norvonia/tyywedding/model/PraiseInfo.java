/*
 * Holds one blog's praise state in plain fields: its id, a praised flag, a count and the list of
 * like items. Each field is read and written through a getter and setter that store and return
 * exactly what they are given, with no checks.
 */
package com.norvonia.tyywedding.model;

import java.util.List;

public class PraiseInfo {
	
	private String blogid;
	private String ispraised;
	private List<TopicLikeItem> likeItemsArray;
	/**
	 * The count is kept as text, so callers must parse it before doing arithmetic on it.
	 */
	private String praises_number;
	public String getBlogid() {
		return blogid;
	}
	public void setBlogid(String blogid) {
		this.blogid = blogid;
	}
	public String getIspraised() {
		return ispraised;
	}
	public void setIspraised(String ispraised) {
		this.ispraised = ispraised;
	}
	public List<TopicLikeItem> getLikeItemsArray() {
		return likeItemsArray;
	}
	public void setLikeItemsArray(List<TopicLikeItem> likeItemsArray) {
		this.likeItemsArray = likeItemsArray;
	}
	public String getPraises_number() {
		return praises_number;
	}
	public void setPraises_number(String praises_number) {
		this.praises_number = praises_number;
	}
	
	

}
