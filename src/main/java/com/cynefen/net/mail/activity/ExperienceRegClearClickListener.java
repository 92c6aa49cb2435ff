/*
 * Click listener that clears the experience account edit field by setting its text to an empty
 * string.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class ExperienceRegClearClickListener implements View.OnClickListener {
    final ExperienceRegActivity activity;

    ExperienceRegClearClickListener(ExperienceRegActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.editExperienceAccount.setText("");
    }
}
