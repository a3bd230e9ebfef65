/*
 * Holds a member's profile and account state: identity and names, contact and address data,
 * sign-in statistics, wedding and order markers, avatar and background images, the unread message
 * count and the usable balance. Every field except useBalance is a string, so callers must parse
 * counts, ranks and ages and compare yes/no markers as text. The class only stores values through
 * plain accessors and is not serializable.
 */
package com.norvonia.tyywedding.model;

// 会员信息
public class WeddingUserInfo {
	
	private String id;				// 会员ID
	private String ifTodaySign;   	// 会员是否当日已经签到
	/**
	 * rank, signCount and signAllCount are separate strings, and nothing here keeps the daily and
	 * total counts consistent.
	 */
	private String rank;			// 会员签到排名
	private String signCount;		// 会员签到次数
	/**
	 * There are three name-like fields; only username and nickname refer to the member, so name
	 * cannot stand in for either.
	 */
	private String username;		// 会员名字
	private String gender;		    // 会员性别
	private String signDate;		// 会员签到日期
	/**
	 * wedding, ishavecompanyorder and ifTodaySign are markers stored as strings with no default,
	 * so unset ones read null.
	 */
	private String wedding;			// 是否已经登记婚礼地址
	private String ishavecompanyorder;       // 判断用户是否有商品订单
	private String name;  		//目前套餐的名称 
	private String signAllCount;	// 总签到次数
	private String mobile;			//会员联系方式
	private String receiveraddress; //默认收货地址
	private String personinfor;		//签名
	private String area;			//地区Id
	/**
	 * age is a string, so an empty or non-numeric value reaches callers unchanged.
	 */
	private String age;				//年龄
	private String hometown;		//故乡
	private String motto;			//格言
	/**
	 * logo and logoBackgroupPic hold image addresses as plain strings with no format check.
	 */
	private String logo;			//会员头像
	private String logoBackgroupPic; //会员的背景图片
	private String nickname;		//会员昵称
	private String wedding_time;    //婚礼时间
	/**
	 * The unread count is a string; parse it before comparing it with zero.
	 */
	private String messagecount;    //未读消息
	private String issq;
	/**
	 * The only numeric field; as a primitive double it reads 0.0 when never set, which callers
	 * cannot tell apart from an empty balance.
	 */
	private double useBalance;		//可使用余额
	public String getIssq() {
		return issq;
	}
	public void setIssq(String issq) {
		this.issq = issq;
	}
	public double getUseBalance() {
		return useBalance;
	}
	public void setUseBalance(double useBalance) {
		this.useBalance = useBalance;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getMotto() {
		return motto;
	}
	public void setMotto(String motto) {
		this.motto = motto;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getMessagecount() {
		return messagecount;
	}
	public void setMessagecount(String messagecount) {
		this.messagecount = messagecount;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getLogoBackgroupPic() {
		return logoBackgroupPic;
	}
	public void setLogoBackgroupPic(String logoBackgroupPic) {
		this.logoBackgroupPic = logoBackgroupPic;
	}
	public String getWedding_time() {
		return wedding_time;
	}
	public void setWedding_time(String wedding_time) {
		this.wedding_time = wedding_time;
	}
	public String getSignCount() {
		return signCount;
	}
	public void setSignCount(String signCount) {
		this.signCount = signCount;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getSignDate() {
		return signDate;
	}
	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}
	public String getWedding() {
		return wedding;
	}
	public void setWedding(String wedding) {
		this.wedding = wedding;
	}	
	public String getIshavecompanyorder() {
		return ishavecompanyorder;
	}
	public void setIshavecompanyorder(String ishavecompanyorder) {
		this.ishavecompanyorder = ishavecompanyorder;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSignAllCount() {
		return signAllCount;
	}
	public void setSignAllCount(String signAllCount) {
		this.signAllCount = signAllCount;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getReceiveraddress() {
		return receiveraddress;
	}
	public void setReceiveraddress(String receiveraddress) {
		this.receiveraddress = receiveraddress;
	}
	public String getPersoninfor() {
		return personinfor;
	}
	public void setPersoninfor(String personinfor) {
		this.personinfor = personinfor;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	/**
	 * Returns the raw string; no range or format is enforced.
	 */
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getHometown() {
		return hometown;
	}
	public void setHometown(String hometown) {
		this.hometown = hometown;
	}
	public String getIfTodaySign() {
		return ifTodaySign;
	}
	public void setIfTodaySign(String ifTodaySign) {
		this.ifTodaySign = ifTodaySign;
	}
}
