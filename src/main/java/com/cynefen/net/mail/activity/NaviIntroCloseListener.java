package com.cynefen.net.mail.activity;

import android.view.View;

final class NaviIntroCloseListener
  implements View.OnClickListener
{
  final NaviIntroActivity activity;

  NaviIntroCloseListener(NaviIntroActivity paramNaviIntroActivity)
  {
    this.activity = paramNaviIntroActivity;
  }

  /**
   * Finishes the intro activity and records no state.
   */
  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
