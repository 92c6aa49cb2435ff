/*
 * Copies a non-blank new account name into the name preference's text and summary.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class AccountNameChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final MyPushAccountSettings settings;

  AccountNameChangeListener(MyPushAccountSettings settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    String name = newValue.toString();
    if ((name.trim() != null) && (!name.trim().equals("")))
    {
      this.settings.mAccountName.setSummary(name);
      this.settings.mAccountName.setText(name);
    }
    // False keeps the framework from storing the value itself; a blank name is just dropped.
    return false;
  }
}
