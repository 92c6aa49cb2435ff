/*
 * Confirms a delete from a dialog: the controller deletes the current message for the account, a
 * short toast reports it, the dialog closes and the activity is popped from the stack.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

final class QuickEmailDeleteListener
  implements DialogInterface.OnClickListener
{
  final QuickEmail email;

  QuickEmailDeleteListener(QuickEmail email)
  {
    this.email = email;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.email.messagingController.deleteMessage(this.email.mAccount, this.email.messageId);
    MailToast.makeText(this.email, R.string.message_deleted_toast, Toast.LENGTH_SHORT).show();
    dialog.dismiss();
    ActivityStackManager.getInstance().popActivity(this.email);
  }
}
