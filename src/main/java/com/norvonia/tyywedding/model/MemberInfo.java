/*
 * Adds one token string to WeddingUserInfo and inherits everything else.
 */
package com.norvonia.tyywedding.model;

// 注册返回的会员：会员资料（id、mobile、username）加登录 token
public class MemberInfo extends WeddingUserInfo {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
