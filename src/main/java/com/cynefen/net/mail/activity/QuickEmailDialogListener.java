package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import com.cynefen.net.mail.util.ContactUitl;

import java.util.ArrayList;

final class QuickEmailDialogListener
  implements DialogInterface.OnClickListener
{
  final QuickEmail email;
  private final boolean showCall;

  QuickEmailDialogListener(QuickEmail paramQuickEmail, boolean paramBoolean)
  {
    this.email = paramQuickEmail;
    this.showCall = paramBoolean;
  }

  /**
   * showCall picks between calling and texting the chosen number. The dialog item index must line
   * up with phomeNumbers. The dialog is dismissed before either action.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    if (this.showCall)
    {
      QuickEmail localQuickEmail2 = this.email;
      ArrayList localArrayList2 = this.email.phomeNumbers;
      ContactUitl.makeCall(localQuickEmail2, (String)localArrayList2.get(paramInt));
      return;
    }
    QuickEmail localQuickEmail1 = this.email;
    ArrayList localArrayList1 = this.email.phomeNumbers;
    ContactUitl.sendSMS(localQuickEmail1, (String)localArrayList1.get(paramInt));
  }
}
