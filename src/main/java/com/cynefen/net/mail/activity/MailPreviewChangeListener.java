/*
 * Reacts to a new mail-preview choice: the entry label at the value's index becomes the summary,
 * and the value is stored directly.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class MailPreviewChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final MyPushAccountSettings settings;

  MailPreviewChangeListener(MyPushAccountSettings settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    String value = newValue.toString();
    int index = this.settings.mAccountMailPreview.findIndexOfValue(value);
    this.settings.mAccountMailPreview.setSummary(this.settings.mAccountMailPreview.getEntries()[index]);
    this.settings.mAccountMailPreview.setValue(value);
    // False means the framework does not persist the value a second time.
    return false;
  }
}
