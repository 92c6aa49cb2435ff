package com.c35.ptc.as.util;

import android.content.Context;

public class CustomException implements Thread.UncaughtExceptionHandler {

	private static CustomException INSTANCE = new CustomException();

	private Context mContext;

	// 单例模式
	private CustomException() {
	}

	public static CustomException getInstance() {
		return INSTANCE;
	}

	public void init(Context ctx) {
		// 捕捉异常
		mContext = ctx;
		// Replaces the process-wide default handler; the previous handler is not kept or called.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Only prints the trace.
	 */
	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		// 打印错误日志
		ex.printStackTrace();
	}
}
