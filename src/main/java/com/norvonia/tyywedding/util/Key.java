/*
 * String constants used as SharedPreferences file names and entry keys, so every reader and writer
 * uses the same spelling. The fields are static but not final, so reassigning one changes the key
 * seen everywhere afterwards.
 */
package com.norvonia.tyywedding.util;

public class Key {

	//app的sharedPrefece 的Name
	public static String sharePreferenceName = "AppSharePreferenceName";
	public static String sharePreferenceName2 = "AppSharePreferenceName2";

	public static String sharePreferenceUserData = "sharePreferenceUserData";
	public static String sharePreferenceBuidupushData = "sharePreferenceBuidupushData";
	//FinalHttp的 Key
	public static String finalHttp = "finalHttp";
	//登录成功后的Token
	public static String Token = "token";
	//登陆成功后的userid
	public static String UserID = "userid";
	//登陆成功后的用户名称
	public static String UserNAme = "UserNAme";
	public static String AreaID = "areaID";
	public static String AreaName = "AreaName";
	//区域的数据
	public static String QUData = "QUData";
	//当前城市的中文名称
	public static String CurrentCity = "CurrentCity";
	//当前城市的ID
	public static String CurrentCityId = "CurrentCityid";

}
