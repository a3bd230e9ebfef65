/*
 * Carries one feedback entry and the reply to it. The entry side holds the member's id, name and
 * logo, the advice type, the content, a status and a creation time; the reply side holds the
 * replying member's id, name and text and the reply date. Every field is a String with a matching
 * getter and setter and no checks, so dates, ids and type codes are stored exactly as set and
 * nothing here parses them.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field makes instances serialized before the change fail to deserialize.
 */
@SuppressWarnings("serial")
public class FeedBack implements Serializable {
	private String status;
	private String memberid;
	private String createdt;
	private String advicetype;
	private String id;
	private String content;
	/**
	 * The four replay fields describe the answer to this entry. Like every field here they start
	 * as null, so an entry with no reply has all four null.
	 */
	private String replaydate;
	private String replaymemberid;
	private String replaymembercontent;
	private String replaymembername;
	private String fromtype;//0 表示消息来自平台 1表示消息来自用户
	private String membername;
	private String memberlogo;

	public String getFromtype() {
		return fromtype;
	}

	public void setFromtype(String fromtype) {
		this.fromtype = fromtype;
	}

	public String getMembername() {
		return membername;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	public String getMemberlogo() {
		return memberlogo;
	}

	public void setMemberlogo(String memberlogo) {
		this.memberlogo = memberlogo;
	}

	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReplaymembername() {
		return replaymembername;
	}

	public void setReplaymembername(String replaymembername) {
		this.replaymembername = replaymembername;
	}

	public String getAdvicetype() {
		return advicetype;
	}
	public void setAdvicetype(String advicetype) {
		this.advicetype = advicetype;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getReplaydate() {
		return replaydate;
	}
	
	public void setReplaydate(String replaydate) {
		this.replaydate = replaydate;
	}
	
	public String getReplaymemberid() {
		return replaymemberid;
	}
	
	public void setReplaymemberid(String replaymemberid) {
		this.replaymemberid = replaymemberid;
	}

	public String getReplaymembercontent() {
		return replaymembercontent;
	}

	public void setReplaymembercontent(String replaymembercontent) {
		this.replaymembercontent = replaymembercontent;
	}
	
}
