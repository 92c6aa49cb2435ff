package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class MailPreviewChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final MyPushAccountSettings settings;

  MailPreviewChangeListener(MyPushAccountSettings paramMyPushAccountSettings)
  {
    this.settings = paramMyPushAccountSettings;
  }

  /**
   * The new value should be one of the list's entry values, because its index picks the label
   * shown as the summary.
   */
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    String str = paramObject.toString();
    int i = this.settings.mAccountMailPreview.findIndexOfValue(str);
    this.settings.mAccountMailPreview.setSummary(this.settings.mAccountMailPreview.getEntries()[i]);
    this.settings.mAccountMailPreview.setValue(str);
    // Returning false leaves storing to setValue above.
    return false;
  }
}
