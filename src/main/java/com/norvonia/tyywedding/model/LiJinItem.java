/*
 * Serializable record of one entry: id, friendname, money and content, all strings with plain
 * accessors.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 礼金
@SuppressWarnings("serial")
public class LiJinItem implements Serializable {
	private String id;
	private String friendname;
	/**
	 * money is text, so summing entries, for example to check LiJin's totalmoney, requires parsing
	 * each value.
	 */
	private String money;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFriendname() {
		return friendname;
	}

	public void setFriendname(String friendname) {
		this.friendname = friendname;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
