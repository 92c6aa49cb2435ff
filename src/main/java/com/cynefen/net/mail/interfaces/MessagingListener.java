/*
 * Defines the callbacks the MessagingController calls as its work goes on: mail checks, folder
 * synchronization, sending, emptying the trash and loading messages for view. Because it is a
 * class with empty bodies rather than an interface, a subclass overrides only what it needs. An
 * override must match a signature exactly; a mistyped one just adds a new method that is never
 * called.
 */
package com.cynefen.net.mail.interfaces;

import android.content.Context;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.exception.MessagingException;

import java.util.List;

/**
 * Receives the progress of the MessagingController's work. Every method does nothing here; the
 * screens and the push service override the ones they need.
 */
public class MessagingListener {

	public void checkMailStarted(Context context, Account account) {
	}

	public void checkMailFinished(Context context, Account account) {
	}

	public void synchronizeMailboxNewMessage(Account account, String folder, C35Message message, int count) {
	}

	/** newCount: number of new mails (-1: only refresh); uids: the new mails' ids. */
	public void synchronizeMailboxHeaderFinished(Account account, String folder, int newCount, List uids) {
	}

	/**
	 * Takes any Exception, whereas loadRemoteMessageForViewFailed takes a MessagingException.
	 */
	public void synchronizeMailboxFailed(Account account, String folder, Exception exception) {
	}

	public void sendPendingMessagesCompleted(Account account) {
	}

	public void synAutoRefreshMessageListFromMessageCompose() {
	}

	public void emptyTrashCompleted(Account account) {
	}

	public void loadMessageForViewStarted(String uid) {
	}

	public void loadMessageForViewHeadersAvailable(Account account, String uid, C35Message message) {
	}

	public void loadMessageForViewBodyAvailable(Account account, String uid, C35Message message) {
	}

	public void loadMessageForViewFinished(Account account, String uid, C35Message message) {
	}

	public void loadMessageForViewFailed(Account account, String uid, String reason) {
	}

	/**
	 * Overload with an extra code argument; a subclass that overrides only the three-argument form
	 * won't see calls made to this one.
	 */
	public void loadMessageForViewFailed(Account account, String uid, String code, String reason) {
	}

	public void loadMessageForViewOutOfMemory() {
	}

	public void loadRemoteMessageForViewStarted(Account account, String uid) {
	}

	public void loadRemoteMessageForViewFinished(Account account, String uid) {
	}

	public void loadRemoteMessageForViewFailed(Account account, String uid, MessagingException exception) {
	}
}
