package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.view.View;

import com.cynefen.net.mail.ActivityStackManager;

/**
 * Opens the trial-account screen in place of the login form (its back button opens the form again).
 */
final class IntroTextClickListener implements android.view.View.OnClickListener {
	final LoginActivity activity;

	IntroTextClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, ExperienceRegActivity.class));
		ActivityStackManager.getInstance().popActivity(activity);
	}
}
