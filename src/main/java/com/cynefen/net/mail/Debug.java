package com.cynefen.net.mail;

import android.util.Log;

/**
 * Log helper of the mail app: d/e/i/v go to the Android log, p prints a plain line.
 */
public class Debug {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void p(String msg) {
		System.out.println(msg);
	}
}
