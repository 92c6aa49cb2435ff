/*
 * Keeps two values in the private "msg" preferences file: a downloaded APK byte count and a
 * last-update time in epoch milliseconds, both reading as 0 until first written.
 */
package com.c35.ptc.as.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * アプリケーションの設定情報を管理するクラス
 */
public class SettingsUtil {

	private static final String APK_DOWN_LENGTH = "length";

	private static final String UPDATE_TIME = "update_time";

	// share
	private SharedPreferences sharedata;

	// 編集処理
	private SharedPreferences.Editor editor;

	public SettingsUtil(Context c) {
		sharedata = c.getSharedPreferences("msg", Context.MODE_PRIVATE);
		// One Editor is created here and reused by every setter, each of which calls commit, a
		// synchronous write whose boolean result is ignored.
		editor = sharedata.edit();
	}

	/**
	 * Apk ダウンロードクリア
	 * 
	 */
	public void clearApkDownLength() {
		editor.putInt(APK_DOWN_LENGTH, 0).commit();
	}

	/**
	 * 
	 * @return Apk ダウンロード済のバイナリデータ数
	 */
	public int getApkDownLength() {
		return sharedata.getInt(APK_DOWN_LENGTH, 0);
	}

	/**
	 * 
	 * @return 最終更新日時
	 */
	public long getUpdateTime() {
		return sharedata.getLong(UPDATE_TIME, 0);
	}

	/**
	 * Apk ダウンロードバイナリーデータ保存
	 * 
	 * @param length
	 */
	public void setApkDownLength(int length) {
		editor.putInt(APK_DOWN_LENGTH, length).commit();
	}

	/**
	 * 最終更新日時を保存
	 */
	public long setUpdateTime() {
		Date date = new Date();
		long time = date.getTime();
		// Stores the same millisecond value it returns, so the caller can match it against later
		// getUpdateTime reads.
		editor.putLong(UPDATE_TIME, time).commit();
		return time;
	}


	/**
	 * 最終更新日時をクリア
	 */
	public long setUpdateTimeToZroe() {
		Date date = new Date();
		long time = date.getTime();
		// After this, getUpdateTime returns 0, as it does before any setUpdateTime call.
		editor.putLong(UPDATE_TIME, 0).commit();
		return time;
	}



}
