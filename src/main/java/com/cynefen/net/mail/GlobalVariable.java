package com.cynefen.net.mail;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state shared by the screens, receivers and the controller.
 */
public class GlobalVariable {

	/** Dialog (wrong password) already shown. */
	public static boolean isDialog = false;
	/** Access code being set from the settings screen. */
	public static boolean settingSetPass = false;
	/** Attachment download progress by attachment (or archive item) id. */
	public static Map<String, Integer> downloadCatch = new HashMap<String, Integer>();

	private static boolean inboxFront = false;
	private static boolean checkPassword = true;
	private static boolean alert = false;
	private static boolean resetPassSuccess = false;
	/** 1 internal storage, 2 SD card: where the local store is, as the storage receiver last set it. */
	private static int localStoreType = Environment.MEDIA_MOUNTED.equals(Environment
			.getExternalStorageState()) ? 2 : 1;
	private static String TEMP_TIME = "";
	private static long timerDate = 0;

	public static boolean isInboxFront() {
		return inboxFront;
	}

	public static void setInboxFront(boolean front) {
		inboxFront = front;
	}

	public static boolean isCheckPassword() {
		return checkPassword;
	}

	public static void setCheckPassword(boolean check) {
		checkPassword = check;
	}

	public static boolean isAlert() {
		return alert;
	}

	public static void setAlert(boolean a) {
		alert = a;
	}

	public static void setDialog(boolean dialog) {
		isDialog = dialog;
	}

	public static int getLocalStoreType() {
		return localStoreType;
	}

	public static void setLocalStoreType(int type) {
		localStoreType = type;
	}

	public static void setResetPassSuccess(boolean success) {
		resetPassSuccess = success;
	}

	public static void setTEMP_TIME(String time) {
		TEMP_TIME = time;
	}

	public static void setTimerDate(long date) {
		timerDate = date;
	}

	public static void recordProgress(String attId, int progress) {
		synchronized (downloadCatch) {
			downloadCatch.put(attId, progress);
		}
	}

	public static int getAttProgress(String attId) {
		synchronized (downloadCatch) {
			Integer progress = downloadCatch.get(attId);
			return progress == null ? 0 : progress;
		}
	}
}
