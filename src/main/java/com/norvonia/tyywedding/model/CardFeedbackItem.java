/*
 * Serializable data holder for one invitation data row, with String fields for an id, a mobile
 * number, a creation time, a join flag, a join count, a join name and a comment, and plain
 * accessors only.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

/**
 * 请帖请帖数据子项
 * 
 * 
 */
public class CardFeedbackItem implements Serializable {
	private String id;
	private String usermobile;
	private String createdt;
	/**
	 * Count kept as text; parse it before arithmetic, since a null or non-numeric value is not
	 * guarded here.
	 */
	private String joinnumber;
	private String comment;
	/**
	 * Flag held as a String, so its values are compared as text.
	 */
	private String ifjoin;
	private String joinname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsermobile() {
		return usermobile;
	}

	public void setUsermobile(String usermobile) {
		this.usermobile = usermobile;
	}

	public String getCreatedt() {
		return createdt;
	}

	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}

	public String getJoinnumber() {
		return joinnumber;
	}

	public void setJoinnumber(String joinnumber) {
		this.joinnumber = joinnumber;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getIfjoin() {
		return ifjoin;
	}

	public void setIfjoin(String ifjoin) {
		this.ifjoin = ifjoin;
	}

	public String getJoinname() {
		return joinname;
	}

	public void setJoinname(String joinname) {
		this.joinname = joinname;
	}

}
