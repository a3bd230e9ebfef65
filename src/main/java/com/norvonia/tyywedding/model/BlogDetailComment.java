/*
 * Holds one comment as five strings: the member's membername and membernameshow, memberlogo,
 * createDate and content. There is no logic; createDate stays text and is never parsed here, and
 * each field is null until set.
 */
package com.norvonia.tyywedding.model;

// 动态评论
public class BlogDetailComment {
	private String membername;
	/**
	 * Kept apart from membername; this class never derives one from the other.
	 */
	private String membernameshow;
	private String memberlogo;
	private String createDate;
	private String content;

	public String getMembername() {
		return membername;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	public String getMembernameshow() {
		return membernameshow;
	}

	public void setMembernameshow(String membernameshow) {
		this.membernameshow = membernameshow;
	}

	public String getMemberlogo() {
		return memberlogo;
	}

	public void setMemberlogo(String memberlogo) {
		this.memberlogo = memberlogo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
