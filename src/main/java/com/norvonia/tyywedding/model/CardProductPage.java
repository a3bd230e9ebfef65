/*
 * Serializable data holder for one page of an invitation product, linked back to its product and
 * template by id strings. Every value, page number and ordering code included, is a String, so
 * sorting pages by pagenumber or pageordercode compares text unless the caller parses it, for
 * example "10" sorts before "9".
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

/**
 * 请贴产品页数
 * 
 * 
 */
public class CardProductPage implements Serializable {
	private String id;
	private String productid;//商品id
	private String pagenumber;//第几页
	private String pagebuildpic;//大图
	private String pagetype;//（1、页类型1-4  2、首页5 3、主页6  4分页7  5底页8 6版式9）
	private String templateid;//模板id
	private String pageordercode;//排序规则
	/**
	 * A second picture value kept beside pagebuildpic; nothing here links the two.
	 */
	private String pagefacepic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getPagenumber() {
		return pagenumber;
	}

	public void setPagenumber(String pagenumber) {
		this.pagenumber = pagenumber;
	}

	public String getPagebuildpic() {
		return pagebuildpic;
	}

	public void setPagebuildpic(String pagebuildpic) {
		this.pagebuildpic = pagebuildpic;
	}

	public String getPagetype() {
		return pagetype;
	}

	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public String getPageordercode() {
		return pageordercode;
	}

	public void setPageordercode(String pageordercode) {
		this.pageordercode = pageordercode;
	}

	public String getPagefacepic() {
		return pagefacepic;
	}

	public void setPagefacepic(String pagefacepic) {
		this.pagefacepic = pagefacepic;
	}

}
