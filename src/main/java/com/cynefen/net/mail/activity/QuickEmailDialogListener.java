package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import com.cynefen.net.mail.util.ContactUitl;

import java.util.ArrayList;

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

  /**
   * showCall picks between calling and texting the chosen number. The dialog item index must line
   * up with phomeNumbers. The dialog is dismissed before either action.
   */
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    if (this.showCall)
    {
      QuickEmail localQuickEmail2 = this.email;
      ArrayList localArrayList2 = this.email.phomeNumbers;
      ContactUitl.makeCall(localQuickEmail2, (String)localArrayList2.get(which));
      return;
    }
    QuickEmail localQuickEmail1 = this.email;
    ArrayList localArrayList1 = this.email.phomeNumbers;
    ContactUitl.sendSMS(localQuickEmail1, (String)localArrayList1.get(which));
  }
}
