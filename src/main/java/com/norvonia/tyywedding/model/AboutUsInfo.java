/*
 * Holds seven strings, parameter1, parameter2, content and the four share fields, with plain
 * getters and setters and no logic. The implicit no-argument constructor leaves all of them null,
 * so any reader must handle null for a field that was never set.
 */
package com.norvonia.tyywedding.model;

// 关于我们
public class AboutUsInfo {
	private String parameter1;
	private String parameter2;
	private String content;
	/**
	 * The four share fields are independent; setting one does not fill the others.
	 */
	private String sharetitle;
	private String sharecontext;
	private String sharepic;
	private String shareurl;

	public String getParameter1() {
		return parameter1;
	}

	public void setParameter1(String parameter1) {
		this.parameter1 = parameter1;
	}

	public String getParameter2() {
		return parameter2;
	}

	public void setParameter2(String parameter2) {
		this.parameter2 = parameter2;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
