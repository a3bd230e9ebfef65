/*
 * Describes one item a member follows: the member id, the followed item's id, name and logo, its
 * type held both as an int code and as text, and when it was followed. Unlike several sibling
 * models it is not Serializable, and each accessor only reads or writes one field.
 */
package com.norvonia.tyywedding.model;

public class Focus {

	private int focustype;//关注类型
	private String createdt;//关注时间
	private String memberid;//用户ID
	private String focusid;//关注商品ID
	private String focusname;//商品名称   
	private String focuslogo;//商品Logo
	private String focustypename;//商品类型 --婚礼案例-婚纱摄影-婚礼微电影-婚宴预订-特色婚宴-婚品推荐
    
	/**
	 * This int code and the text in focustypename are set by separate setters, so nothing here
	 * keeps them in step. An unset code reads as 0.
	 */
	private int categroyid;//商品类型 --婚礼案例-婚纱摄影-婚礼微电影-婚宴预订-特色婚宴-婚品推荐

	public int getFocustype() {
		return focustype;
	}

	public void setFocustype(int focustype) {
		this.focustype = focustype;
	}

	public String getCreatedt() {
		return createdt;
	}

	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getFocusid() {
		return focusid;
	}

	public void setFocusid(String focusid) {
		this.focusid = focusid;
	}

	public String getFocusname() {
		return focusname;
	}

	public void setFocusname(String focusname) {
		this.focusname = focusname;
	}

	public String getFocuslogo() {
		return focuslogo;
	}

	public void setFocuslogo(String focuslogo) {
		this.focuslogo = focuslogo;
	}

	public String getFocustypename() {
		return focustypename;
	}

	public void setFocustypename(String focustypename) {
		this.focustypename = focustypename;
	}

	public int getCategroyid() {
		return categroyid;
	}

	public void setCategroyid(int categroyid) {
		this.categroyid = categroyid;
	}

	
}
