/*
 * Formats numbers and numeric strings with DecimalFormat patterns, treating text that does not
 * parse as 0.
 */
package com.norvonia.tyywedding.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFormatUtils {

	// 保留两位小数
	public static final String default_format = "##.00"; 

	/**
	 * Returns an empty string when DecimalFormat rejects the pattern.
	 */
	public static String format(String pattern, double d) {
		String s = "";
		try {
			DecimalFormat df = new DecimalFormat(pattern);
			s = df.format(d);
		} catch (Exception e) {  
			e.printStackTrace();
		}
		return s;
	}

	public static String format(String pattern, String d) {
		double v = 0;
		try {
			v = Double.parseDouble(d);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return format(pattern, v);
	}
	
	public static String format(String d) {
		double v = 0;
		try {
			v = Double.parseDouble(d);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Locale.US keeps the dot that BigDecimal parses, and the BigDecimal round trip adds the
		// leading zero the pattern omits: 0.5 formats as .50 and comes back as 0.50.
		return new BigDecimal(new DecimalFormat(default_format, DecimalFormatSymbols.getInstance(Locale.US)).format(v)) +"";
	}
	
}
