package com.cynefen.net.mail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.c35.ptc.as.global.AsApplication;
import com.cynefen.net.mail.receiver.C35ToastReciver;
import com.cynefen.net.mail.service.PushMailService;

/**
 * The running Application (the push library's AsApplication too): starts the mail engine and the
 * receivers that cannot be declared in the manifest.
 */
public class Email extends AsApplication {

	public static boolean DEBUG = false;

	/** MIME types that may be attached to a mail shared from another app. */
	public static final String[] ACCEPTABLE_ATTACHMENT_SEND_TYPES = new String[] { "*/*" };

	/** MIME types of attachments that may be downloaded and opened ... */
	public static final String[] ACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES = new String[] { "*/*" };

	/** ... unless they are one of these. */
	public static final String[] UNACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES = new String[] {};

	@Override
	public void onCreate() {
		super.onCreate();
		MessagingController.getInstance(this);
		// SCREEN_ON/OFF reach only receivers registered at run time: they re-lock the access code.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(new C35ToastReciver(), filter);
	}

	/**
	 * Starts the background mail service (it arms the check alarm) while there are accounts, and
	 * cancels it when there are none.
	 */
	public static void setServicesEnabled(Context context) {
		if (AccountManager.getInstance(context).getAccountsSize() > 0) {
			PushMailService.actionReschedule(context);
		} else {
			PushMailService.actionCancel(context);
		}
	}
}
