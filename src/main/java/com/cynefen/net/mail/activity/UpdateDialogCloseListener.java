package com.cynefen.net.mail.activity;

import android.view.View;

final class UpdateDialogCloseListener
  implements View.OnClickListener
{
  final C35UpdateDialogActivity activity;

  UpdateDialogCloseListener(C35UpdateDialogActivity paramC35UpdateDialogActivity)
  {
    this.activity = paramC35UpdateDialogActivity;
  }

  /**
   * Closes only this dialog, while the open listener also exits the app.
   */
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
