/*
 * Formats today's or yesterday's date in the device's default time zone, as eight digits yyyyMMdd
 * or as hyphen-separated yyyy-MM-dd, using formatters held in shared static fields.
 */
package com.c35.ptc.as.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日付の文字列化を行うクラス
 */
public class TimeUtil {

	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat slashSeperatedFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static String getSlashSeperatedTodayString() {

		Date date = new Date();
		return slashSeperatedFormat.format(date);
	}
	public static String getTodayAsString() {

		Date date = new Date();
		return dateFormat.format(date);
	}

	public static Date getYesterday() {

		Calendar c = Calendar.getInstance();

		// Calendar.add rolls over month and year, so on the first day of a month this gives the
		// last day of the previous month.
		c.add(Calendar.DAY_OF_MONTH, -1);

		return c.getTime();
	}

	public static String getYesterdayAsString() {
		return dateFormat.format(getYesterday());
	}
}
