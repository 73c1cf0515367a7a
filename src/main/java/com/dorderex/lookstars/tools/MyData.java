/*
 * Builds string lists for year and month pickers. Both methods append to the same list field.
 * Calling both, or one of them twice, on one instance grows a single list; monthData then YearData
 * returns 22 entries.
 */
package com.dorderex.lookstars.tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 得到年月
 */
public class MyData {

	private ArrayList<String> list = new ArrayList<String>();

	/**
	 * Zero-pads single digits, giving "01" through "12".
	 */
	public ArrayList<String> monthData() {
		int size = 12;
		for (int i = 1; i <= size; i++) {
			if (i < 10) {
				list.add("0" + i);
			} else {
				list.add("" + i);
			}
		}
		return list;
	}

	/**
	 * Lists the current year and the nine years before it, newest first, so year Y gives Y down to
	 * Y-9.
	 */
	public ArrayList<String> YearData() {
		final String strYear = NeedDate(1);
		int year = Integer.valueOf(strYear);
		for (int i = 0; i < 10; i++) {
			list.add("" + year);
			year--;
		}
		return list;
	}

	/**
	 * An argument of 1 gives the four-digit year and 2 gives the two-digit month. Any other value
	 * returns null.
	 */
	public String NeedDate(int date) {
		final Date now = new Date();
		String str = null;
		if (date == 1) {
			final SimpleDateFormat dm = new SimpleDateFormat("yyyy");
			str = dm.format(now);
		} else if (date == 2) {
			final SimpleDateFormat dm = new SimpleDateFormat("MM");
			str = dm.format(now);
		}
		return str;
	}
}
