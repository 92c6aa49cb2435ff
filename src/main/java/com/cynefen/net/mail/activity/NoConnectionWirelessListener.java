/*
 * Dialog button handler that launches the system wireless settings screen from the stored context;
 * the dialog and the pressed button are ignored.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class NoConnectionWirelessListener
  implements DialogInterface.OnClickListener
{
  private final Context context;

  NoConnectionWirelessListener(Context context)
  {
    this.context = context;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
    this.context.startActivity(intent);
  }
}
