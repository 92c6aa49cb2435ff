package com.c35.ptc.as.util;

import android.content.Context;

public class CustomException implements Thread.UncaughtExceptionHandler {

	private static CustomException INSTANCE = new CustomException();

	private Context mContext;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	// 单例模式
	private CustomException() {
	}

	public static CustomException getInstance() {
		return INSTANCE;
	}

	public void init(Context ctx) {
		// 捕捉异常
		mContext = ctx;
		// Replaces the process-wide default handler; the previous one is kept and called after this one.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/**
	 * Prints the trace, then hands the exception to the previous default handler.
	 */
	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		// 打印错误日志
		ex.printStackTrace();
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(t, ex);
		}
	}
}
