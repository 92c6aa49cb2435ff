package com.cynefen.net.mail;

import com.cynefen.net.mail.interfaces.MessagingListener;

/**
 * Pairs a queued task with its listener and two text fields.
 */
final class ListenerHolder
{
	public String summary;
	public String label;
	/** Listener bound to this task. */
	public MessagingListener listener;
	/** The task being executed. */
	public Runnable task;
}
