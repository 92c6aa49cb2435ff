package com.cynefen.net.mail.util;

/**
 * 通知的振动方式
 */
public class VibrateUtil {

	/**
	 * times次振动, 每次及其间隔各length*100毫秒, 立即开始
	 */
	public static long[] getVibration(int times, int length) {
		long[] pattern = new long[times * 2];
		for (int i = 1; i < pattern.length; i++) {
			pattern[i] = length * 100L;
		}
		return pattern;
	}
}
