/*
 * Holds a member's public profile as strings: id, display name, motto, logo and a background
 * picture for it, plus a follow flag. It is not Serializable, and it has no logic beyond getters
 * and setters.
 */
package com.norvonia.tyywedding.model;

public class Member {
	
	private String logo;
	private String rlogobackgroudpic;
	private String memberid;
	/**
	 * A String, not a boolean, so readers compare its text. The getter getIs_focus gives a
	 * JavaBeans property named is_focus.
	 */
	private String is_focus;
	private String motto;
	private String rname;

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getIs_focus() {
		return is_focus;
	}

	public void setIs_focus(String is_focus) {
		this.is_focus = is_focus;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getRlogobackgroudpic() {
		return rlogobackgroudpic;
	}

	public void setRlogobackgroudpic(String rlogobackgroudpic) {
		this.rlogobackgroudpic = rlogobackgroudpic;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}


}
