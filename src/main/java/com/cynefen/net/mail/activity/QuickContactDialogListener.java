package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import com.cynefen.net.mail.util.ContactUitl;

import java.util.ArrayList;

final class QuickContactDialogListener
  implements DialogInterface.OnClickListener
{
  final QuickContact contact;
  private final boolean showCall;

  QuickContactDialogListener(QuickContact contact, boolean showCall)
  {
    this.contact = contact;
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
      QuickContact localQuickContact2 = this.contact;
      ArrayList localArrayList2 = this.contact.phomeNumbers;
      ContactUitl.makeCall(localQuickContact2, (String)localArrayList2.get(which));
      return;
    }
    QuickContact localQuickContact1 = this.contact;
    ArrayList localArrayList1 = this.contact.phomeNumbers;
    ContactUitl.sendSMS(localQuickContact1, (String)localArrayList1.get(which));
  }
}
