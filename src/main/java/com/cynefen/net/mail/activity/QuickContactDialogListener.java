package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import com.cynefen.net.mail.util.ContactUitl;

import java.util.ArrayList;

final class QuickContactDialogListener
  implements DialogInterface.OnClickListener
{
  final QuickContact contact;
  private final boolean showCall;

  QuickContactDialogListener(QuickContact paramQuickContact, boolean paramBoolean)
  {
    this.contact = paramQuickContact;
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
      QuickContact localQuickContact2 = this.contact;
      ArrayList localArrayList2 = this.contact.phomeNumbers;
      ContactUitl.makeCall(localQuickContact2, (String)localArrayList2.get(paramInt));
      return;
    }
    QuickContact localQuickContact1 = this.contact;
    ArrayList localArrayList1 = this.contact.phomeNumbers;
    ContactUitl.sendSMS(localQuickContact1, (String)localArrayList1.get(paramInt));
  }
}
