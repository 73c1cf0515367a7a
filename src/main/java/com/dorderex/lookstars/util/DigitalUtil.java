/*
 * Formats a double with exactly two decimal places for display, and returns "0.00" directly for
 * zero.
 */
package com.dorderex.lookstars.util;

import java.text.DecimalFormat;

public class DigitalUtil {

	/**
	 * 做保留2位的小数操作
	 */
	public static String keepTwo(double s) {

		String digitalString = "";
		if (s != 0) {
			digitalString = "######0.00";
			DecimalFormat df = new DecimalFormat(digitalString);
			digitalString = df.format(s);
		} else {
			digitalString = "0.00";
		}
		return digitalString;
	}
}
