package com.cynefen.net.mail.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.store.Store;

import java.io.File;

/**
 * 本地存储的位置: 有SD卡时在SD卡上 (类型1, <SD卡>/<包名>/database/35PushMail), 否则在程序的数据库目录
 * (类型2). 本地存储的URI为"local://localhost"加数据库文件的路径.
 */
public class StoreDirectory {

	/** 可用空间少于此值时不再保存邮件 */
	private static final long MIN_AVAILABLE_SPACE = 1024 * 1024;

	public static String getStoreageUri(Context context) {
		File file = getStoreageType(context) == 1 ? new File(getExternalStoragePath() + "/"
				+ context.getPackageName() + "/database/" + AccountManager.DATABASE_NAME)
				: context.getDatabasePath(AccountManager.DATABASE_NAME);
		return "local://localhost" + file.getAbsolutePath();
	}

	/**
	 * 1 SD卡, 2 程序的数据库目录 (与Account.getLSUriType相同)
	 */
	public static int getStoreageType(Context context) {
		return isSDCardExistandAvailable(context) ? 1 : 2;
	}

	public static String getMoviNandStoragePath() {
		return Environment.getDataDirectory().getPath() + "/data";
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static boolean isSDCardExistandAvailable(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_AVAILABLE_SPACE;
	}

	/**
	 * 当前存储位置的可用空间不足
	 */
	public static boolean isNoAvailableStore(Context context) {
		File dir = new File(getStoreageUri(context).substring("local://localhost".length()))
				.getParentFile();
		dir.mkdirs();
		return dir.getUsableSpace() < MIN_AVAILABLE_SPACE;
	}

	public static Dialog showNoAvailableStoreDialog(Context context) {
		return new AlertDialog.Builder(context).setTitle(R.string.store_no_space_title)
				.setMessage(R.string.store_no_space_message)
				.setPositiveButton(android.R.string.ok, null).create();
	}

	/**
	 * 提示邮件保存的位置
	 */
	public static void showMessage(Context context) {
		Toast.makeText(context, getStoreageType(context) == 1 ? R.string.store_on_sdcard
				: R.string.store_on_phone, Toast.LENGTH_LONG).show();
	}

	/**
	 * SD卡已插入: 帐户的本地存储改到SD卡上
	 */
	public static void changeMOVICARD2SdCard(Context context) {
		changeStore(context);
	}

	/**
	 * SD卡已拔出: 帐户的本地存储改到程序的数据库目录
	 */
	public static void changeSdCard2Other(Context context) {
		changeStore(context);
	}

	private static void changeStore(Context context) {
		AccountManager accountManager = AccountManager.getInstance(context);
		String uri = getStoreageUri(context);
		for (Object o : accountManager.getAccounts()) {
			Account account = (Account) o;
			account.setLocalStoreUri(uri, getStoreageType(context));
			account.save(accountManager, false);
		}
		Store.clearStore();
		// the store at the new place gets the accounts and their folders
		accountManager.syncAccounts();
	}
}
