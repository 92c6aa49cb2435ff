/*
 * Click handler that finishes the update dialog activity without opening the update link.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class UpdateDialogCloseListener
  implements View.OnClickListener
{
  final C35UpdateDialogActivity activity;

  UpdateDialogCloseListener(C35UpdateDialogActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
