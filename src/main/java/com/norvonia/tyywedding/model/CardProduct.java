/*
 * Serializable data holder for one invitation product: share picture, share URL, title and
 * content, a display URL, a flag string and its list of pages. Every field is a String except
 * pagelist, which holds CardProductPage items; the accessors store and return values as given.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;
import java.util.List;

/**
 * 请帖请帖数据子项
 * 
 * 
 */
public class CardProduct implements Serializable {
	private String sharepic;
	private String id;
	private String shareurl;
	private String sharecontent;
	/**
	 * Flag stored as text; this class does not interpret it.
	 */
	private String ishavecarduser;
	private String sharetitle;
	private String showurl;

	public String getSharepic() {
		return sharepic;
	}

	public void setSharepic(String sharepic) {
		this.sharepic = sharepic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getSharecontent() {
		return sharecontent;
	}

	public void setSharecontent(String sharecontent) {
		this.sharecontent = sharecontent;
	}

	public String getIshavecarduser() {
		return ishavecarduser;
	}

	public void setIshavecarduser(String ishavecarduser) {
		this.ishavecarduser = ishavecarduser;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getShowurl() {
		return showurl;
	}

	public void setShowurl(String showurl) {
		this.showurl = showurl;
	}

	public List<CardProductPage> getPagelist() {
		return pagelist;
	}

	public void setPagelist(List<CardProductPage> pagelist) {
		this.pagelist = pagelist;
	}

	/**
	 * Declared after its accessors but behaves like any other field, null until setPagelist is
	 * called; CardProductPage is Serializable too, so the pages serialize with the product as long
	 * as the list implementation does.
	 */
	private List<CardProductPage> pagelist;
}
