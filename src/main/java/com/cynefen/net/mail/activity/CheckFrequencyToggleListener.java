package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class CheckFrequencyToggleListener
  implements Preference.OnPreferenceChangeListener
{
  final MyPushAccountSettings settings;

  CheckFrequencyToggleListener(MyPushAccountSettings settings)
  {
    this.settings = settings;
  }

  /**
   * Runs before the checkbox changes, so isChecked() is the old state: the check frequency is
   * enabled as push is switched off and disabled as it is switched on.
   */
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // mCheckFrequency can be null, so it is checked first.
    if (this.settings.mCheckFrequency != null)
    {
      if (this.settings.mAccountPush.isChecked())
        this.settings.mCheckFrequency.setEnabled(true);
      else
        this.settings.mCheckFrequency.setEnabled(false);
    }
    // Returning true accepts the change.
    return true;
  }
}
