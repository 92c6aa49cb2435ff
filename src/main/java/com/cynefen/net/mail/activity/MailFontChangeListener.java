/*
 * Reacts to a new mail-font choice by setting the font list's summary to the label paired with
 * that value and storing the value.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class MailFontChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final MyPushAccountSettings settings;

  MailFontChangeListener(MyPushAccountSettings settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    String value = newValue.toString();
    int index = this.settings.mAccountMailFont.findIndexOfValue(value);
    this.settings.mAccountMailFont.setSummary(this.settings.mAccountMailFont.getEntries()[index]);
    this.settings.mAccountMailFont.setValue(value);
    // False keeps the framework from saving the value again after setValue.
    return false;
  }
}
