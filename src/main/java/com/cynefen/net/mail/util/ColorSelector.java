package com.cynefen.net.mail.util;

import android.graphics.Color;

/**
 * LED颜色: 设置中的颜色码 (0 红, 1 绿, 2 蓝) 转为ARGB
 */
public class ColorSelector {

	public static int chooseColor(int ledColor) {
		switch (ledColor) {
		case 1:
			return Color.GREEN;
		case 2:
			return Color.BLUE;
		default:
			return Color.RED;
		}
	}
}
