/*
 * Dialog click handler whose onClick ignores both the click and the button index.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class EmptyDialogClickListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
