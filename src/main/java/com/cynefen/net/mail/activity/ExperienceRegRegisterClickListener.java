/*
 * Register button listener that hides the keyboard and then checks the input. An empty account
 * field shows a toast. A filled field calls doReg with its text only when ShowNoConnectionActivity
 * reports a connection; otherwise the no-connection screen opens.
 */
package com.cynefen.net.mail.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

final class ExperienceRegRegisterClickListener implements View.OnClickListener {
    final ExperienceRegActivity activity;

    ExperienceRegRegisterClickListener(ExperienceRegActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.hideKeyboard();
        if (TextUtils.isEmpty(this.activity.editExperienceAccount.getText())) {
            MailToast.makeText(this.activity, R.string.experience_edit_null, Toast.LENGTH_LONG).show();
        } else if (ShowNoConnectionActivity.isConnectInternet(this.activity)) {
            this.activity.doReg(this.activity.editExperienceAccount.getText().toString());
        } else {
            // Without a connection, both the alive state and the global alert flag are set to
            // false before the no-connection screen starts from the application context.
            ShowNoConnectionActivity.setAlive(false);
            Debug.e("ExperienceRegActivity", "No available network =====================================");
            GlobalVariable.setAlert(false);
            Debug.e("ExperienceRegActivity", "No available network =====================================");
            ShowNoConnectionActivity.actionShowNoConnectionActivity(this.activity.getApplicationContext());
        }
    }
}
