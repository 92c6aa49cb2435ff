/*
 * Handles a pick in the phone-number dialog: after dismissing it, the chosen number is called when
 * showCall is true and texted otherwise.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

import com.cynefen.net.mail.util.ContactUitl;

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

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    if (this.showCall)
    {
      // which is used as an index into phomeNumbers, so the dialog items must follow that list's
      // order.
      ContactUitl.makeCall(this.contact, (String)this.contact.phomeNumbers.get(which));
      return;
    }
    ContactUitl.sendSMS(this.contact, (String)this.contact.phomeNumbers.get(which));
  }
}
