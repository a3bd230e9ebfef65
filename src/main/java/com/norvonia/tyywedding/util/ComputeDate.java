/*
 * Compares two dates by calendar day in the device's default time zone.
 */
package com.norvonia.tyywedding.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

public class ComputeDate {

	/**
	 * 两个日期相差的天数（只按年月日计算），bdate 在 smdate 之后为正数
	 */
	public static int daysBetween(Date smdate, Date bdate) throws ParseException, ParserConfigurationException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and then parsing drops the time of day, so 23:00 and 01:00 the next morning
		// are one day apart.
		long time1 = sdf.parse(sdf.format(smdate)).getTime();
		long time2 = sdf.parse(sdf.format(bdate)).getTime();
		return Math.round((time2 - time1) / (1000f * 3600 * 24));
	}
}
