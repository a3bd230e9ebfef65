/*
 * Holds one notification message: its id, title, content, sender name, icon name, creation time,
 * read and liked flags, a push type, a go-type code and a related id. Every field is a String, so
 * flags and codes such as isOpening and pushmessagetype are stored as text and no accessor
 * converts or validates them.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field makes earlier serialized instances unreadable.
 */
@SuppressWarnings("serial")
public class MessageInfo implements Serializable{
	/**
	 * Like the other code fields, this is free text as set. The class defines no set of allowed
	 * values for it.
	 */
	private String gotype;
	private String id;
	private String isOpening;//是否为已读 0是 未读   1是已读 
	private String title;
	private String createdt;
	private String liked;//是否赞了
	private String name;
	private String iconName;
	private String msgContent;
	private String pushmessagetype;//推送消息类别：0（被点赞）、1（被关注）、2（留言收到了）3（后台添加系统信息）
	private String theid;

	public String getGotype() {
		return gotype;
	}

	public void setGotype(String gotype) {
		this.gotype = gotype;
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
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatedt() {
		return createdt;
	}

	public void setCreatedt(String createdt) {
		this.createdt = createdt;
	}

	public String getLiked() {
		return liked;
	}

	public void setLiked(String liked) {
		this.liked = liked;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPushmessagetype() {
		return pushmessagetype;
	}

	public void setPushmessagetype(String pushmessagetype) {
		this.pushmessagetype = pushmessagetype;
	}

	public String getTheid() {
		return theid;
	}

	public void setTheid(String theid) {
		this.theid = theid;
	}
	
}
