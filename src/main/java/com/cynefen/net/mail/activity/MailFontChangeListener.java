package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class MailFontChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final MyPushAccountSettings settings;

  MailFontChangeListener(MyPushAccountSettings paramMyPushAccountSettings)
  {
    this.settings = paramMyPushAccountSettings;
  }

  /**
   * The new value should be one of the font list's values, because its index selects the summary
   * label.
   */
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    String str = paramObject.toString();
    int i = this.settings.mAccountMailFont.findIndexOfValue(str);
    this.settings.mAccountMailFont.setSummary(this.settings.mAccountMailFont.getEntries()[i]);
    this.settings.mAccountMailFont.setValue(str);
    // Returning false leaves storing to setValue above.
    return false;
  }
}
