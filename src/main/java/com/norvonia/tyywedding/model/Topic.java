/*
 * Holds one community topic post with its author, text, media, comments and likes, and builds an
 * image-only view of its media. getImageFileList walks videoNamesArray, keeps the URLs of items
 * whose filetype is "img", and records in imgPosMap where each of those media indexes lands in the
 * image list. getImgPosMap returns that map, so it is filled only after getImageFileList has run.
 * The other members are plain accessors and a toString, and the yes/no states are kept as strings.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 社区话题
public class Topic implements Serializable {	
	/**
	 * Only read and written through its accessors and printed by toString; getImageFileList builds
	 * its list from videoNamesArray, not from this array.
	 */
	private String[] picNamesArray;			// 话题相关图片
	/**
	 * Maps an index in videoNamesArray to that item's index in imageFileList; filled by
	 * getImageFileList and handed out as is by getImgPosMap.
	 */
	private Map<Integer,Integer> imgPosMap = new HashMap<Integer,Integer>();
	/**
	 * Reused on every getImageFileList call, so a caller holding the returned list sees it cleared
	 * and rebuilt on the next call.
	 */
	private List<String> imageFileList = new ArrayList<String>();
	
	// 获取图片集合中对应与图片位置(忽略视频)的所有图片地址集合
	public List<String> getImageFileList() {
		// Clearing first keeps repeated calls from appending the same URLs twice.
		imageFileList.clear();
		// Counts images only, so its value is each image's position in imageFileList.
		int imgPos = 0;
		// Requires videoNamesArray to be set first, and each item needs a non-null filetype for
		// the equals test below.
		for(int i = 0; i < videoNamesArray.size(); i++) {
			TopicVedioItem vedioItem = videoNamesArray.get(i);
			if(vedioItem.getFiletype().equals("img")) {				
				imageFileList.add(vedioItem.getFileurl());				
				// Example: items [video, img, img] give two URLs in imageFileList and imgPosMap
				// {1=0, 2=1}; the video at index 0 gets no entry.
				imgPosMap.put(i,imgPos++);
			}
		}
		return imageFileList;
	}
	/**
	 * Returns the map itself, not a copy, and it has entries only once getImageFileList has been
	 * called.
	 */
	public Map<Integer,Integer> getImgPosMap() {
		return imgPosMap;
	}
	
	
	private String isOpening;			  	// 是否完全显示全文
	
	private String id;						// 话题ID
	/**
	 * Mixed list of image and non-image items; getImageFileList reads each item's filetype and
	 * fileurl.
	 */
	private List<TopicVedioItem> videoNamesArray;	// 话题相关视频图片	
	private String createdt;				// 话题产生时间	
	private List<TopicCommentItem> commentItemsArray;// 话题评论
	private List<TopicLikeItem> likeItemsArray;		// 话题喜欢列表
	private String name;				// 用户名
	private String msgContent;				// 话题内容
	
	private String iconName;				// 用户头像地址
	
	private String memberid;				// 会员ID(话题创建者)
	private String is_focus;				// 是否关注
	private String address;					// 所在地理位置
	private String liked;					// 是否喜欢
	
	private String ispraise;				// 是否点赞
	private String praiseid;				// 点赞记录ID
	 
	
	

	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}            
	public String getLiked() {
		return liked;
	}
	public void setLiked(String liked) {
		this.liked = liked;
	}	
	public String getIspraise() {
		return ispraise;
	}
	public void setIspraise(String ispraise) {
		this.ispraise = ispraise;
	}
	public List<TopicLikeItem> getLikeItemsArray() {
		return likeItemsArray;
	}
	public void setLikeItemsArray(List<TopicLikeItem> likeItemsArray) {
		this.likeItemsArray = likeItemsArray;
	}
	public String getPraiseid() {
		return praiseid;
	}
	public void setPraiseid(String praiseid) {
		this.praiseid = praiseid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIsOpening() {
		return isOpening;
	}
	public void setIsOpening(String isOpening) {
		this.isOpening = isOpening;
	}
	public String getCreatedt() {
		return createdt;
	}
	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}	
	public String getIs_focus() {
		return is_focus;
	}
	public void setIs_focus(String is_focus) {
		this.is_focus = is_focus;
	}	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String[] getPicNamesArray() {
		return picNamesArray;
	}
	public void setPicNamesArray(String[] picNamesArray) {
		this.picNamesArray = picNamesArray;
	}	
	public String getIconName() {
		return iconName;
	}
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public List<TopicCommentItem> getCommentItemsArray() {
		return commentItemsArray;
	}
	public void setCommentItemsArray(List<TopicCommentItem> commentItemsArray) {
		this.commentItemsArray = commentItemsArray;
	}
	public List<TopicVedioItem> getVideoNamesArray() {
		return videoNamesArray;
	}
	public void setVideoNamesArray(List<TopicVedioItem> videoNamesArray) {
		this.videoNamesArray = videoNamesArray;
	}
	@Override
	public String toString() {
		// Prints every field, including imgPosMap and imageFileList as last built; Arrays.toString
		// shows the array's elements rather than its identity hash.
		return "Topic [memberid=" + memberid + ", liked=" + liked
				+ ", ispraise=" + ispraise + ", likeItemsArray="
				+ likeItemsArray + ", praiseid=" + praiseid + ", id=" + id
				+ ", isOpening=" + isOpening + ", createdt=" + createdt
				+ ", is_focus=" + is_focus + ", address=" + address
				+ ", name=" + name
				+ ", picNamesArray=" + Arrays.toString(picNamesArray)
				+ ", iconName=" + iconName + ", msgContent=" + msgContent
				+ ", commentItemsArray=" + commentItemsArray
				+ ", videoNamesArray=" + videoNamesArray + ", imgPosMap="
				+ imgPosMap + ", imageFileList=" + imageFileList + "]";
	}	
}
