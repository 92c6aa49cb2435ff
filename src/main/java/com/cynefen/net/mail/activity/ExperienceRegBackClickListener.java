/*
 * Back button listener that hides the keyboard, removes this activity through
 * ActivityStackManager.popActivity and then starts LoginActivity from it, in that order.
 */
package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.view.View;

import com.cynefen.net.mail.ActivityStackManager;

final class ExperienceRegBackClickListener implements View.OnClickListener {
    final ExperienceRegActivity activity;

    ExperienceRegBackClickListener(ExperienceRegActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.hideKeyboard();
        ActivityStackManager.getInstance().popActivity(this.activity);
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }
}
