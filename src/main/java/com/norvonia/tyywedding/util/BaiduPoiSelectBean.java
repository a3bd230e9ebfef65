/*
 * Static, app-wide merchant name, coordinates, address and address type; they start empty or zero.
 */
package com.norvonia.tyywedding.util;

//百度地图展示上传信息
public class BaiduPoiSelectBean {
    public static String search_name = ""; //商户名称
	public static double latitude = 0.00;  //纬度
	public static double longitude = 0.00; //经度
	public static String search_address = ""; //商户地址
	public static String selectaddresstype = "1"; //地址选择类型
}
