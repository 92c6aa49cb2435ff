/*
 * Text watcher that shows or hides the account field's clear button after each edit, reading the
 * field's current text rather than the Editable it is given.
 */
package com.cynefen.net.mail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cynefen.net.mail.R;

final class ExperienceRegTextWatcher implements TextWatcher {
    final ExperienceRegActivity activity;

    ExperienceRegTextWatcher(ExperienceRegActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty text hides the clear icon, restores the hint and sets 10 pixels of padding on all
     * sides. Any other text shows the icon, blanks the hint and widens the right padding to 60
     * pixels.
     */
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(this.activity.editExperienceAccount.getText())) {
            this.activity.imgClearEdit.setVisibility(View.GONE);
            this.activity.editExperienceAccount.setHint(R.string.experience_edithint);
            this.activity.editExperienceAccount.setPadding(10, 10, 10, 10);
            return;
        }
        this.activity.imgClearEdit.setVisibility(View.VISIBLE);
        this.activity.editExperienceAccount.setHint("");
        this.activity.editExperienceAccount.setPadding(10, 10, 60, 10);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
