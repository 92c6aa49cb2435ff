/*
 * Runs on a click of the push preference. Its summary is set to the open or closed text from the
 * checked state, and when there is no network connection a long toast warns the user. The static
 * alarm flag on the settings class then suppresses that toast on later clicks.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

final class PushClickListener
  implements Preference.OnPreferenceClickListener
{
  final MyPushAccountSettings settings;

  PushClickListener(MyPushAccountSettings settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    if (this.settings.mAccountPush.isChecked())
      this.settings.mAccountPush.setSummary(this.settings.getString(R.string.setting_push_open));
    else
      this.settings.mAccountPush.setSummary(this.settings.getString(R.string.setting_push_close));
    // warn only once about a missing network connection
    if ((!ShowNoConnectionActivity.isConnectInternet(this.settings.getApplicationContext())) && (!MyPushAccountSettings.bPushNoNetConnectAlarm))
    {
      MailToast.makeText(this.settings, this.settings.getString(R.string.setting_about35Mail_nonet), Toast.LENGTH_LONG).show();
      MyPushAccountSettings.bPushNoNetConnectAlarm = true;
    }
    // True marks the click as handled.
    return true;
  }
}
