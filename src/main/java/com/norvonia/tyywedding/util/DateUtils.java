/*
 * Turns epoch-millisecond times and countdowns into strings. Both methods reuse one static Date
 * and reset it before each format.
 */
package com.norvonia.tyywedding.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	private static Date date = new Date();
	
	/**
	 * 按指定格式将毫秒时间转换为字符串
	 */
	public static String getLongTime(long dateformat, String ss) {
		date.setTime(dateformat);
		SimpleDateFormat sdf = new SimpleDateFormat(ss);
		String ftime = sdf.format(date);
		return ftime;
	}


	/**
	 * @功能 将long型时间区间返回字符串
	 **/
	public static String getCountDown(long btime, long etime, String format) {
		// Returns fixed texts when now ≤ btime or now ≥ etime. Otherwise it gives whole days, then
		// the GMT-formatted remainder split on colons. Example: 90,061,000 ms left with HH:mm:ss
		// gives 1天01时01分01秒.
		Date a = new Date();
		long atime = a.getTime();
		StringBuilder sb=new StringBuilder();
		if (atime <= btime) {
			return "活动未开始";
		} else {
			if (atime < etime) {
				long ttime = etime - atime;
				date.setTime(ttime);
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				// 剩余时长按时长格式化，不受本地时区偏移影响
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				long l = ttime / (1000 * 60 * 60 * 24);


				sb =  sb.append(l+"").append("天");
				// Every part after the second is labelled 秒.
				String[] tattays = sdf.format(date).split(":");
				for (int i = 0; i < tattays.length; i++) {
					if (i == 0) {
						sb =  sb.append(tattays[i]).append("时");

					} else if (i == 1) {
						sb =  sb.append(tattays[i]).append("分");
					} else {
						sb =  sb.append(tattays[i]).append("秒");
					}

				}

				return sb.toString();
			} else {
				return "活动已结束";
			}

		}

	}

	
}
