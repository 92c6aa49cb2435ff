/*
 * Holds one mail account's settings in memory and mirrors them in AccountManager's shared
 * preferences. Each setting is stored under the account UUID, a dot and a field name, and the list
 * of all UUIDs is kept as one joined string under ACCOUNTS_UUIDS_KEY. refresh reads every setting
 * back with defaults, save writes every setting in one commit, and delete drops the UUID from the
 * list along with every key under its prefix. Setters change only the object, so nothing is stored
 * until save runs. Equality and hashing depend only on the UUID.
 */
package com.cynefen.net.mail.beans;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.util.StoreDirectory;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 一个邮件帐户: 设置保存在AccountManager的SharedPreferences中, 键为"uuid.字段名"
 */
public class Account implements Serializable {

	/**
	 * Declared explicitly so the serialization ID does not shift with unrelated edits; change it
	 * only if the serialized form becomes incompatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is the prefix of every stored key and the only input to equals and hashCode; only the
	 * constructors assign it.
	 */
	private String mUuid;
	private String mEmail;
	/**
	 * When no separate value is stored, refresh falls back to the email just read.
	 */
	private String mEmailShow;
	private String mName;
	/**
	 * setStoreUri also overwrites this when the URI carries user info with a colon.
	 */
	private String mPassword;
	private String mDescription;
	private String mStoreUri;
	private String mLocalStoreUri;
	/**
	 * This is one of the codes listed on getLSUriType; refresh uses 2 when nothing is stored.
	 */
	private int mLSUriType;
	/**
	 * This is the first free number, assigned when save finds the UUID unlisted; it is -1 on a new
	 * unsaved account and 0 when refresh finds no stored value.
	 */
	private int mAccountNumber;
	private String mAccessCode;
	private String mMailSignature;
	/**
	 * The start and end are stored as text; the defaults, 22:00 to 08:00, span midnight.
	 */
	private String mFreeTimeStart;
	private String mFreeTimeEnd;
	private String mRingtone;
	private int mAutomaticCheckIntervalMinutes;
	private int mDeletePolicy;
	private int mLedColor;
	private int mLedDuration;
	private int mMailFont;
	private int mMailReview;
	private int mMailSize;
	private int mPushNotifyRange;
	private int mRecvMailLimit;
	private boolean mCheckPassword;
	private boolean mDeskRemind;
	private boolean mFreeTimeOpen;
	private boolean mLedOpen;
	private boolean mLocalPushOpen;
	private boolean mMessageOnLoad;
	private boolean mNotifyNewMail;
	private boolean mPushOpen;
	private boolean mSaveCopy;
	private boolean mSignatureOpen;
	private boolean mTryaccount;
	private boolean mVibrate;

	/**
	 * 新帐户: 新的uuid, 默认设置, 本地存储为当前的存储位置
	 */
	public Account(Context context) {
		// New accounts get a random UUID, so two accounts created in turn never share a key
		// prefix.
		mUuid = UUID.randomUUID().toString();
		// The local store follows the storage choice current at creation time, not refresh's
		// fallback of null and type 2.
		mLocalStoreUri = StoreDirectory.getStoreageUri(context);
		mLSUriType = StoreDirectory.getStoreageType(context);
		// -1 marks an account without a number yet; save replaces it with the first free number.
		mAccountNumber = -1;
		mAutomaticCheckIntervalMinutes = -1;
		mFreeTimeStart = "22:00";
		mFreeTimeEnd = "08:00";
		mMailFont = 100;
		mMailReview = 2;
		mRecvMailLimit = 25;
		mMessageOnLoad = true;
		mNotifyNewMail = true;
		mMailSignature = "";
		mAccessCode = "";
	}

	/**
	 * Loads a stored account by UUID; if nothing is stored under that UUID, every field takes
	 * refresh's defaults and the email is null.
	 */
	public Account(AccountManager accountManager, String uuid) {
		mUuid = uuid;
		refresh(accountManager);
	}

