/*
 * Dialog button handler that only dismisses the dialog; the email argument is discarded.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class QuickEmailCancelListener
  implements DialogInterface.OnClickListener
{
  QuickEmailCancelListener(QuickEmail email)
  {
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
