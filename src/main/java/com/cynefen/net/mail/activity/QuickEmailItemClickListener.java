package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

final class QuickEmailItemClickListener
  implements AdapterView.OnItemClickListener
{
  final QuickEmail email;

  QuickEmailItemClickListener(QuickEmail paramQuickEmail)
  {
    this.email = paramQuickEmail;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Only the row position is forwarded; doOperas chooses the action from it.
    this.email.doOperas(paramInt);
  }
}
