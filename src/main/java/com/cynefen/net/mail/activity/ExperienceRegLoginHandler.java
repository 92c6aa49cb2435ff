/*
 * Handler that turns the numeric codes posted during an experience account login into UI changes
 * on the owning ExperienceRegActivity. Failure codes show a long toast and dismiss the progress
 * dialog, progress codes change or replace that dialog, and push codes set flags on the activity's
 * account. The success code refreshes the widget, broadcasts the account's email, starts an inbox
 * sync, opens the inbox list and finishes the activity. On the first success only, it also shows
 * the guide.
 */
package com.cynefen.net.mail.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cynefen.net.mail.MessagingController;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.C35ServerUtil;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.util.StoreDirectory;
import com.cynefen.net.mail.widget.PushMailWidget;

final class ExperienceRegLoginHandler extends Handler {
    final ExperienceRegActivity activity;

    ExperienceRegLoginHandler(ExperienceRegActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        Intent intent;
        switch (msg.what) {
            // Codes 0 and 3 show the same string resource.
            case 0:
                MailToast.makeText(this.activity.context, this.activity.getString(R.string.login_35Account_account_closed), Toast.LENGTH_LONG).show();
                this.activity.mpDialog.dismiss();
                break;
            case 2:
                MailToast.makeText(this.activity.context, this.activity.getString(R.string.login_35Account_account_unusered), Toast.LENGTH_LONG).show();
                this.activity.mpDialog.dismiss();
                break;
            case 3:
                MailToast.makeText(this.activity.context, this.activity.getString(R.string.login_35Account_account_closed), Toast.LENGTH_LONG).show();
                this.activity.mpDialog.dismiss();
                break;
            // The sync and the inbox screen both use the literal folder name "inbox".
            // overridePendingTransition comes right after actionHandleMailbox, so the slide
            // animation applies to that screen switch.
            case 4225:
                PushMailWidget.forceUpdate(this.activity);
                Log.i("ExperienceRegActivity", this.activity.account.isPushOpen()+"has login push is");
                StoreDirectory.showMessage(this.activity);
                intent = new Intent("HIPPO_ON_SERVICE_001");
                intent.putExtra("STR_PARAM01", this.activity.account.getEmail());
                this.activity.sendBroadcast(intent);
                MessagingController.getInstance(this.activity.getApplication()).synchronizeMailbox(this.activity.account, "inbox", null);
                MessageList.actionHandleMailbox(this.activity, "inbox");
                this.activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                this.activity.mpDialog.dismiss();
                this.activity.finish();
                // The guide flag is kept in private shared preferences and set only after
                // actionNavi runs, so the guide appears on the first successful login and is
                // skipped after that; commit writes the flag synchronously.
                SharedPreferences preferences = this.activity.context.getSharedPreferences("eyou_push_mail_pref_file", Context.MODE_PRIVATE);
                if (!preferences.getBoolean("user_guide_is_shown", false)) {
                    ExperienceRegActivity.actionNavi(this.activity.context);
                    preferences.edit().putBoolean("user_guide_is_shown", true).commit();
                    break;
                }
                break;
            case 4353:
                MailToast.makeText(this.activity.context, this.activity.getString(R.string.login_not_35Account), Toast.LENGTH_LONG).show();
                this.activity.mpDialog.dismiss();
                break;
            case 4369:
                MailToast.makeText(this.activity.context, this.activity.getString(R.string.login_error_password), Toast.LENGTH_LONG).show();
                this.activity.mpDialog.dismiss();
                break;
            // With msg.obj present, its string form is appended to the same text code 4353 uses;
            // without it, the server-failure text is shown instead.
            case 4385:
                if (msg.obj != null) {
                    MailToast.makeText(this.activity.context, this.activity.getString(R.string.login_not_35Account) + msg.obj, Toast.LENGTH_LONG).show();
                } else {
                    MailToast.makeText(this.activity.context, this.activity.getString(R.string.login_server_failed), Toast.LENGTH_LONG).show();
                }
                this.activity.mpDialog.dismiss();
                break;
            case 4401:
                // Only sets the account's push flag and leaves the progress dialog showing.
                this.activity.account.setPushOpen(true);
                Log.i("ExperienceRegActivity", this.activity.account.isPushOpen()+"---------------isPushOpen");
                break;
            case 4417:
                // Changes the text of the open dialog without dismissing it; code 4465 does the
                // same with other text.
                this.activity.mpDialog.setMessage(this.activity.getString(R.string.progress_Info_login));
                break;
            case 4433:
                this.activity.account.setLocalPushOpen(true);
                Log.i("ExperienceRegActivity", this.activity.account.isLocalPushOpen()+"---------------LocalPushOpen"
                		+ "setAutomaticCheckIntervalMinutes = " +this.activity.account.getAutomaticCheckIntervalMinutes());
                break;
            case 4449:
                // Closing local push also resets the automatic check interval to 5.
                this.activity.account.setLocalPushOpen(false);
                this.activity.account.setAutomaticCheckIntervalMinutes(5);
                Log.i("ExperienceRegActivity", this.activity.account.isLocalPushOpen()+"---------------LocalPushClose"
                		+ "setAutomaticCheckIntervalMinutes = " +this.activity.account.getAutomaticCheckIntervalMinutes());
                break;
            case 4465:
                this.activity.mpDialog.setMessage(this.activity.getString(R.string.progress_Info_from_oa));
                break;
            case 4481:
                // The progress dialog is dismissed first, and then C35ServerUtil shows its own
                // dialog.
                this.activity.mpDialog.dismiss();
                C35ServerUtil.showNotPushDialog(activity);
                break;
            case 4945:
                // Replaces the dialog: the old one is dismissed and a new indeterminate one naming
                // mStrEmail is stored in mpDialog, so any later code dismisses the new dialog.
                this.activity.mpDialog.dismiss();
                this.activity.mpDialog = ProgressDialog.show(this.activity.context, null, this.activity.getString(R.string.loading_account_mail) + this.activity.mStrEmail.toString() + this.activity.getString(R.string.please_wait), true);
                this.activity.mpDialog.setCancelable(true);
                break;
        }
        // Every message, whether or not a case handled it, is then passed to the base Handler.
        super.handleMessage(msg);
    }
}
