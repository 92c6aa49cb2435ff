/*
 * On click, clears the no-connection screen's static alive flag and then finishes that activity.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class NoConnectionCloseListener
  implements View.OnClickListener
{
  final ShowNoConnectionActivity activity;

  NoConnectionCloseListener(ShowNoConnectionActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    ShowNoConnectionActivity.setAlive(false);
    this.activity.finish();
  }
}
