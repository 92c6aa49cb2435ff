/*
 * Moves mail between the server store (C35Store) and the local store (LocalStore), and sends,
 * reads and locally marks mails. Long work is wrapped in a ListenerHolder and added to an
 * unbounded queue that one daemon thread, started in the constructor, takes from and runs in FIFO
 * order. Notifications go to the registered listeners, plus the running task's own listener when
 * they are sent from that worker thread. Local operations run on the caller's thread and log any
 * MessagingException instead of throwing it. Deletes change the local store first and then queue
 * the server delete. Mails being sent are tracked in mSendingUids so that no mail is sent twice at
 * once.
 */
package com.cynefen.net.mail;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Attachment;
import com.cynefen.net.mail.beans.C35CompressItem;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.beans.C35MessageInfo;
import com.cynefen.net.mail.command.request.GetIdsByIdRequest.GetIdsType;
import com.cynefen.net.mail.exception.MessagingException;
import com.cynefen.net.mail.interfaces.AttDownLoadCallback;
import com.cynefen.net.mail.interfaces.MessagingListener;
import com.cynefen.net.mail.provider.AttachmentProvider;
import com.cynefen.net.mail.store.C35Store;
import com.cynefen.net.mail.store.LocalStore;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.util.C35MailMessageUtil;
import com.cynefen.net.mail.util.StoreDirectory;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 邮件引擎: 服务器 (C35Store) 和本地存储 (LocalStore) 之间的同步, 发送, 读取和本地操作.
 * 耗时的工作排入一个队列 (ListenerHolder), 由一个工作线程依次执行; 结果通知所有注册的监听器和该任务的监听器.
 */
public class MessagingController implements Runnable {

	/**
	 * Also used as the worker thread's name.
	 */
	private static final String TAG = "MessagingController";

	/** 邮件摘要的长度 */
	private static final int PREVIEW_SIZE = 100;

	/**
	 * Set by getInstance whenever it is passed a non-null application; every store lookup and
	 * broadcast uses it, so it must be set before the first task runs.
	 */
	public static Application mApplication;

	private static MessagingController instance;

	/**
	 * Unbounded, so put never blocks; the single worker runs the tasks one at a time in the order
	 * they were added.
	 */
	private final BlockingQueue<ListenerHolder> mCommands = new LinkedBlockingQueue<ListenerHolder>();

	/**
	 * Copy-on-write, so the notify loops iterate over a snapshot, and a listener may add or remove
	 * itself during a callback.
	 */
	private final Set<MessagingListener> mListeners = new CopyOnWriteArraySet<MessagingListener>();

	/** 正在发送的邮件 */
	private final Set<String> mSendingUids = Collections.synchronizedSet(new LinkedHashSet<String>());

	/**
	 * Kept so getListeners can tell whether the caller is the worker.
	 */
	private final Thread mThread;

	/** 工作线程正在执行的任务 */
	private ListenerHolder mCurrent;

	private MessagingController() {
		mThread = new Thread(this, TAG);
		// A daemon thread, so it does not keep the process from exiting.
		mThread.setDaemon(true);
		mThread.start();
	}

	/**
	 * Synchronized, so that concurrent first calls create only one controller and start only one
	 * worker thread.
	 */
	public static synchronized MessagingController getInstance(Application application) {
		if (instance == null) {
			instance = new MessagingController();
		}
		if (application != null) {
			mApplication = application;
		}
		return instance;
	}

	@Override
	public void run() {
		while (true) {
			try {
				// Blocks until a task is queued.
				mCurrent = mCommands.take();
				Debug.v(TAG, "run " + mCurrent.summary);
				// Runs on the worker thread, so notifications sent from inside the task also reach
				// this holder's listener.
				mCurrent.task.run();
			} catch (InterruptedException e) {
				// An interrupt ends the loop and the worker; tasks put after this stay in the
				// queue.
				return;
			} catch (Exception e) {
				// A failing task is only logged, and the loop goes on to the next one.
				Debug.e(TAG, "task failed: " + mCurrent.summary, e);
			} finally {
				// Cleared, so that later notifications from this thread no longer include the
				// finished task's listener.
				mCurrent = null;
			}
		}
	}