	/**
	 * 从SharedPreferences重新读出帐户设置
	 */
	public synchronized void refresh(AccountManager accountManager) {
		SharedPreferences p = accountManager.mPreferences;
		// This is the key prefix; for example, UUID abc gives keys such as abc.email and
		// abc.mailFont.
		String k = mUuid + ".";
		mEmail = p.getString(k + "email", null);
		// The default is the email read on the line above, so this line must stay after it.
		mEmailShow = p.getString(k + "emailShow", mEmail);
		mName = p.getString(k + "name", null);
		mPassword = p.getString(k + "password", null);
		mDescription = p.getString(k + "description", null);
		mStoreUri = p.getString(k + "storeUri", null);
		mLocalStoreUri = p.getString(k + "localStoreUri", null);
		// These defaults differ from the new-account constructor: type 2 and account number 0
		// here, against the current storage type and -1 there.
		mLSUriType = p.getInt(k + "lsUriType", 2);
		mAccountNumber = p.getInt(k + "accountNumber", 0);
		// As in the new-account constructor, the access code and signature default to empty
		// strings.
		mAccessCode = p.getString(k + "accessCode", "");
		mMailSignature = p.getString(k + "mailSignature", "");
		mFreeTimeStart = p.getString(k + "freeTimeStart", "22:00");
		mFreeTimeEnd = p.getString(k + "freeTimeEnd", "08:00");
		mRingtone = p.getString(k + "ringtone", null);
		mAutomaticCheckIntervalMinutes = p.getInt(k + "automaticCheckIntervalMinutes", -1);
		mDeletePolicy = p.getInt(k + "deletePolicy", 0);
		mLedColor = p.getInt(k + "ledColor", 0);
		mLedDuration = p.getInt(k + "ledDuration", 0);
		mMailFont = p.getInt(k + "mailFont", 100);
		mMailReview = p.getInt(k + "mailReview", 2);
		mMailSize = p.getInt(k + "mailSize", 0);
		mPushNotifyRange = p.getInt(k + "pushNotifyRange", 0);
		mRecvMailLimit = p.getInt(k + "recvMailLimit", 25);
		mCheckPassword = p.getBoolean(k + "checkPassword", false);
		mDeskRemind = p.getBoolean(k + "deskRemind", false);
		mFreeTimeOpen = p.getBoolean(k + "freeTimeOpen", false);
		mLedOpen = p.getBoolean(k + "ledOpen", false);
		mLocalPushOpen = p.getBoolean(k + "localPushOpen", false);
		mMessageOnLoad = p.getBoolean(k + "messageOnLoad", true);
		mNotifyNewMail = p.getBoolean(k + "notifyNewMail", true);
		mPushOpen = p.getBoolean(k + "pushOpen", false);
		mSaveCopy = p.getBoolean(k + "saveCopy", false);
		mSignatureOpen = p.getBoolean(k + "signatureOpen", false);
		mTryaccount = p.getBoolean(k + "tryaccount", false);
		mVibrate = p.getBoolean(k + "vibrate", false);
	}

