/*
 * Abstract base for a mail folder: subclasses supply naming, existence checks, open and close,
 * deletion and live message counts, while the base keeps a total and an unread count that callers
 * set and read back.
 */
package com.cynefen.net.mail.store;

import com.cynefen.net.mail.exception.MessagingException;

abstract public class Folder {

	private int totalMessages;

	public static enum FolderType {
		HOLDS_FOLDERS, HOLDS_MESSAGES
	}

	public static enum OpenMode {
		READ_WRITE, READ_ONLY
	}

	public Folder() {
		super();
	}

	abstract public String getName();

	abstract public void setName(String name);

	abstract public boolean exists();

	abstract public int getMessageCount() throws MessagingException;

	abstract public boolean isOpen();

	abstract public OpenMode getMode();

	abstract public void close(boolean expunge);

	abstract public void open(OpenMode mode) throws MessagingException;

	abstract public void delete(boolean delAllMsg) throws MessagingException;

	abstract public int getUnreadMessageCount() throws MessagingException;
	
	private int unReadCount;
	
	/**
	 * Returns -1 unless a subclass overrides it.
	 */
	public long getLastUpdate() {
		return -1;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Returns the cached value from setTotalMessages rather than querying anything; it stays 0
	 * until set, unlike getMessageCount.
	 */
	public int getTotalMessages() {
		return totalMessages;
	}

	public void setTotalMessages(int totalMessages) {
		this.totalMessages = totalMessages;
	}

	/**
	 * Stays 0 until setUnReadCount is called.
	 */
	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int count) {
		unReadCount = count;
	}
}
