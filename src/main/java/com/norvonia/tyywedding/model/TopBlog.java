/*
 * Adds display fields and four share fields to Topic and inherits the rest of Topic's members; it
 * overrides nothing in the code shown.
 */
package com.norvonia.tyywedding.model;

// 置顶话题，图片和视频沿用 Topic 的字段
public class TopBlog extends Topic {
	private String title;
	private String subtitle;
	private String image;
	private String content;
	/**
	 * views is a string while praisetotal is an int, so raising views means parsing and setting it
	 * back, whereas praisetotal defaults to 0 and can be added to directly.
	 */
	private String views;
	private int praisetotal;
	/**
	 * The four share fields are independent strings; nothing here builds shareurl or sharetitle
	 * from title or image, so each must be set.
	 */
	private String sharetitle;
	private String sharecontext;
	private String sharepic;
	private String shareurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public int getPraisetotal() {
		return praisetotal;
	}

	public void setPraisetotal(int praisetotal) {
		this.praisetotal = praisetotal;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getSharecontext() {
		return sharecontext;
	}

	public void setSharecontext(String sharecontext) {
		this.sharecontext = sharecontext;
	}

	public String getSharepic() {
		return sharepic;
	}

	public void setSharepic(String sharepic) {
		this.sharepic = sharepic;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
}
