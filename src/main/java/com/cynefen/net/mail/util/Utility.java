package com.cynefen.net.mail.util;

import java.util.Calendar;
import java.util.Date;

public class Utility {

	public static boolean arrayContains(Object[] a, Object o) {
		for (int i = 0; i < a.length; i++) {
			if (a[i].equals(o)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDateToday(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
	}
}
