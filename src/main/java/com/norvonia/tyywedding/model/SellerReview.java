/*
 * Represents one review with author details, text, time and a list of attached SellerReviewImage
 * entries; SellerDetailInfo holds these in its reviews list. Being Serializable, it can be carried
 * inside a serialized SellerDetailInfo.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class SellerReview implements Serializable {
	private String memberid; // 创建人ID
	private String reviewcontent; // 评论内容
	/**
	 * The creation time is kept as text exactly as set, so ordering reviews by it depends on the
	 * string's format.
	 */
	private String reviewcreatedate; // 评论创建时间
	private String reviewid; // 评论ID
	private String memberlogo; // 会员logo
	private String membernikename; // 会员昵称
	private List<SellerReviewImage> reviewimages;

	public String getMembernikename() {
		return membernikename;
	}

	public void setMembernikename(String membernikename) {
		this.membernikename = membernikename;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getReviewcontent() {
		return reviewcontent;
	}

	public void setReviewcontent(String reviewcontent) {
		this.reviewcontent = reviewcontent;
	}

	public String getReviewcreatedate() {
		return reviewcreatedate;
	}

	public void setReviewcreatedate(String reviewcreatedate) {
		this.reviewcreatedate = reviewcreatedate;
	}

	public String getReviewid() {
		return reviewid;
	}

	public void setReviewid(String reviewid) {
		this.reviewid = reviewid;
	}

	public String getMemberlogo() {
		return memberlogo;
	}

	public void setMemberlogo(String memberlogo) {
		this.memberlogo = memberlogo;
	}

	public List<SellerReviewImage> getReviewimages() {
		return reviewimages;
	}

	public void setReviewimages(List<SellerReviewImage> reviewimages) {
		this.reviewimages = reviewimages;
	}

	/**
	 * Prints every field in declaration order, with reviewimages rendered through the list's
	 * toString; SellerDetailInfo's toString relies on this when it prints its reviews.
	 */
	@Override
	public String toString() {
		return "SellerReview [memberid=" + memberid + ", reviewcontent="
				+ reviewcontent + ", reviewcreatedate=" + reviewcreatedate
				+ ", reviewid=" + reviewid + ", memberlogo=" + memberlogo
				+ ", membernikename=" + membernikename + ", reviewimages="
				+ reviewimages + "]";
	}

	
}
