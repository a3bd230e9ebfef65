/*
 * Holds server constants and URL builders. Every builder reads the static serverpath when it is
 * called and appends a fixed path plus parameters, joined as given. Reassigning serverpath
 * therefore changes every URL built afterwards.
 */
package com.norvonia.tyywedding.util;

public class Constants_server {

	public static String serverpath = "http://203.0.113.10:8080";

	public static final String STATUS_SUCCESS_FLAG = "0";

	public static String HOME_TAB_TAG_1 = "tag_home";
	public static String HOME_TAB_TAG_2 = "tag_type";
	public static String HOME_TAB_TAG_3 = "tag_wifesay";
	public static String HOME_TAB_TAG_4 = "tag_tools";
	public static String HOME_TAB_TAG_5 = "tag_me";


	public final static String CHANGE_LIST = "com.norvonia.tyywedding.changelist";

	public static final int[] PRODUCT_CATEGORY_ID = {1, 2, 3, 4, 5, 6, 7, 8};
	
	/**
	 * 服务器接口
	 */

	public static String getLimitProductsUrl(){

		return serverpath + "/app/promotion.action?promotionName=flashSale";
	};
	public static String getTypeGiftUrl(String promotionid){

		return serverpath + "/app/promotion.action?promotionName=" + promotionid;
	};

	/**
	 * The int id is appended in decimal; for example, 12 gives /app/product/detail.action?id=12
	 * after serverpath.
	 */
	public static String getProductDetailUrl(int productid){

		return serverpath + "/app/product/detail.action?id="+productid;
	};

	//申请分期
	public static String getApplyLoanUrl(String token,String username, String mobile,String amount,String bank){
		// Values are joined in the order token, username, mobile, amount, bankName; a null
		// argument appears as the text null.
		return serverpath + "/app/applyLoan.action?token="+token+"&username="+username+"&mobile="+mobile+"&amount="+amount+"&bankName="+bank;
	};


	public static String getActionRegisterNowUrl(String activityId,String mobile){

		return serverpath + "/app/article/activityEnroll.action?activityId="+activityId+"&mobile="+mobile;//立即报名
	};

	 /**
	  * The double sum is printed by Double.toString, so 10 becomes money=10.0 and 0.5 becomes
	  * money=0.5; the two builders below format it the same way.
	  */
	 public static String getRewardZFBUrl(String memberId,double sum){

			return serverpath + "/zhifubaopay/recharge.action?money="+ sum +"&memberId="+memberId;
		};
	 public static String getRewardWXUrl(String memberId,double sum){

			return serverpath + "/weixinpay/recharge.action?type=recharge&money="+ sum +"&memberId="+memberId;
		};
	 public static String getRewardYLUrl(String memberId,double sum){

			return serverpath + "/unionPayKylin/recharge.action?money="+ sum +"&memberId="+memberId;
		};
	 /**
	  * Builds the same URL as getActionRegisterNowUrl for the same arguments.
	  */
	 public static String getHotSellerListUrl(String activityId,String mobile){

			return serverpath + "/app/article/activityEnroll.action?"+"activityId="+activityId+"&mobile="+mobile;//立即报名
		};

	 public static String getArticleShareUrl(String articleId){

			return serverpath + "/article/detail.action?id="+articleId;
		};
		/**
		 * Same URL shape as getArticleShareUrl, but takes an activity id.
		 */
		public static String getZZHDShareUrl(String activityId){
			return serverpath +"/article/detail.action?id="+activityId;
		}


	 public static String getZZHDUrl(){

			return serverpath + "/app/article/list.action?keycode=zzhd";
		};

	/**
	 * The company-list builders differ only in category id and companyType: 8 with tenHotels, 2
	 * with photography, 1 with contrive.
	 */
	public static String getTenHotels()
	{
		return serverpath + "/app/company/list/category.action?id=8&companyType=tenHotels";
	}

	public static String getActionDetailUrl(String activityId)
	{
		return serverpath + "/app/article/detail.action?id=" + activityId;
	}

	//婚礼服务
	 public static String getHLFWListUrl(String productCategoryId){
			return serverpath + "/app/product/listcategoryproduct.action?productCategoryid="+productCategoryId;
		};

		 public static String getHotProductListUrl(){

				return serverpath + "/app/promotion.action?promotionName=hotProduct";
			};
			 public static String getPhotoGraphyUrl(){

					return serverpath + "/app/company/list/category.action?id=2&companyType=photography";
				};
				public static String getContriveUrl(){

					return serverpath + "/app/company/list/category.action?id=1&companyType=contrive";
				};


		 public static String getLiPinUrl(){

				return serverpath + "/app/member/order/createFreeOrder.action";
			};

			public static String getPDSignUrl(){

				return serverpath + "/app/member/sign/status.action";//判断用户身份证信息有没有上传
			};
}
