package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.view.View;

import com.cynefen.net.mail.Debug;

final class NoConnectionSettingsListener
  implements View.OnClickListener
{
  final ShowNoConnectionActivity activity;

  NoConnectionSettingsListener(ShowNoConnectionActivity paramShowNoConnectionActivity)
  {
    this.activity = paramShowNoConnectionActivity;
  }

  public final void onClick(View paramView)
  {
    // setAlive(false) runs only if the settings screen launches. A failure is logged, and the
    // activity finishes either way.
    try
    {
      Intent localIntent = new Intent("android.settings.WIRELESS_SETTINGS");
      this.activity.startActivity(localIntent);
      ShowNoConnectionActivity.setAlive(false);
    }
    catch (RuntimeException localRuntimeException)
    {
      localRuntimeException.printStackTrace();
      Debug.e("ShowNoConnectionActivity", localRuntimeException.getMessage().toString());
    }
    this.activity.finish();
  }
}
