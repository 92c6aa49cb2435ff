package com.cynefen.net.mail.activity;

import android.preference.Preference;

/**
 * Name preference listener that applies a non-blank value itself and always rejects the
 * framework's own save.
 */
final class AccountNameChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final MyPushAccountSettings settings;

  AccountNameChangeListener(MyPushAccountSettings paramMyPushAccountSettings)
  {
    this.settings = paramMyPushAccountSettings;
  }

  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    String str = paramObject.toString();
    if ((str.trim() != null) && (!str.trim().equals("")))
    {
      // Blank or whitespace-only input changes nothing, because the method returns false below.
      this.settings.mAccountName.setSummary(str);
      this.settings.mAccountName.setText(str);
    }
    // Returning false stops the framework from storing the value, so the setText above is what
    // persists it.
    return false;
  }
}
