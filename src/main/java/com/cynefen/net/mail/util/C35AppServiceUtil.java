/*
 * Connects the mail app to the push service. Subscribe and unsubscribe calls pass straight to
 * TestRegActivity. writeSubscribeInformationToSdcard appends time-stamped HTML lines to a log in a
 * package-named folder on external storage. getReasonByCode turns push result codes into readable
 * text.
 */
package com.cynefen.net.mail.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.c35.ptc.as.activity.TestRegActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 邮件端与推送服务(35AS)之间的调用: 订阅, 退订, 订阅日志 (<SD卡>/<包名>/SubscribeIppusInformation.html)
 */
public final class C35AppServiceUtil {

	private static final String TAG = "C35AppServiceUtil";
	private static final String LOG_FILE_NAME = "SubscribeIppusInformation.html";

	private C35AppServiceUtil() {
	}

	/**
	 * 向推送服务订阅该帐户, 结果以广播com.c35.ptc.as.intent.SUBSCRIBER返回
	 */
	public static void registerIPPush(Context context, String subscriber, String password) {
		TestRegActivity.registerIPPush(context, subscriber, password);
	}

	/**
	 * 退订该帐户, 结果以广播com.c35.ptc.as.intent.UNSUBSCRIBER返回
	 */
	public static void unregisterIPPush(Context context, String subscriber) {
		TestRegActivity.unregisterIPPush(context, subscriber);
	}

	/**
	 * 在日志文件末尾加一行: 时间 + text (HTML, 不转义). SD卡不可用时不写
	 */
	public static synchronized void writeSubscribeInformationToSdcard(String text, Context context) {
		// When external storage is not mounted, the line is dropped without an error.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		// The result of mkdirs is ignored; if the folder cannot be made, the FileWriter below
		// throws an IOException, which is only logged.
		dir.mkdirs();
		FileWriter writer = null;
		try {
			// The true argument opens the file for appending, so each call adds one line and
			// earlier lines remain.
			writer = new FileWriter(new File(dir, LOG_FILE_NAME), true);
			// The timestamp is written directly before text with no separator, and <br/> breaks
			// the line when the file is viewed as HTML.
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + text + "<br/>\n");
		} catch (IOException e) {
			Log.e(TAG, "write subscribe information failed: " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e(TAG, "close failed: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * 结果码及其原因, 未知的码只返回数字
	 */
	public static String getReasonByCode(int code) {
		String reason;
		switch (code) {
		case 0:
			reason = "no reply from the push server";
			break;
		case 100:
			reason = "success";
			break;
		case 310:
			reason = "already subscribed";
			break;
		case 311:
			reason = "trial expired";
			break;
		case 400:
			reason = "the push server asks to register again";
			break;
		case 702:
			reason = "no network";
			break;
		case 703:
			reason = "not subscribed";
			break;
		case 704:
			reason = "no package name";
			break;
		case 705:
			reason = "no subscriber or password";
			break;
		case 706:
			reason = "no subscriber";
			break;
		case 707:
			reason = "no message type";
			break;
		case 708:
			reason = "push server error";
			break;
		case 9009:
			reason = "the reply could not be read";
			break;
		case 90001:
			reason = "error while registering";
			break;
		default:
			// An unknown code returns the bare number, so 500 gives "500"; a known code returns
			// the number and its reason, so 310 gives "310 already subscribed".
			return String.valueOf(code);
		}
		return code + " " + reason;
	}
}
