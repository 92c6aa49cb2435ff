package com.cynefen.net.mail.util;

import android.graphics.Bitmap;

/**
 * 缩放图片 (小部件中的头像)
 */
public class ImageSizerUitl {

	/** 缩放为width x height; 没有图片时为null */
	public static Bitmap smallImage(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
