/*
 * Holds one community post's details and derives, from its mixed media list, the image URLs alone
 * plus a map from each image's index in the media list to its index in the image-only list.
 * getImageFileList clears and refills the URL list and writes into the map on each call, so
 * getImgPosMap returns an empty map until getImageFileList has run. The remaining members are
 * plain accessors.
 */
package com.norvonia.tyywedding.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区详情Model
 * 
 * 
 */
public class BlogDetail {

	private String id;
	private String memberid;
	private String membername;
	private String address;
	private String memberlogo;
	private String createdt;
	private String content;
	/**
	 * Separate from videoNamesArray; getImageFileList does not read it.
	 */
	private List<BlogImageItem> blogimages;
	private List<TopicVedioItem> videoNamesArray;
	/**
	 * Keys are indexes into videoNamesArray and values are indexes into imageFileList;
	 * getImageFileList writes entries and this class never removes any.
	 */
	private Map<Integer, Integer> imgPosMap = new HashMap<Integer, Integer>();
	/**
	 * One list instance reused across calls, so a reference returned earlier changes on the next
	 * call.
	 */
	private List<String> imageFileList = new ArrayList<String>();
	private String ispraise;//是否赞过
	private String commentCount;//评论总数
	private String praiseid;//赞过人的id
	private String weddingdate;//婚期
	private String praises_number;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Map<Integer, Integer> getImgPosMap() {
		return imgPosMap;
	}

	public List<String> getImageFileList() {

		// Cleared first so repeated calls do not append the same URLs again.
		imageFileList.clear();
		int imgPos = 0;
		// videoNamesArray must be set and each item's file type non-null, since both are
		// dereferenced without checks.
		for (int i = 0; i < videoNamesArray.size(); i++) {
			TopicVedioItem vedioItem = videoNamesArray.get(i);
			// Only entries whose type is exactly img count; for types [img, video, img] the URLs
			// of items 0 and 2 are returned and the map gets 0→0 and 2→1.
			if (vedioItem.getFiletype().equals("img")) {
				imageFileList.add(vedioItem.getFileurl());

				imgPosMap.put(i, imgPos);
				imgPos++;
			}
		}
		return imageFileList;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getIspraise() {
		return ispraise;
	}

	public void setIspraise(String ispraise) {
		this.ispraise = ispraise;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getPraiseid() {
		return praiseid;
	}

	public void setPraiseid(String praiseid) {
		this.praiseid = praiseid;
	}

	public String getWeddingdate() {
		return weddingdate;
	}

	public void setWeddingdate(String weddingdate) {
		this.weddingdate = weddingdate;
	}

	public String getMemberlogo() {
		return memberlogo;
	}

	public void setMemberlogo(String memberlogo) {
		this.memberlogo = memberlogo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<BlogImageItem> getBlogimages() {
		return blogimages;
	}

	public void setBlogimages(List<BlogImageItem> blogimages) {
		this.blogimages = blogimages;
	}

	public String getCreatedt() {
		return createdt;
	}

	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}

	public String getMembername() {
		return membername;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	public List<TopicVedioItem> getVideoNamesArray() {
		return videoNamesArray;
	}

	public void setVideoNamesArray(List<TopicVedioItem> videoNamesArray) {
		this.videoNamesArray = videoNamesArray;
	}

	public String getPraises_number() {
		return praises_number;
	}

	public void setPraises_number(String praises_number) {
		this.praises_number = praises_number;
	}

}
