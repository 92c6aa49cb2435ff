package com.c35.ptc.as.dbutil;

import java.util.List;

/**
 * The third-party-app database: one row per (package, subscriber).
 */
public interface DBOperateInterface {

	List<ThridAppInfo> getAllThridAppInfos();

	/** @return the row, or null when there is none */
	ThridAppInfo getThridAppInfo(String packageName, String subscriber);

	/** @return the first row of that message type, or null */
	ThridAppInfo getThridAppInfoByAppType(int appType);

	void insertOrUpdateThridAppInfo(ThridAppInfo info);

	void deleteThridAppInfo(ThridAppInfo info);
}
