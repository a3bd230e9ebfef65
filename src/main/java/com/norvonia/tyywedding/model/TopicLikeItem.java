/*
 * Serializable holder of one userName string, null until setUserName runs.
 */
package com.norvonia.tyywedding.model;

import java.io.Serializable;

// 话题点赞人
@SuppressWarnings("serial")
public class TopicLikeItem implements Serializable {
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
