package com.cynefen.net.mail.util;

/**
 * LED颜色: 设置中的颜色码 (0 红, 1 绿, 2 蓝) 转为ARGB
 */
public class ColorSelector {

	public static int chooseColor(int ledColor) {
		switch (ledColor) {
		case 1:
			return 0xFF00FF00;
		case 2:
			return 0xFF0000FF;
		default:
			return 0xFFFF0000;
		}
	}
}
