/*
 * On click, hands the quick-email activity to the activity stack manager's popActivity instead of
 * calling finish directly.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

import com.cynefen.net.mail.ActivityStackManager;

final class QuickEmailBackListener
  implements View.OnClickListener
{
  final QuickEmail email;

  QuickEmailBackListener(QuickEmail email)
  {
    this.email = email;
  }

  public final void onClick(View view)
  {
    ActivityStackManager.getInstance().popActivity(this.email);
  }
}
