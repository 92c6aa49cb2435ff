package com.c35.ptc.as;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.net.MessageListenerThread;
import com.c35.ptc.as.util.GlobalTools;
import com.cynefen.net.mail.stubs.PushServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A fresh app process for each test: the push library's statics cleared, the stand-in push server on a
 * loopback port and the app's pushURI setting pointing at it.
 */
public class PushFixture {

	public final Application app = RuntimeEnvironment.getApplication();
	public PushServer server;
	private final Set<Thread> earlierThreads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
	private final Set<Thread> knownThreads = new HashSet<Thread>(earlierThreads);
	private int startId;

	public PushFixture() throws Exception {
		clearProcessState();
		shadowOf(app).clearStartedServices(); // the mail app's own start (Email.setServicesEnabled) is not the test's
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		useNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
		server = new PushServer(0, 2).start();
		app.getSharedPreferences("eyou_push_mail_pref_file", Context.MODE_PRIVATE).edit()
				.putString("pushURI", server.getPushUri()).commit();
	}

	/** What a new process starts with: the library keeps its state in statics. */
	public static void clearProcessState() {
		GlobalTools.messageListenerThread = null;
		GlobalTools.isStartListenerMessage = false;
		GlobalTools.isTimerStarted = false;
		GlobalTools.registerSign = false;
		GlobalTools.wifiConnectSign = false;
		GlobalTools.gprsConnectSign = false;
		GlobalTools.CODE_RESPONSE_FROM_SERVER = 0;
		GlobalTools.responseSubscriber = null;
		ReflectionHelpers.setStaticField(MessageListenerThread.class, "messageListenerThread", null);
		SQLiteOpenHelper helper = ReflectionHelpers.getStaticField(DBOperateImpl.class, "helper");
		if (helper != null) {
			helper.close();
			ReflectionHelpers.setStaticField(DBOperateImpl.class, "helper", null);
		}
	}

	/** Makes a connected network of this type the active one (typeName as a phone reports it). */
	public void useNetwork(int type, String typeName) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/** Stops the server; this test's pausing listeners then poll it once, fail and end. */
	public void close() throws InterruptedException {
		server.stop();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!earlierThreads.contains(thread) && isPaused(thread)) {
				thread.interrupt();
				thread.join(5000);
			}
		}
	}

	/** Runs the service the app last asked for, as the system would. */
	@SuppressWarnings("unchecked")
	public ServiceController<Service> runStartedService() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent == null) {
			fail("no service was started");
		}
		Class<Service> type = (Class<Service>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildService(type, intent).create().startCommand(0, ++startId);
	}

	/** Waits (ten seconds at most) for background threads, running the main looper meanwhile. */
	public void await(String what, BooleanSupplier condition) throws InterruptedException {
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

	public List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent intent : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
			if (action.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	public void awaitBroadcast(String action) throws InterruptedException {
		await(action, () -> !broadcasts(action).isEmpty());
	}

	/** Waits until a listener thread not seen before waits between polls (sleepAndThenListener). */
	public Thread awaitNewListenerPause() throws InterruptedException {
		Thread[] found = new Thread[1];
		await("a listener to pause", () -> {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!knownThreads.contains(thread) && isPaused(thread)) {
					found[0] = thread;
					return true;
				}
			}
			return false;
		});
		knownThreads.add(found[0]);
		return found[0];
	}

	/** Ends this listener's pause early, once it pauses; it then goes on as after the full wait. */
	public void wake(Thread listener) throws InterruptedException {
		await("the listener to pause", () -> isPaused(listener));
		listener.interrupt();
	}

	private static boolean isPaused(Thread thread) {
		for (StackTraceElement frame : thread.getStackTrace()) {
			if (frame.getMethodName().equals("sleepAndThenListener")) {
				return thread.getState() == Thread.State.TIMED_WAITING;
			}
		}
		return false;
	}
}
