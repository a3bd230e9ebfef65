/*
 * Static string helpers for blank checks, date and price formatting, area names, charset guessing,
 * URL file names and ids.
 */
package com.norvonia.tyywedding.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class StringUtils {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * 非空且不是"null"
	 */
	public static boolean isNotNull(String str) {
		// Also treats the text "null", after trimming, as empty.
		return str != null && !"".equals(str.trim()) && !"null".equals(str.trim());
	}

	public static String dateToStrByFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 价格保留两位小数，如 "1999" 显示为 "1999.00"
	 */
	public static String priceToDoubleStr(String str) {
		if (isBlank(str)) {
			return "0.00";
		}
		// For example, "12.345" becomes "12.35"; text that is not a number makes BigDecimal throw
		// NumberFormatException.
		return new BigDecimal(str.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * 四舍五入保留两位小数
	 */
	public static double getDouble(double d) {
		// Going through Double.toString rounds the printed value, so 1.005 gives 1.01 rather than
		// the 1.00 its binary value would give.
		return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 顶部栏显示的地区名：去掉末尾的"市"
	 */
	public static String getShowAreaName(String areaname) {
		// Requiring a length above 1 keeps a lone "市" as it is.
		if (areaname != null && areaname.length() > 1 && areaname.endsWith("市")) {
			return areaname.substring(0, areaname.length() - 1);
		}
		return areaname;
	}

	/**
	 * 判断字符串的编码
	 */
	public static String getEncoding(String str) {
		String[] encodes = { "GB2312", "ISO-8859-1", "UTF-8", "GBK" };
		for (String encode : encodes) {
			try {
				// The first charset that round-trips the string wins, so plain ASCII reports
				// GB2312; "" means none did.
				if (str.equals(new String(str.getBytes(encode), encode))) {
					return encode;
				}
			} catch (Exception e) {
			}
		}
		return "";
	}

	public static String getFileNameFromUrl(String url) {
		// For example, "a/b/c.jpg" gives "c.jpg"; with no '/' the whole string is returned.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static String getUUID() {
		// The result is 32 hex characters with the dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
