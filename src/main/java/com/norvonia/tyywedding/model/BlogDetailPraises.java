/*
 * Plain data holder pairing a member id with a member logo, one per member who praised a post.
 */
package com.norvonia.tyywedding.model;

/**
 * 赞过的人
 * 
 * 
 */
public class BlogDetailPraises {

	private String memberid;
	private String memberlogo;

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getMemberlogo() {
		return memberlogo;
	}

	public void setMemberlogo(String memberlogo) {
		this.memberlogo = memberlogo;
	}

}