	private void put(String summary, MessagingListener listener, Runnable task) {
		ListenerHolder holder = new ListenerHolder();
		holder.summary = summary;
		holder.label = summary;
		holder.listener = listener;
		holder.task = task;
		// add on an unbounded LinkedBlockingQueue never fails for lack of room.
		mCommands.add(holder);
	}

	public void addListener(MessagingListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(MessagingListener listener) {
		mListeners.remove(listener);
	}

	public boolean containListener(MessagingListener listener) {
		return mListeners.contains(listener);
	}

	/** 注册的监听器加上listener, 每个一次 */
	private Set<MessagingListener> getListeners(MessagingListener listener) {
		// Registered listeners come first in their own order, with the per-call listener appended;
		// if it is already registered, the set keeps it once, so it is notified only once.
		Set<MessagingListener> listeners = new LinkedHashSet<MessagingListener>(mListeners);
		if (listener != null) {
			listeners.add(listener);
		}
		return listeners;
	}

	/** 注册的监听器加上工作线程当前任务的监听器 */
	private Set<MessagingListener> getListeners() {
		ListenerHolder current = mCurrent;
		// mCurrent is read once into a local, so a reset to null by the worker's finally cannot
		// happen between the check and the use. From any other thread, only the registered
		// listeners are returned.
		return getListeners(Thread.currentThread() == mThread && current != null ? current.listener : null);
	}

	private LocalStore getLocalStore(Account account) throws MessagingException {
		// The local store is looked up by the account's local store URI and cast.
		return (LocalStore) Store.getInstance(account.getLocalStoreUri(), mApplication);
	}

	/** 帐户的服务器连接, 已登录 */
	private C35Store openRemoteStore(Account account) throws MessagingException {
		C35Store store = (C35Store) Store.getInstance(account.getStoreUri(), mApplication);
		// Opened here, so every caller gets a connected, logged-in store.
		store.open();
		return store;
	}

	/* ******************************** 同步 ******************************** */

	public void checkMail(Context context, Account account, MessagingListener listener) {
		if (account == null) {
			return;
		}
		// A null account queues nothing and notifies no one.
		put("checkMail", listener, new CheckMailTask(this, context, account));
	}

	/** 同步文件夹中最新的邮件 */
	public void synchronizeMailbox(Account account, String folder, MessagingListener listener) {
		put("synchronizeMailbox " + folder, listener, new MailboxSyncTask(this, account, folder));
	}

	/** 取比startUid旧的邮件; 没有startUid时取最新的 */
	public void loadMoreMessages(Account account, String folder, String startUid, MessagingListener listener) {
		// Without a startUid the task fetches the newest mails (ForceSyncMailboxTask); with one it
		// fetches mails older than that uid (SyncMailboxTask).
		put("loadMoreMessages " + folder, listener, startUid == null ? new ForceSyncMailboxTask(this, account,
				folder) : new SyncMailboxTask(this, account, folder, startUid));
	}

	/** 同步, 失败时通知synchronizeMailboxFailed */
	public void synchronizeMailBoxGeneric(Account account, String folder, String startUid, boolean newest) {
		try {
			synchronizeFolder(account, folder, startUid, newest);
		} catch (Exception e) {
			// Every exception, runtime ones included, is logged and reported as
			// synchronizeMailboxFailed instead of reaching the caller.
			synchronizedMailboxFailed(account, folder, e);
		}
	}

	/** 同步最新的邮件; 失败时抛出 (其他异常作为909抛出) */
	public void synchronizeMessagesInqueue(Account account, String folder) throws MessagingException {
		try {
			synchronizeFolder(account, folder, null, true);
		} catch (RuntimeException e) {
			// A MessagingException passes through unchanged; only runtime errors are wrapped, with
			// type 909.
			throw new MessagingException(909, String.valueOf(e));
		}
	}

	/**
	 * 取服务器上的邮件头存入本地: newest时取本地最新邮件之后的邮件, 否则取startUid之前的邮件. 本地已有的邮件不再取.
	 * 每封新邮件通知synchronizeMailboxNewMessage, 最后通知synchronizeMailboxHeaderFinished (新邮件数, 取旧邮件时为-1).
	 */
	private void synchronizeFolder(Account account, String folder, String startUid, boolean newest)
			throws MessagingException {
		LocalStore localStore = getLocalStore(account);
		LocalStore.LocalFolder localFolder = localStore.getFolder(account, folder);
		C35Store remoteStore = openRemoteStore(account);
		// The account's receive limit caps how many ids a single call asks the server for.
		int limit = account.getRecvMailLimit();
		List ids = null;
		if (newest) {
			List localUids = localFolder.getAllUidForInbox();
			// Element 0 is taken as the newest local uid; with an empty local folder startUid
			// stays null, and the latest mails are listed instead.
			startUid = localUids.isEmpty() ? null : (String) localUids.get(0);
		}
		if (startUid != null) {
			try {
				// NEW asks for mails after startUid, OLD for mails before it.
				ids = remoteStore.getIdsById(folder, limit, startUid, newest ? GetIdsType.NEW : GetIdsType.OLD);
			} catch (MessagingException e) {
				// 313: 这封邮件已不在服务器上, 改取最新的邮件
				if (e.getExceptionType() != 313) {
					// Any error type other than 313 reaches the caller, and nothing has been saved
					// yet.
					throw e;
				}
			}
		}
		// ids is still null when there was no startUid, or when the server answered 313.
		if (ids == null) {
			ids = new ArrayList();
			for (Object info : remoteStore.getMailIds(folder, limit, null, null)) {
				ids.add(((C35MessageInfo) info).getMailId());
			}
		}
		List<String> missing = new ArrayList<String>();
		for (Object id : ids) {
			// An id found in any local folder is skipped, so a mail already moved to trash locally
			// is not fetched into this folder again.
			if (localStore.getFolderNameByAccountAndMessageUid(account, (String) id) == null) {
				missing.add((String) id);
			}
		}
		List<String> newUids = new ArrayList<String>();
		if (!missing.isEmpty()) {
			// Fetches headers only for the missing ids, with a PREVIEW_SIZE-character summary
			// each.
			List heads = remoteStore.getMailListByMailIds(missing, PREVIEW_SIZE);
			if (heads == null) {
				// A null answer is reported as type 36, before any header has been saved.
				throw new MessagingException(36, "getMailListByMailIds failed");
			}
			for (Object head : heads) {
				C35Message message = (C35Message) head;
				// Saved before listeners are told, so they can read it from the local store; the
				// count they get is a running one, so the third new mail is passed 3.
				localStore.saveMessages(message, folder, account);
				newUids.add(message.getMailId());
				for (MessagingListener l : getListeners()) {
					l.synchronizeMailboxNewMessage(account, folder, message, newUids.size());
				}
			}
		}
		// Set even when nothing new was found, since the check itself succeeded.
		localFolder.setLastUpdate(System.currentTimeMillis());
		if ("inbox".equals(folder)) {
			// Only inbox syncs send the new-mail broadcast.
			C35MailMessageUtil.sendMailMessageBroadcast(mApplication, localStore, false);
		}
		for (MessagingListener l : getListeners()) {
			// For example, a newest sync that saved 2 mails passes 2, while a fetch of older mails
			// always passes -1.
			l.synchronizeMailboxHeaderFinished(account, folder, newest ? newUids.size() : -1, newUids);
		}
	}

	void synchronizedCheckMailStarted(Context context, Account account) {
		for (MessagingListener l : getListeners()) {
			l.checkMailStarted(context, account);
		}
	}

	void synchronizedCheckMailFinished(Context context, Account account) {
		for (MessagingListener l : getListeners()) {
			l.checkMailFinished(context, account);
		}
	}

	void synchronizedMailboxFailed(Account account, String folder, Exception e) {
		Debug.e(TAG, "synchronizeMailbox " + folder + " failed", e);
		for (MessagingListener l : getListeners()) {
			l.synchronizeMailboxFailed(account, folder, e);
		}
	}

	/* ******************************** 本地 ******************************** */

	public Cursor loadLocalMessages(Account account, String folder, int limit, MessagingListener listener) {
		try {
			// Returns null on failure, so callers must check for null before using the cursor.
			return getLocalStore(account).getMessages(account, folder, limit);
		} catch (MessagingException e) {
			Debug.e(TAG, "loadLocalMessages", e);
			return null;
		}
	}

	public Cursor listFolders(Account account, MessagingListener listener) {
		try {
			return getLocalStore(account).listFolders(account);
		} catch (MessagingException e) {
			Debug.e(TAG, "listFolders", e);
			return null;
		}
	}

	public Cursor listAccounts(Context context) {
		try {
			return ((LocalStore) Store.getInstance(StoreDirectory.getStoreageUri(context), context)).listAccounts();
		} catch (MessagingException e) {
			Debug.e(TAG, "listAccounts", e);
			return null;
		}
	}

	public long getLastUpdate(Account account, String folder) {
		try {
			return getLocalStore(account).getFolder(account, folder).getLastUpdate();
		} catch (MessagingException e) {
			// -1 tells a failed lookup apart from a real timestamp.
			return -1;
		}
	}

	public int getTotalCountByFolderName(Account account, String folder) {
		try {
			return getLocalStore(account).getFolder(account, folder).getMessageCount();
		} catch (MessagingException e) {
			return 0;
		}
	}

	public void setRead(Account account, String folder, Set<Long> ids, boolean read) {
		try {
			getLocalStore(account).setRead(account, ids, read);
		} catch (MessagingException e) {
			Debug.e(TAG, "setRead", e);
		}
	}

	public void setReadFlag(Account account, String uid, boolean read) {
		try {
			getLocalStore(account).setReadFlag(account, uid, read);
		} catch (MessagingException e) {
			Debug.e(TAG, "setReadFlag", e);
		}
	}

	public void setFavorite(Account account, String folder, Set<Long> ids, boolean favorite) {
		try {
			getLocalStore(account).setFavorite(account, ids, favorite);
		} catch (MessagingException e) {
			Debug.e(TAG, "setFavorite", e);
		}
	}

	public void setFavorite(Account account, long id, boolean favorite) {
		// Delegates with a null folder, since the set-based overload does not read it.
		setFavorite(account, null, Collections.singleton(id), favorite);
	}

	public void setFavorite(Account account, String uid, boolean favorite) {
		try {
			getLocalStore(account).setFavorite(account, uid, favorite);
		} catch (MessagingException e) {
			Debug.e(TAG, "setFavorite", e);
		}
	}

	public int getFavorite(Account account, String folder, String uid) {
		try {
			return getLocalStore(account).getFavorite(account, uid);
		} catch (MessagingException e) {
			return 0;
		}
	}

	public void setDownFlagFull(Account account, String uid) {
		try {
			// Stores 2, the value this method's name calls full; loadC35MessageForView treats any
			// value above 0 as a body already stored locally.
			getLocalStore(account).setDownFalg(account, uid, 2);
		} catch (MessagingException e) {
			Debug.e(TAG, "setDownFlagFull", e);
		}
	}

	/** 删除: 移到trash, trash中的彻底删除; 服务器上的同样处理 */
	public void deleteMessages(Account account, String folder, Set<Long> ids) {
		try {
			LocalStore localStore = getLocalStore(account);
			// localStore.deleteMessages returns the uids it removed or moved, and those are then
			// deleted on the server.
			deleteOnServer(account, localStore, localStore.deleteMessages(account, ids));
		} catch (MessagingException e) {
			Debug.e(TAG, "deleteMessages", e);
		}
	}

	public void deleteMessage(Account account, long id) {
		deleteMessages(account, null, Collections.singleton(id));
	}

	public void deleteMessage(Account account, String uid) {
		try {
			LocalStore localStore = getLocalStore(account);
			localStore.deleteMessage(account, uid);
			deleteOnServer(account, localStore, Collections.singletonList(uid));
		} catch (MessagingException e) {
			Debug.e(TAG, "deleteMessage", e);
		}
	}

	/** 已在本地删除的邮件在服务器上同样删除: 还在本地trash中的移到trash, 否则彻底删除 */
	private void deleteOnServer(Account account, LocalStore localStore, List<String> uids) {
		List<String> trashed = new ArrayList<String>();
		for (String uid : uids) {
			// After the local delete, a uid still found locally has been moved to trash, while a
			// uid no longer found was deleted for good. For example, deleting A from the inbox
			// leaves A in trash, so the server only moves A; deleting B from trash removes B, so
			// the server deletes B completely.
			if (localStore.getFolderNameByAccountAndMessageUid(account, uid) != null) {
				trashed.add(uid);
			}
		}
		List<String> removed = new ArrayList<String>(uids);
		removed.removeAll(trashed);
		deleteOnServer(account, trashed, false);
		deleteOnServer(account, removed, true);
	}

	/** 排入队列; 本地的邮件 (Local开头) 不在服务器上 */
	private void deleteOnServer(final Account account, List<String> uids, final boolean completely) {
		final List<String> mailIds = new ArrayList<String>();
		for (String uid : uids) {
			// Uids starting with Local exist only on this device, so the server is never asked for
			// them.
			if (!uid.startsWith("Local")) {
				mailIds.add(uid);
			}
		}
		// Nothing is queued when every uid was local-only.
		if (mailIds.isEmpty()) {
			return;
		}
		// The task notifies no listener; a server failure is only logged, and the local delete
		// stays.
		put("deleteMail", null, new Runnable() {
			public void run() {
				try {
					openRemoteStore(account).deleteMail(mailIds, completely);
				} catch (MessagingException e) {
					Debug.e(TAG, "deleteMail", e);
				}
			}
		});
	}

	/** trash中的邮件回到原来的文件夹 (只在本地) */
	public void restoreMessages(Account account, String folder, Set<Long> ids) {
		try {
			getLocalStore(account).restoreMessages(account, ids);
		} catch (MessagingException e) {
			Debug.e(TAG, "restoreMessages", e);
		}
	}

	public void emptyTrash(Account account, MessagingListener listener) {
		try {
			LocalStore localStore = getLocalStore(account);
			// The trash uids are copied on the caller's thread now, before the queued empty-trash
			// task runs.
			List<String> uids = new ArrayList<String>(localStore.getFolder(account, "trash").getAllUidForInbox());
			put("emptyTrash", listener, new EmptyTrashTask(this, account));
			// Queued after EmptyTrashTask, so in FIFO order the server delete runs after the local
			// empty.
			deleteOnServer(account, uids, true);
		} catch (MessagingException e) {
			Debug.e(TAG, "emptyTrash", e);
		}
	}

	void synchronizedEmptyTrashCompleted(Account account) {
		for (MessagingListener l : getListeners()) {
			l.emptyTrashCompleted(account);
		}
	}

	public List<C35Message> searchMessagesFromLocal(Account account, String key, int range, int index, int pageSize) {
		try {
			return getLocalStore(account).searchMessages(account, key, range, index, pageSize);
		} catch (MessagingException e) {
			Debug.e(TAG, "searchMessagesFromLocal", e);
			return new ArrayList<C35Message>();
		}
	}

	/**
	 * @param range
	 *            关键字的位置: 0 正文, 1 主题, 2 收件人, 3 发件人
	 * @param pageNo
	 *            页号, 从1开始
	 */
	public List<C35Message> searchMessagesFromServer(Account account, String folder, String key, int range,
			int pageNo, int pageSize) {
		List mails = null;
		try {
			mails = openRemoteStore(account).advanceSearchMails(folder, key, "", "", range, 1, 0, pageNo, pageSize);
		} catch (MessagingException e) {
			Debug.e(TAG, "searchMessagesFromServer", e);
		}
		// A failure or a null answer both give an empty list, so callers never get null.
		return mails == null ? new ArrayList<C35Message>() : (List<C35Message>) mails;
	}

	/* ******************************** 读取 ******************************** */

	/**
	 * 在调用者的线程中读本地的邮件: loadMessageForViewStarted, loadMessageForViewHeadersAvailable, 有正文时
	 * loadMessageForViewBodyAvailable和loadMessageForViewFinished; 没有正文时loadRemoteMessageForViewStarted,
	 * 正文在队列中从服务器取.
	 */
	public void loadC35MessageForView(Account account, String uid, MessagingListener listener, Context context) {
		try {
			// This runs on the caller's thread, where getListeners() would drop the per-call
			// listener, so it is passed in explicitly.
			for (MessagingListener l : getListeners(listener)) {
				l.loadMessageForViewStarted(uid);
			}
			C35Message message = getLocalStore(account).getC35MessageHtmlContent(account, uid);
			if (message != null) {
				for (MessagingListener l : getListeners(listener)) {
					l.loadMessageForViewHeadersAvailable(account, uid, message);
				}
			}
			// A download flag above 0 (1 after a remote load, 2 from setDownFlagFull) means the
			// body is already stored, so nothing is fetched; 0 or a missing header goes to the
			// server.
			if (message != null && message.getDownFalg() > 0) {
				for (MessagingListener l : getListeners(listener)) {
					l.loadMessageForViewBodyAvailable(account, uid, message);
				}
				for (MessagingListener l : getListeners(listener)) {
					l.loadMessageForViewFinished(account, uid, message);
				}
				return;
			}
			for (MessagingListener l : getListeners(listener)) {
				l.loadRemoteMessageForViewStarted(account, uid);
			}
			// message != null tells the task whether there is a local header to save the full mail
			// into.
			put("loadMessageForView " + uid, listener, new LoadRemoteMessageTask(account, uid, message != null,
					new LoadMessageForViewCallback(this, account, listener)));
		} catch (MessagingException e) {
			for (MessagingListener l : getListeners(listener)) {
				l.loadMessageForViewFailed(account, uid, e.getMessage());
				// Both failure overloads are called, the second with the error type as a string.
				l.loadMessageForViewFailed(account, uid, String.valueOf(e.getExceptionType()), e.getMessage());
			}
		} catch (OutOfMemoryError e) {
			for (MessagingListener l : getListeners(listener)) {
				l.loadMessageForViewOutOfMemory();
			}
		}
	}

	/**
	 * 从服务器取整封邮件. 本地有邮件头时存入本地 (保留本地的已读状态; 附件记下AttachmentProvider的URI)
	 * 再由callback读出; 本地没有时 (如服务器搜索的结果) 直接通知监听器, 不存.
	 */
	private final class LoadRemoteMessageTask implements Runnable {
		private final Account account;
		private final String uid;
		private final boolean local;
		private final LoadMessageForViewCallback callback;

		LoadRemoteMessageTask(Account account, String uid, boolean local, LoadMessageForViewCallback callback) {
			this.account = account;
			this.uid = uid;
			this.local = local;
			this.callback = callback;
		}

		public void run() {
			C35Message message;
			try {
				message = openRemoteStore(account).getMailById(uid, 0, 0, true, 0);
				// Flag 1 marks the body as fetched, so the next view reads it from the local
				// store.
				message.setDownFalg(1);
				if (local) {
					LocalStore localStore = getLocalStore(account);
					// The local read flag is copied onto the fetched mail before saveMessages
					// overwrites the stored row.
					message.setRead(localStore.getC35MessageHtmlContent(account, uid).getRead());
					// Saved back into whichever folder the local copy is in.
					localStore.saveMessages(message, localStore.getFolderNameByAccountAndMessageUid(account, uid),
							account);
					for (C35Attachment attachment : message.getAttachs()) {
						// Each attachment gets the provider URI built from its id before being
						// stored.
						attachment.setContent_uri(AttachmentProvider.getAttachmentUri(attachment.getId()).toString());
						localStore.storeAttachment(account, attachment);
					}
					localStore.storeCompressItemsByC35CompressItems(message.getCompressItems());
				}
			} catch (Exception e) {
				Debug.e(TAG, "loadMessageForView " + uid, e);
				callback.messageFailed(uid);
				return;
			}
			if (local) {
				// The local path lets the callback read the saved mail back and notify.
				callback.messageFinished(uid);
			} else {
				// The remote-only mail is handed to listeners directly and never saved.
				for (MessagingListener l : getListeners()) {
					l.loadMessageForViewHeadersAvailable(account, uid, message);
				}
				synchronizedLoadMessageForViewBodyAvailable(account, uid, message);
				synchronizedLoadMessageForViewFinished(account, uid, message);
			}
			for (MessagingListener l : getListeners()) {
				l.loadRemoteMessageForViewFinished(account, uid);
			}
		}
	}

	/** 没有邮件 (本地读取失败) 时通知loadMessageForViewFailed */
	void synchronizedLoadMessageForViewBodyAvailable(Account account, String uid, C35Message message) {
		// A null message becomes both failure callbacks, the second with type 313.
		for (MessagingListener l : getListeners()) {
			if (message == null) {
				l.loadMessageForViewFailed(account, uid, "no message " + uid);
				l.loadMessageForViewFailed(account, uid, "313", "no message " + uid);
			} else {
				l.loadMessageForViewBodyAvailable(account, uid, message);
			}
		}
	}

	void synchronizedLoadMessageForViewFinished(Account account, String uid, C35Message message) {
		for (MessagingListener l : getListeners()) {
			l.loadMessageForViewFinished(account, uid, message);
		}
	}

	/**
	 * 在调用者的线程中下载附件到"<本地存储路径>_att/<附件id>" (压缩包中的文件: "<附件id>_<文件名>"), 记入本地存储后通知
	 * callback.downloadFinished. 进度记在GlobalVariable; 那里记为1205 (用户取消) 时停止下载并通知downloadStoped.
	 */
	public void downloadAtt(String folder, Account account, C35Attachment attachment, AttDownLoadCallback callback) {
		DownloadCallback download = new DownloadCallback(account, callback);
		String path = null;
		try {
			// For example, a local store URI path of /d/s and attachment id 12 gives /d/s_att/12.
			path = new URI(account.getLocalStoreUri()).getPath() + "_att/" + attachment.getId();
			if (attachment.isCompress()) {
				// Compressed items need a name with a colon, from which the part after the first
				// colon is appended: a:b.txt gives 12_b.txt. A name without a colon throws here,
				// and that ends as downloadFailed.
				path += "_" + attachment.getFileName().split(":")[1];
			}
			// Set before the download starts, since DownloadCallback.downloadFinished stores the
			// attachment through it.
			download.localStore = getLocalStore(account);
			openRemoteStore(account).downloadData(attachment, path, download);
		} catch (DownloadStoppedException e) {
			// path is set by now, because this exception comes only from progress updates inside
			// downloadData. The partial file is removed and the progress is reset to -1.
			new File(path).delete();
			GlobalVariable.recordProgress(attachment.getId(), -1);
			callback.downloadStoped(attachment);
		} catch (Exception e) {
			Debug.e(TAG, "downloadAtt " + attachment.getId(), e);
			// After downloadStarted has fired, a failure here is only logged, with no
			// downloadFailed sent from this method.
			if (!download.started) {
				callback.downloadFailed(attachment);
			}
		}
	}

	/**
	 * Unchecked, so it can leave updateProgress, whose interface method declares no exceptions.
	 */
	private static final class DownloadStoppedException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	/** 传给C35Store的下载回调: 记录进度, 检查取消, 完成时先记入本地存储 */
	private static final class DownloadCallback implements AttDownLoadCallback {
		private final Account account;
		private final AttDownLoadCallback callback;
		LocalStore localStore;
		boolean started;

		DownloadCallback(Account account, AttDownLoadCallback callback) {
			this.account = account;
			this.callback = callback;
		}

		public void downloadStarted(C35Attachment attachment) {
			started = true;
			callback.downloadStarted(attachment);
		}

		public void updateProgress(C35Attachment attachment, int progress) {
			// 1205 in the shared progress map is the cancel marker. It is checked before
			// recordProgress, which would otherwise overwrite it.
			if (GlobalVariable.getAttProgress(attachment.getId()) == 1205) {
				throw new DownloadStoppedException();
			}
			GlobalVariable.recordProgress(attachment.getId(), progress);
			callback.updateProgress(attachment, progress);
		}

		/**
		 * The account passed in is ignored; the one given to the constructor is stored and passed
		 * on.
		 */
		public void downloadFinished(C35Attachment attachment, Account unused) {
			// Items from a compressed archive are not stored as attachment rows here.
			if (!attachment.isCompress()) {
				localStore.storeAttachment(account, attachment);
			}
			callback.downloadFinished(attachment, account);
		}

		public void downloadFailed(C35Attachment attachment) {
			callback.downloadFailed(attachment);
		}

		public void downloadStoped(C35Attachment attachment) {
			callback.downloadStoped(attachment);
		}
	}

	/* ******************************** 发送 ******************************** */

	public void saveC35Draft(Account account, C35Message message) throws MessagingException {
		LocalStore localStore = getLocalStore(account);
		List<C35Attachment> attachs = message.getAttachs();
		// The count is set before saving, so the saved draft row carries it.
		message.setAttachSize(attachs.size());
		String mailId = localStore.saveMessages(message, "drafts", account);
		for (int i = 0; i < attachs.size(); i++) {
			C35Attachment attachment = attachs.get(i);
			// Compress items are found by the attachment's old id and moved to the new one before
			// that id is overwritten; swapping the steps would orphan them.
			if (attachment.getId() != null) {
				List<C35CompressItem> items = localStore.getCompressItemsByAttachmentid(attachment.getId());
				for (C35CompressItem item : items) {
					item.setAttachId(mailId + "_" + i);
				}
				localStore.storeCompressItemsByC35CompressItems(items);
			}
			attachment.setMailId(mailId);
			// For example, draft id D5 gives its second attachment the id D5_1.
			attachment.setId(mailId + "_" + i);
			localStore.storeAttachment(account, attachment);
		}
	}

	public boolean isSendingMessage() {
		return !mSendingUids.isEmpty();
	}

	public boolean synchronizedSendMessageContains(String uid) {
		return mSendingUids.contains(uid);
	}

	/** 发送已存入outbox的邮件 (排入队列); 成功后邮件在sent中 */
	public void sendMessage(final Account account, final C35Message message, MessagingListener listener) {
		// Added before queueing, so isSendingMessage is true at once and a batch send skips this
		// mail.
		mSendingUids.add(message.getMailId());
		put("sendMessage " + message.getMailId(), listener, new Runnable() {
			public void run() {
				sendMessageSynchronous(account, message);
				synchronizedSendPendingMessagesCompleted(account);
			}
		});
	}

	public void sendPendingMessagesInMultiThreads(final Account account, MessagingListener listener)
			throws MessagingException {
		put("sendPendingMessages", listener, new Runnable() {
			public void run() {
				battachSendPendingMailsSynchronous(account);
			}
		});
	}

	/** 在调用者的线程中发送outbox中所有的邮件 */
	public void battachSendPendingMailsSynchronous(Account account) {
		try {
			LocalStore localStore = getLocalStore(account);
			for (Object uid : localStore.getFolder(account, "outbox").getAllUidForInbox()) {
				C35Message message = localStore.getC35MessageHtmlContent(account, (String) uid);
				// add returns false for a mail already being sent, which keeps a queued single
				// send and a batch from sending it twice.
				if (message != null && mSendingUids.add(message.getMailId())) {
					sendMessageSynchronous(account, message);
				}
			}
		} catch (MessagingException e) {
			Debug.e(TAG, "sendPendingMessages", e);
		}
		// Reported even when loading the outbox failed.
		synchronizedSendPendingMessagesCompleted(account);
	}

	/**
	 * 发送一封邮件, 结果以广播通知: 成功, 失败 (附带错误码), 或要上传的附件文件已不在.
	 */
	private void sendMessageSynchronous(Account account, C35Message message) {
		String uid = message.getMailId();
		try {
			for (C35Attachment attachment : message.getAttachs()) {
				// A relayed attachment comes from a source attachment and has no cid; it needs no
				// local file.
				boolean relay = attachment.getSourceAttachmentId() != null && attachment.getCid() == null;
				if (!relay && attachment.getDownState() == 1
						&& (attachment.getPath() == null || !new File(attachment.getPath()).exists())) {
					C35MailMessageUtil.sendMailFailedForAttachmentBrooadcast(mApplication, uid);
					return;
				}
			}
			openRemoteStore(account).sendMail(message, account, mApplication);
			C35MailMessageUtil.sendMailSuccessBroadcast(mApplication,
					mApplication.getString(R.string.mail_sent_toast, message.getSubject()));
		} catch (MessagingException e) {
			Debug.e(TAG, "sendMessage " + uid, e);
			// The failure broadcast carries the numeric error type as a string.
			C35MailMessageUtil.sendMailFailedBroadcast(mApplication, String.valueOf(e.getExceptionType()));
		} finally {
			// In finally, so the uid is released on success, on failure and on the early return
			// above.
			mSendingUids.remove(uid);
		}
	}

	private void synchronizedSendPendingMessagesCompleted(Account account) {
		for (MessagingListener l : getListeners()) {
			l.sendPendingMessagesCompleted(account);
			// Each listener gets both callbacks, one after the other.
			l.synAutoRefreshMessageListFromMessageCompose();
		}
	}
}
