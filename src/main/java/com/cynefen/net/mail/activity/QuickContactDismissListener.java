/*
 * Dialog button handler that only dismisses the dialog; the contact passed to the constructor is
 * not kept.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class QuickContactDismissListener
  implements DialogInterface.OnClickListener
{
  QuickContactDismissListener(QuickContact contact)
  {
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
