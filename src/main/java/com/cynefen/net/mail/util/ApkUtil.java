package com.cynefen.net.mail.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Icons of APK files that are not installed.
 */
public class ApkUtil {

	/**
	 * The icon of the package in the APK file at apkPath; null when it can't be read.
	 */
	public static Drawable showUninstallAPKIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		ApplicationInfo appInfo = info.applicationInfo;
		appInfo.sourceDir = apkPath;
		appInfo.publicSourceDir = apkPath;
		try {
			return appInfo.loadIcon(pm);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
