/*
 * Describes one video entry shown for a seller, with click count, id, praise flag, title, summary
 * and picture details held as text fields. SellerDetailInfo keeps a list of these in videocases.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SellerVedioCase implements Serializable {
	/**
	 * Clicks are text, so incrementing means parsing, adding and writing the result back through
	 * setHits.
	 */
	private String hits; // 点击数
	private String id; // ID
	private String ispraise;// 是否点过赞0:未点过，1:点过
	private String name; // 标题名称
	private String shortinformation; // 简介
	private String videofilepic; // 视频文件图片名称
	private String videofilepicurl; // 视频文件图片路径
	private String videofiletype; // 视频类型

	/**
	 * Returns the flag text unchanged; compare it with equals rather than parsing it, and expect
	 * null when it was never set.
	 */
	public String getIspraise() {
		return ispraise;
	}

	public void setIspraise(String ispraise) {
		this.ispraise = ispraise;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVideofiletype() {
		return videofiletype;
	}

	public void setVideofiletype(String videofiletype) {
		this.videofiletype = videofiletype;
	}

	public String getVideofilepic() {
		return videofilepic;
	}

	public void setVideofilepic(String videofilepic) {
		this.videofilepic = videofilepic;
	}

	public String getVideofilepicurl() {
		return videofilepicurl;
	}

	public void setVideofilepicurl(String videofilepicurl) {
		this.videofilepicurl = videofilepicurl;
	}

	public String getShortinformation() {
		return shortinformation;
	}

	public void setShortinformation(String shortinformation) {
		this.shortinformation = shortinformation;
	}
	

}
