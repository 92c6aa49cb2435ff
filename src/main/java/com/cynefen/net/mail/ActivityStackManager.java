package com.cynefen.net.mail;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's open screens so that the whole app can be closed at once.
 */
public class ActivityStackManager {

	private static ActivityStackManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	public synchronized void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** Removes the screen from the stack and finishes it. */
	public synchronized void popActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/** Finishes every screen on the stack. */
	public synchronized void exitApp() {
		while (!activityStack.isEmpty()) {
			popActivity(activityStack.lastElement());
		}
	}
}
