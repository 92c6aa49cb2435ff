/*
 * Handles a pick in the quick-email phone-number dialog: the dialog is dismissed, then the number
 * at index which is called if showCall is set and sent a text otherwise.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import com.cynefen.net.mail.util.ContactUitl;

final class QuickEmailDialogListener
  implements DialogInterface.OnClickListener
{
  final QuickEmail email;
  private final boolean showCall;

  QuickEmailDialogListener(QuickEmail email, boolean showCall)
  {
    this.email = email;
    this.showCall = showCall;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    if (this.showCall)
    {
      ContactUitl.makeCall(this.email, (String)this.email.phomeNumbers.get(which));
      return;
    }
    ContactUitl.sendSMS(this.email, (String)this.email.phomeNumbers.get(which));
  }
}