	/**
	 * 保存帐户设置, 新帐户加到uuids列表的末尾并取得通知编号 (最小的未用编号)
	 */
	public synchronized void save(AccountManager accountManager, boolean isNew) {
		SharedPreferences p = accountManager.mPreferences;
		// All puts go through this one editor and reach storage together at the final commit.
		SharedPreferences.Editor editor = p.edit();
		List uuids = accountManager.getAccountsUuids();
		// Numbering and listing happen only for a UUID not yet listed, so saving an existing
		// account keeps its number and its place in the list.
		if (!uuids.contains(mUuid)) {
			List<Integer> numbers = new ArrayList<Integer>();
			for (Object uuid : uuids) {
				// A listed account with no stored number counts as 0 here.
				numbers.add(p.getInt(uuid + ".accountNumber", 0));
			}
			// The loop counts up from 0 to the first value missing from the collected numbers,
			// writing straight into the field; for example, numbers 0, 1 and 3 give 2, and an
			// empty list gives 0.
			for (mAccountNumber = 0; numbers.contains(mAccountNumber); mAccountNumber++)
				;
			uuids.add(mUuid);
			// The whole list is rewritten with the new UUID at the end.
			editor.putString(AccountManager.ACCOUNTS_UUIDS_KEY, join(uuids));
		}
		String k = mUuid + ".";
		// These key names must match those read in refresh exactly, or the saved value is not read
		// back and the default is used instead.
		editor.putString(k + "email", mEmail);
		editor.putString(k + "emailShow", mEmailShow);
		editor.putString(k + "name", mName);
		editor.putString(k + "password", mPassword);
		editor.putString(k + "description", mDescription);
		editor.putString(k + "storeUri", mStoreUri);
		editor.putString(k + "localStoreUri", mLocalStoreUri);
		editor.putInt(k + "lsUriType", mLSUriType);
		editor.putInt(k + "accountNumber", mAccountNumber);
		editor.putString(k + "accessCode", mAccessCode);
		editor.putString(k + "mailSignature", mMailSignature);
		editor.putString(k + "freeTimeStart", mFreeTimeStart);
		editor.putString(k + "freeTimeEnd", mFreeTimeEnd);
		editor.putString(k + "ringtone", mRingtone);
		editor.putInt(k + "automaticCheckIntervalMinutes", mAutomaticCheckIntervalMinutes);
		editor.putInt(k + "deletePolicy", mDeletePolicy);
		editor.putInt(k + "ledColor", mLedColor);
		editor.putInt(k + "ledDuration", mLedDuration);
		editor.putInt(k + "mailFont", mMailFont);
		editor.putInt(k + "mailReview", mMailReview);
		editor.putInt(k + "mailSize", mMailSize);
		editor.putInt(k + "pushNotifyRange", mPushNotifyRange);
		editor.putInt(k + "recvMailLimit", mRecvMailLimit);
		editor.putBoolean(k + "checkPassword", mCheckPassword);
		editor.putBoolean(k + "deskRemind", mDeskRemind);
		editor.putBoolean(k + "freeTimeOpen", mFreeTimeOpen);
		editor.putBoolean(k + "ledOpen", mLedOpen);
		editor.putBoolean(k + "localPushOpen", mLocalPushOpen);
		editor.putBoolean(k + "messageOnLoad", mMessageOnLoad);
		editor.putBoolean(k + "notifyNewMail", mNotifyNewMail);
		editor.putBoolean(k + "pushOpen", mPushOpen);
		editor.putBoolean(k + "saveCopy", mSaveCopy);
		editor.putBoolean(k + "signatureOpen", mSignatureOpen);
		editor.putBoolean(k + "tryaccount", mTryaccount);
		editor.putBoolean(k + "vibrate", mVibrate);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * 从uuids列表中去掉本帐户并删除它的设置
	 */
	public synchronized void delete(AccountManager accountManager) {
		List uuids = accountManager.getAccountsUuids();
		// The UUID is removed from the list first; when none remain, the list key is deleted
		// instead of being stored as an empty string.
		uuids.remove(mUuid);
		SharedPreferences.Editor editor = accountManager.mPreferences.edit();
		if (uuids.isEmpty()) {
			editor.remove(AccountManager.ACCOUNTS_UUIDS_KEY);
		} else {
			editor.putString(AccountManager.ACCOUNTS_UUIDS_KEY, join(uuids));
		}
		// Keys are taken from the stored preferences, not from the editor, and the trailing dot in
		// the prefix means only keys of this exact UUID match.
		for (String key : accountManager.mPreferences.getAll().keySet()) {
			if (key.startsWith(mUuid + ".")) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	/**
	 * The separator goes only between entries; for example, a and b give a, the separator, then b,
	 * and an empty list gives an empty string.
	 */
	private static String join(List uuids) {
		StringBuilder sb = new StringBuilder();
		for (Object uuid : uuids) {
			if (sb.length() > 0) {
				sb.append(AccountManager.ACCOUNTS_IDS_SEPARATOR);
			}
			sb.append(uuid);
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		// Accounts with the same UUID are equal whatever their other settings differ in; a null
		// argument fails instanceof and gives false.
		return o instanceof Account && ((Account) o).mUuid.equals(mUuid);
	}

	@Override
	public int hashCode() {
		// This matches equals, since both rest on the UUID alone.
		return mUuid.hashCode();
	}

	public String getUuid() {
		return mUuid;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	/**
	 * This returns the same field as getEmail.
	 */
	public String getmEmail() {
		return mEmail;
	}

	public String getmEmailShow() {
		return mEmailShow;
	}

	public void setmEmailShow(String emailShow) {
		mEmailShow = emailShow;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getStoreUri() {
		return mStoreUri;
	}

	/**
	 * 服务器URI带着"邮箱:密码", 帐户的密码随之改变
	 */
	public void setStoreUri(String storeUri) {
		// The URI is stored before parsing, so if URI.create throws on a malformed string,
		// mStoreUri is already changed and the password is not.
		mStoreUri = storeUri;
		// getUserInfo returns the decoded user info, so percent-escapes in the URI arrive decoded
		// in the password.
		String userInfo = URI.create(storeUri).getUserInfo();
		if (userInfo != null && userInfo.indexOf(':') >= 0) {
			// Everything after the first colon becomes the password; for example, user info a:b:c
			// gives b:c. Without a colon the password is left as it was.
			mPassword = userInfo.substring(userInfo.indexOf(':') + 1);
		}
	}

	public String getLocalStoreUri() {
		return mLocalStoreUri;
	}

	/**
	 * 本地存储切换时由StoreDirectory设置
	 */
	public void setLocalStoreUri(String localStoreUri, int type) {
		// The path and its type are set in one call so that they change together.
		mLocalStoreUri = localStoreUri;
		mLSUriType = type;
	}

	/**
	 * 本地存储的位置: 0 手机存储卡, 1 SD卡, 2 程序的数据库目录
	 */
	public int getLSUriType() {
		return mLSUriType;
	}

	/**
	 * This is -1 until a new account is first saved, and 0 for a stored account whose number was
	 * never written.
	 */
	public int getAccountNumber() {
		return mAccountNumber;
	}

	public String getAccessCode() {
		return mAccessCode;
	}

	public void setAccessCode(String accessCode) {
		mAccessCode = accessCode;
	}

	public String getMailSignature() {
		return mMailSignature;
	}

	public void setMailSignature(String mailSignature) {
		mMailSignature = mailSignature;
	}

	public String getFreeTimeStart() {
		return mFreeTimeStart;
	}

	public void setFreeTimeStart(String freeTimeStart) {
		mFreeTimeStart = freeTimeStart;
	}

	public String getFreeTimeEnd() {
		return mFreeTimeEnd;
	}

	public void setFreeTimeEnd(String freeTimeEnd) {
		mFreeTimeEnd = freeTimeEnd;
	}

	public String getRingtone() {
		return mRingtone;
	}

	public void setRingtone(String ringtone) {
		mRingtone = ringtone;
	}

	public int getAutomaticCheckIntervalMinutes() {
		return mAutomaticCheckIntervalMinutes;
	}

	public void setAutomaticCheckIntervalMinutes(int minutes) {
		mAutomaticCheckIntervalMinutes = minutes;
	}

	public int getDeletePolicy() {
		return mDeletePolicy;
	}

	public void setDeletePolicy(int deletePolicy) {
		mDeletePolicy = deletePolicy;
	}

	public int getLedColor() {
		return mLedColor;
	}

	public void setLedColor(int ledColor) {
		mLedColor = ledColor;
	}

	public int getLedDuration() {
		return mLedDuration;
	}

	public void setLedDuration(int ledDuration) {
		mLedDuration = ledDuration;
	}

	public int getMailFont() {
		return mMailFont;
	}

	public void setMailFont(int mailFont) {
		mMailFont = mailFont;
	}

	public int getMailReview() {
		return mMailReview;
	}

	public void setMailReview(int mailReview) {
		mMailReview = mailReview;
	}

	public int getMailSize() {
		return mMailSize;
	}

	public void setMailSize(int mailSize) {
		mMailSize = mailSize;
	}

	public int getPushNotifyRange() {
		return mPushNotifyRange;
	}

	public void setPushNotifyRange(int pushNotifyRange) {
		mPushNotifyRange = pushNotifyRange;
	}

	public int getRecvMailLimit() {
		return mRecvMailLimit;
	}

	public void setRecvMailLimit(int recvMailLimit) {
		mRecvMailLimit = recvMailLimit;
	}

	public boolean isCheckPassword() {
		return mCheckPassword;
	}

	public void setCheckPassword(boolean checkPassword) {
		mCheckPassword = checkPassword;
	}

	public boolean isDeskRemind() {
		return mDeskRemind;
	}

	public void setDeskRemind(boolean deskRemind) {
		mDeskRemind = deskRemind;
	}

	public boolean isFreeTimeOpen() {
		return mFreeTimeOpen;
	}

	public void setFreeTimeOpen(boolean freeTimeOpen) {
		mFreeTimeOpen = freeTimeOpen;
	}

	public boolean isLedOpen() {
		return mLedOpen;
	}

	public void setLedOpen(boolean ledOpen) {
		mLedOpen = ledOpen;
	}

	public boolean isLocalPushOpen() {
		return mLocalPushOpen;
	}

	public void setLocalPushOpen(boolean localPushOpen) {
		mLocalPushOpen = localPushOpen;
	}

	public boolean isMessageOnLoad() {
		return mMessageOnLoad;
	}

	public void setMessageOnLoad(boolean messageOnLoad) {
		mMessageOnLoad = messageOnLoad;
	}

	public boolean isNotifyNewMail() {
		return mNotifyNewMail;
	}

	public void setNotifyNewMail(boolean notifyNewMail) {
		mNotifyNewMail = notifyNewMail;
	}

	public boolean isPushOpen() {
		return mPushOpen;
	}

	public void setPushOpen(boolean pushOpen) {
		mPushOpen = pushOpen;
	}

	public boolean isSaveCopy() {
		return mSaveCopy;
	}

	public void setSaveCopy(boolean saveCopy) {
		mSaveCopy = saveCopy;
	}

	public boolean isSignatureOpen() {
		return mSignatureOpen;
	}

	public void setSignatureOpen(boolean signatureOpen) {
		mSignatureOpen = signatureOpen;
	}

	public boolean isTryaccount() {
		return mTryaccount;
	}

	public void setTryaccount(boolean tryaccount) {
		mTryaccount = tryaccount;
	}

	public boolean isVibrate() {
		return mVibrate;
	}

	public void setVibrate(boolean vibrate) {
		mVibrate = vibrate;
	}
}
