package com.cynefen.net.mail.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * String helpers of the mail app.
 */
public class StringUtil {

	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	/**
	 * true when no argument is null or an empty string
	 */
	public static boolean noOneEmpty(Object... objects) {
		for (Object o : objects) {
			if (o == null || (o instanceof String && !isNotEmpty((String) o))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 截取字符串, 超过max个字符时以"..."结尾
	 */
	public static String processString(String s, int max, Context context) {
		if (s == null || s.length() <= max) {
			return s;
		}
		return s.substring(0, max) + "...";
	}

	/**
	 * 发件人与主题合并为一行通知文字
	 */
	public static String mergeString(String sender, String subject, int max, Context context) {
		String name = sender;
		if (isNotEmpty(sender)) {
			Address[] addresses = Address.parse(sender);
			if (addresses.length > 0) {
				name = addresses[0].toFriendly();
			}
		}
		return processString(name + ":" + subject, max, context);
	}

	/**
	 * 免打扰时段: open为true且当前时间在start("HH:mm")与end之间, 可跨零点
	 */
	public static boolean isInFreeTime(String start, String end, boolean open) {
		if (!open || !isNotEmpty(start) || !isNotEmpty(end)) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		int from = minutes(start);
		int to = minutes(end);
		if (from <= to) {
			return now >= from && now < to;
		}
		return now >= from || now < to;
	}

	private static int minutes(String hhmm) {
		String[] parts = hhmm.trim().split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	/**
	 * 连续的空白合并为一个空格
	 */
	public static String combineBlank(String s) {
		return s == null ? null : s.replaceAll("\\s+", " ");
	}

	/**
	 * 去掉空行
	 */
	public static String deleteEmptyLine(String s) {
		return s == null ? null : s.replaceAll("(?m)^[ \\t]*\\r?\\n", "");
	}

	/**
	 * 设置界面标题中显示的邮件地址
	 */
	public static String settingEmail(String email) {
		return processString(email, 25, null);
	}

	/**
	 * 读出文件中的每一行
	 */
	public static ArrayList<String> readArray(File file) {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0) {
						lines.add(line);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * 文件中没有这一行时追加
	 */
	public static void writeString2Array(String s, File file) {
		if (!isNotEmpty(s) || (file.exists() && readArray(file).contains(s))) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(file, true);
			try {
				writer.write(s + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
