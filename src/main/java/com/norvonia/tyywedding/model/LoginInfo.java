/*
 * Holds a member's login and profile data as strings: mobile number, password, an MD5 form of a
 * password, a token, username, id, logo, gender and sign date. No method transforms or checks any
 * value: each setter stores its argument, and each getter returns it unchanged.
 */
package com.norvonia.tyywedding.model;

public class LoginInfo {
	/**
	 * Not computed from memberpwd here. The two fields are set independently, so a caller that
	 * changes one must set the other itself.
	 */
	private String passwordMd5;
	private String token;

	private String membermobile;//手机号  
	private String memberpwd;// 用户密码
	private String memberusername;

	/**
	 * Kept as a String, so its format is whatever the caller stored; no date parsing happens in
	 * this class.
	 */
	private String signDate;//  添加时间
	private String memberid;
	private String memberlogo;
	private String gender;//   性别

	public String getPasswordMd5() {
		return passwordMd5;
	}

	public void setPasswordMd5(String passwordMd5) {
		this.passwordMd5 = passwordMd5;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMembermobile() {
		return membermobile;
	}

	public void setMembermobile(String membermobile) {
		this.membermobile = membermobile;
	}

	public String getMemberpwd() {
		return memberpwd;
	}

	public void setMemberpwd(String memberpwd) {
		this.memberpwd = memberpwd;
	}

	public String getMemberusername() {
		return memberusername;
	}

	public void setMemberusername(String memberusername) {
		this.memberusername = memberusername;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getMemberlogo() {
		return memberlogo;
	}

	public void setMemberlogo(String memberlogo) {
		this.memberlogo = memberlogo;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSignDate() {
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
	
}
