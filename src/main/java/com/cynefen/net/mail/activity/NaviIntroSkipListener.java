/*
 * Finishes the intro activity on click, just like the close and done handlers.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class NaviIntroSkipListener
  implements View.OnClickListener
{
  final NaviIntroActivity activity;

  NaviIntroSkipListener(NaviIntroActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
