/*
 * Carries one comment on a topic: the topic id, the comment text, and the ids and names of a first
 * and a second user. Each value is a plain string passed through its accessors unchanged. The
 * class is serializable, so it can be serialized along with a Topic that holds it in its comment
 * list.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 话题评论信息
public class TopicCommentItem implements Serializable {
	
	private String blogid;			 // 话题ID
	public String getBlogid() {
		return blogid;
	}
	public void setBlogid(String blogid) {
		this.blogid = blogid;
	}
	// 评论信息
	private String commentString;	
	public String getCommentString() {
		return commentString;
	}
	public void setCommentString(String commentString) {
		this.commentString = commentString;
	}	
	
	// 第一个用户名	
	private String firstUserName;
	public String getFirstUserName() {
		return firstUserName;
	}
	public void setFirstUserName(String firstUserName) {
		this.firstUserName = firstUserName;
	}	
	
	// 第一个用户Id
	private String firstUserId;

	public String getFirstUserId() {
		return firstUserId;
	}	
	public void setFirstUserId(String firstUserId) {
		this.firstUserId = firstUserId;
	}
	
	// 第二个用户名	
	private String secondUserName;
	public String getSecondUserName() {
		return secondUserName;
	}
	public void setSecondUserName(String secondUserName) {
		this.secondUserName = secondUserName;
	}
	
	// 第二个用户Id
	private String secondUserId;

	public String getSecondUserId() {
		return secondUserId;
	}
	public void setSecondUserId(String secondUserId) {
		this.secondUserId = secondUserId;
	}
}
