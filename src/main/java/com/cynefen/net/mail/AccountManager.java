/*
 * Keeps mail accounts in one private preferences file and mirrors them into a local database
 * store. Account uuids are stored as one comma-joined string under a fixed key, and the default
 * account's uuid under another; Account objects are rebuilt from a uuid on every lookup. Database
 * work goes through the LocalStore that Store returns for the app's storage URI, and syncAccounts
 * reconciles the preference list with the database rows. The class is a lazily built singleton
 * whose context is replaced on each getInstance call, while the preferences are bound once at
 * construction. It also deletes local directories recursively.
 */
package com.cynefen.net.mail;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.StoreDirectory;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountManager {
	private static final String TAG = AccountManager.class.getSimpleName();
	private Context mContext;

	private static final String PREFERENCES_FILE_NAME = "35PushMail.Main";
	public SharedPreferences mPreferences;

	private static AccountManager mInst = null;
	public static final String ACCOUNTS_UUIDS_KEY = "uuids";
	public static final String DEFAULT_ACCOUNT_UUID_KEY = "defaultUuid";
	public static final String ACCOUNTS_IDS_SEPARATOR = ",";
	public static final String DATABASE_NAME = "35PushMail";
	public static final int INVALIDTE_ACCOUNT_ID = -1;

	public static AccountManager getInstance(Context context) {
		// Creation is not synchronized; each later call replaces the stored context with the given
		// one, but mPreferences stays bound to the context used at first creation.
		if (mInst != null) {
			mInst.mContext = context;

		} else {
			mInst = new AccountManager(context);
		}
		return mInst;
	}

	private AccountManager(Context context) {
		this.mContext = context;
		mPreferences = this.mContext.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 从原来的account中拷贝消息提醒等信息设置到新的account中
	 * 
	 * @param originAccount
	 *            被拷贝的原account
	 * @param account
	 *            设置后的account
	 */
	public static void copySettings2NewAccount(Context context,
			Account originAccount, Account account) {
		// Copies signature, review, font, limit, size, LED, notification, delete-policy,
		// quiet-time, save-copy, access-code, push-range and check-interval settings; email,
		// password, name and uuid of the target are left untouched.
		account.setSignatureOpen(originAccount.isSignatureOpen());
		account.setMailSignature(originAccount.getMailSignature());
		account.setMailReview(originAccount.getMailReview());
		account.setMailFont(originAccount.getMailFont());
		account.setRecvMailLimit(originAccount.getRecvMailLimit());
		account.setMailSize(originAccount.getMailSize());

		account.setLedOpen(originAccount.isLedOpen());
		account.setLedColor(originAccount.getLedColor());
		account.setLedDuration(originAccount.getLedDuration());

		account.setNotifyNewMail(originAccount.isNotifyNewMail());

		// 本帐户邮件提醒设置
		account.setDeletePolicy(originAccount.getDeletePolicy());
		account.setLocalPushOpen(originAccount.isLocalPushOpen());
		account.setMessageOnLoad(originAccount.isMessageOnLoad());
		account.setVibrate(originAccount.isVibrate());

		account.setDeskRemind(originAccount.isDeskRemind());
		account.setRingtone(originAccount.getRingtone());
		// 免打扰设置
		account.setFreeTimeOpen(originAccount.isFreeTimeOpen());
		account.setFreeTimeStart(originAccount.getFreeTimeStart());
		account.setFreeTimeEnd(originAccount.getFreeTimeEnd());
		// 保存副本
		account.setSaveCopy(originAccount.isSaveCopy());
		// 客户端开启访问码
		account.setCheckPassword(originAccount.isCheckPassword());
		account.setAccessCode(originAccount.getAccessCode());
		// 推送时间设置
		account.setPushNotifyRange(originAccount.getPushNotifyRange());

		account.setAutomaticCheckIntervalMinutes(originAccount
				.getAutomaticCheckIntervalMinutes());

		// Saves through the singleton, so this call also makes the given context the singleton's
		// current context.
		account.save(AccountManager.getInstance(context), false);
	}

	/**
	 * 增加一个空的账户
	 * 
	 * @param email
	 *            邮件地址
	 * @param password
	 *            密码
	 * 
	 * @return 空账户
	 */
	public Account createAccount(String email, String password) {
		// Always saves, which also makes the account the default when no default is stored yet.
		return createAccount(email, password, true);
	}

	/**
	 * 增加一个空的账户
	 * 
	 * @param email
	 *            邮件地址
	 * @param password
	 *            密码
	 * 
	 * @return 空账户
	 */
	public Account createAccount(String email, String password, boolean needSave) {
		Account account = null;
		try {
			account = new Account(mContext);

			// The name is the text before the first '@', so "bob" followed by '@' and a domain
			// gives "bob"; an email without '@' (or a null email) throws here, the catch only
			// prints it, and the account is returned without any of the fields below set.
			account.setName(email.substring(0, email.indexOf('@')));
			account.setEmail(email);
			account.setmEmailShow(email);
			account.setPassword(password);
			account.setDescription(email);
			account.setNotifyNewMail(true);

			if (needSave) {
				account.save(this, false);
				// Only when no default uuid is stored does the new account become the default.
				if (getDefaultAccountUuid() == null) {

					changeDefaultAccount(account.getUuid());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return account;
	}

	/**
	 * ****************************************数据库操作
	 * **************************************************
	 */

	/**
	 * 账户配置的缓存数据
	 * 
	 * @param account
	 *            账户
	 */
	public void destoryAccountsData(Account account) {
		try {
			// Calls Store.clearStore first, then removes the whole parent directory of the local
			// store file; for a store URI path of /x/y/store.db, /x/y and everything in it are
			// deleted. Only URI parse errors are caught.
			Store.clearStore();
			URI uri = new URI(account.getLocalStoreUri());
			String path = uri.getPath();

			delFolder(new File(path).getParentFile().getPath());
		} catch (URISyntaxException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param uuid
	 *            帐户的uuid
	 */
	public void destroyAccounts(String uuid) {
		Account account = getAccount(uuid);
		// A uuid that is not in the stored uuid list leaves everything as it is.
		if (account != null) {
			account.delete(this);
			String storageUri = StoreDirectory.getStoreageUri(mContext);

			try {

				// Deletes the entire local store for the storage URI, not only this account's
				// rows, and then calls Store.clearStore.
				LocalStore localStore = (LocalStore) Store.getInstance(
						storageUri, mContext);
				localStore.delete();
				Store.clearStore();

			} catch (MessagingException ex) {
				ex.printStackTrace();

			}

		}

	}

	/**
	 * 删除帐户信息(用户使用的时候删除帐户)
	 * 
	 * @param uuid
	 *            帐户的Uuid
	 * 
	 * @return 操作成功
	 */
	public boolean deleteAccount(String uuid) {
		Account account = getAccount(uuid);
		if (account != null) {
			account.delete(this);
		}

		// Unlike destroyAccounts, the database rows for uuid are removed even when the uuid is not
		// in the preference list; the result is false only when the store throws
		// MessagingException.
		String storageUri = StoreDirectory.getStoreageUri(mContext);
		try {

			LocalStore localStore = (LocalStore) Store.getInstance(storageUri,
					mContext);
			localStore.deleteAccountByUuid(uuid);
			return true;

		} catch (MessagingException ex) {
			ex.printStackTrace();
			return false;
		}

	}

	/**
	 * 同步到数据库
	 * 
	 * @param account
	 *            账户
	 */
	public void insertaccountdata(Account account) {
		String storageUri = StoreDirectory.getStoreageUri(mContext);

		try {
			LocalStore localStore = (LocalStore) Store.getInstance(storageUri,
					mContext);
			// The account row is added before its folders are initialised.
			localStore.addAccount(account);
			localStore.initFolders(account);
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置默认发送邮件帐户
	 * 
	 * @param uuid
	 *            帐户的Uuid
	 * 
	 * @return 操作成功
	 */
	public boolean changeDefaultAccount(String uuid) {
		// Locks the same preferences object as getAccount, and commit writes synchronously before
		// returning.
		synchronized (mPreferences) {
			mPreferences.edit().putString(DEFAULT_ACCOUNT_UUID_KEY, uuid)
					.commit();
		}

		// The result is false on every path, whatever the write did.
		return false;
	}

	/**
	 * 需要得到更改的owner_id
	 */
	public String choseUuidfordefault(String oldUuid) {
		String storageUri = StoreDirectory.getStoreageUri(mContext);
		String newUuid;
		newUuid = getDefaultAccountUuid();
		// A replacement is asked from the store when oldUuid is the current default or no default
		// is set; on a store error the old default is returned.
		if (newUuid == null || newUuid.equals(oldUuid)) {
			try {
				LocalStore localStore = (LocalStore) Store.getInstance(
						storageUri, mContext);
				newUuid = localStore.showUuiddefault(oldUuid);
				// Returns whatever the store picks for oldUuid; the stored default preference is
				// not changed here.
				return newUuid;
			} catch (MessagingException ex) {

				ex.printStackTrace();
			}
		}
		return newUuid;
	}

	/**
	 * Null when no default is stored or when the stored default uuid is no longer in the uuid
	 * list.
	 */
	public Account getDefaultAccount() {
		// TODO: 如果获取不到默认帐号 取第一个帐号
		return getAccount(getDefaultAccountUuid());
	}

	/**
	 * 取默认发送邮件帐户
	 * 
	 * @return 默认的帐号
	 */
	public String getDefaultAccountUuid() {
		// Null until changeDefaultAccount has stored a uuid.
		return mPreferences.getString(DEFAULT_ACCOUNT_UUID_KEY, null);
	}

	public List getAccounts() {
		List uuids = getAccountsUuids();
		List accounts = new ArrayList();
		// The loop body is empty: the update clause adds a new Account per uuid, in stored order,
		// so every call builds fresh objects.
		for (Iterator iterator = uuids.iterator(); iterator.hasNext(); accounts
				.add(new Account(this, (String) iterator.next())))
			;
		return accounts;
	}

	public List getAccountsUuids() {

		List uuids = new ArrayList();
		String joinedUuids = mPreferences.getString(ACCOUNTS_UUIDS_KEY, null);
		if (joinedUuids != null) {
			// The stored string is split on commas, so "a,b" yields [a, b]; a missing key yields
			// an empty list.
			String uuidArray[] = joinedUuids.split(ACCOUNTS_IDS_SEPARATOR);
			for (int i = 0; i < uuidArray.length; i++)
				uuids.add(uuidArray[i]);

			return uuids;
		} else {
			return uuids;
		}
	}

	public int getAccountsSize() {
		return getAccountsUuids().size();
	}

	public Account getAccount(String uuid) {
		synchronized (mPreferences) {
			// A null uuid gives null; a known uuid gives a new Account object on each call, never
			// a shared one.
			if (uuid == null)
				return null;

			for (Iterator iterator = getAccountsUuids().iterator(); iterator
					.hasNext();) {
				String tmpUuid = (String) iterator.next();
				if (uuid.equals(tmpUuid))
					return new Account(this, uuid);
			}

		}
		return null;
	}

	/**
	 * **************************************本地与共享和数据库同步
	 * **************************************************
	 */

	/**
	 * 更新公共之间的关联
	 */
	public void syncAccounts() {
		List accounts = getAccounts();
		// A second copy is fetched because retainAll below narrows it in place, while accounts
		// must still start as the full preference list.
		List tmpAccounts = getAccounts();
		// Any exception stops the remaining steps and is only printed.
		try {
			LocalStore localStore = (LocalStore) Store.getInstance(
					StoreDirectory.getStoreageUri(mContext), mContext);
			List dbAccounts = localStore.getAccounts();
			// Example: preferences hold A and B, the database B and C. tmpAccounts becomes the
			// overlap B (by Account equality), accounts becomes A and is inserted, dbAccounts
			// becomes C and is deleted by uuid, and B is updated.
			tmpAccounts.retainAll(dbAccounts);
			accounts.removeAll(tmpAccounts);
			for (Iterator iterator = accounts.iterator(); iterator
					.hasNext();) {
				Account account = (Account) iterator.next();
				insertaccountdata(account);
			}
			dbAccounts.removeAll(tmpAccounts);
			for (Iterator dbIterator = dbAccounts.iterator(); dbIterator
					.hasNext(); localStore
					.deleteAccountByUuid(((Account) dbIterator.next())
							.getUuid()))
				;
			// Accounts present in both places get their database rows updated from the preference
			// side.
			for (Iterator sharedIterator = tmpAccounts.iterator(); sharedIterator
					.hasNext(); localStore.updateAccount((Account) sharedIterator
					.next()))
				;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * **************************************本地删除
	 * **************************************************
	 */

	/**
	 * 删除本地文件
	 * 
	 * @param path
	 */
	public void delAllFile(String path) {

		File file = new File(path);
		File child;

		// A missing path or a plain file is left as it is; for a directory only its contents are
		// removed and the directory itself stays.
		if (!file.exists()) {
			return;
		}
		if (!file.isDirectory()) {
			return;
		}
		String[] tempList = file.list();

		for (int i = 0; i < tempList.length; i++) {
			// 兼容path以File.separator结尾情况
			if (path.endsWith(File.separator)) {
				child = new File(path + tempList[i]);
			} else {
				child = new File(path + File.separator + tempList[i]);
			}

			if (child.isFile()) {
				child.delete();
			}

			// Subdirectories are emptied before they are removed, since a directory delete does
			// nothing while it still has entries; their paths are built with "/" whatever the
			// separator check above chose.
			if (child.isDirectory()) {

				// 先删除文件夹里面的文件
				delAllFile(path + "/" + tempList[i]);
				// 再删除空文件夹
				delFolder(path + "/" + tempList[i]);
			}
		}

	}

	/**
	 * 删除文件夹里面的所有文件路径
	 * 
	 * @param folderPath
	 *            文件夹路径
	 */
	public void delFolder(String folderPath) {
		try {
			// 先删除完里面所有内容
			delAllFile(folderPath);
			// File.delete returns false without throwing when the folder still has entries, so an
			// incomplete cleanup goes unreported.
			File folder = new File(folderPath);
			// 再删除空的文件夹
			folder.delete();
		} catch (Exception e) {
			Log.i(TAG, "删除文件夹操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * ****************************************本地与数据库删除
	 * **************************************************
	 */

	/**
	 * 删除数据库数据清空本地
	 * 
	 * @return 操作成功
	 */

	public boolean deletedatabasedata() {

		String storageUri = StoreDirectory.getStoreageUri(mContext);
		try {

			LocalStore localStore = (LocalStore) Store.getInstance(storageUri,
					mContext);
			// True only when the store call completes without MessagingException.
			localStore.deletedatabasedata();

			return true;
		} catch (MessagingException ex) {
			ex.printStackTrace();
			return false;
		}

	}

	public void closemyDb() {
		String storageUri = StoreDirectory.getStoreageUri(mContext);
		try {
			LocalStore localStore = (LocalStore) Store.getInstance(storageUri,
					mContext);
			// Closes the shared store obtained for the storage URI.
			localStore.close();

		} catch (MessagingException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Derives the preferences XML path from the child directory's parent, e.g.
	 * "/data/data/com.cynefen.net.mail/child" gives
	 * "/data/data/com.cynefen.net.mail/shared_prefs/35PushMail.Main.xml".
	 */
	public String getPrefPath() {
		// With no '/' in the files path, the whole path is kept before "/shared_prefs/" and the
		// file name are appended.
		String path = mContext.getFilesDir().getAbsolutePath().trim();
		int num = path.lastIndexOf("/");
		if (num != -1) {
			path = path.substring(0, num);
		}
		path = new StringBuffer().append(path).append("/shared_prefs/")
				.append(PREFERENCES_FILE_NAME).append(".xml").toString()
				.trim();
		return path;
	}

}
