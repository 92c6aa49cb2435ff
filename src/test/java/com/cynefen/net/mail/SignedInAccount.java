package com.cynefen.net.mail;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.receiver.C35ToastReciver;
import com.cynefen.net.mail.service.PushMailService;
import com.cynefen.net.mail.store.Store;
import com.cynefen.net.mail.stubs.MailServer;
import com.cynefen.net.mail.util.MailUtil;

import java.net.InetAddress;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A mail account on the mail stand-in (loopback), signed in as LoginActivity does it, and the
 * PushMailService the system would run; close() puts the app's statics back.
 */
public class SignedInAccount {

	public final Application app = RuntimeEnvironment.getApplication();
	public final AccountManager manager = AccountManager.getInstance(app);
	public final MailServer mail;
	public final Account account;
	public ServiceController<PushMailService> service;
	private int startId;
	private final int storeType = GlobalVariable.getLocalStoreType();

	public SignedInAccount(String email, String password) throws Exception {
		manager.mPreferences.edit().clear().commit();
		Store.clearStore();
		GlobalVariable.setCheckPassword(false);
		mail = new MailServer(0);
		mail.addAccount(email, password);
		account = manager.createAccount(email, password, false);
		account.setStoreUri(new URI(MailUtil.eyou_scheme, email + ":" + password,
				InetAddress.getLoopbackAddress().getHostAddress(), mail.getPort(), null, null, null).toString());
	}

	/** What LoginActivity does after the server accepts the password (settings made before). */
	public SignedInAccount signIn() throws Exception {
		account.save(manager, false);
		if (manager.getDefaultAccountUuid() == null) {
			manager.changeDefaultAccount(account.getUuid());
		}
		Email.setServicesEnabled(app);
		Store.getInstance(account.getLocalStoreUri(), app);
		manager.insertaccountdata(account);
		runService("com.cynefen.net.mail.intent.action.MAIL_SERVICE_RESCHEDULE");
		return this;
	}

	/** The account as the app reads it now. */
	public Account reload() {
		return manager.getAccount(account.getUuid());
	}

	/** Runs the one start of PushMailService with this action that the app asked for (others are dropped). */
	public Intent runService(String action) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent found = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent().getClassName().equals(PushMailService.class.getName()) && action.equals(i.getAction())) {
				if (found != null) {
					fail("PushMailService was started twice with " + action);
				}
				found = i;
			}
		}
		if (found == null) {
			fail("PushMailService was not started with " + action);
		}
		start(found);
		return found;
	}

	/** Hands the intent to the service, as the system does; creates the service first. */
	public void start(Intent intent) {
		if (service == null) {
			service = Robolectric.buildService(PushMailService.class, intent).create();
		}
		service.withIntent(intent).startCommand(0, ++startId);
	}

	/** Waits (ten seconds at most) for the app's threads, running the main looper meanwhile. */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting for " + what);
	}

	public void close() throws Exception {
		if (service != null) {
			service.destroy();
		}
		mail.stop();
		manager.mPreferences.edit().clear().commit();
		Store.clearStore();
		PushMailService.msgs.clear();
		PushMailService.notifyIdentify.clear();
		GlobalVariable.setCheckPassword(true);
		GlobalVariable.setInboxFront(false);
		GlobalVariable.setLocalStoreType(storeType);
		C35ToastReciver.list.clear();
		C35ToastReciver.currentToast = null;
	}
}
