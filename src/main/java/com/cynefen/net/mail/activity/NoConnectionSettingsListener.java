/*
 * Opens the system wireless settings screen, then finishes the no-connection activity whether or
 * not that launch worked.
 */
package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.view.View;

import com.cynefen.net.mail.Debug;

final class NoConnectionSettingsListener
  implements View.OnClickListener
{
  final ShowNoConnectionActivity activity;

  NoConnectionSettingsListener(ShowNoConnectionActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    try
    {
      Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
      this.activity.startActivity(intent);
      // Reached only if startActivity did not throw; on failure the alive flag stays as it was.
      ShowNoConnectionActivity.setAlive(false);
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
      Debug.e("ShowNoConnectionActivity", e.getMessage().toString());
    }
    this.activity.finish();
  }
}
