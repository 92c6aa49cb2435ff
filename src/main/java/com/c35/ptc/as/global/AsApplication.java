package com.c35.ptc.as.global;

import com.c35.ptc.as.activity.CustomApplication;

/**
 * The running Application; the push library uses it as its Context.
 */
public class AsApplication extends CustomApplication {

	private static AsApplication instance;

	public static AsApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
	}
}
