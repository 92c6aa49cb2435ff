package com.cynefen.net.mail;

import android.content.Context;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	private static MyCrashHandler INSTANCE = new MyCrashHandler();

	private Context mContext;

	// 单例模式
	private MyCrashHandler() {
	}

	public static MyCrashHandler getInstance() {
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
