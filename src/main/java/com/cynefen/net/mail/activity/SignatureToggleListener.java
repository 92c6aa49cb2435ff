/*
 * Sets the signature preference's summary to the open or closed text from the new boolean value;
 * both branches return true, so the framework stores the change.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

import com.cynefen.net.mail.R;

final class SignatureToggleListener
  implements Preference.OnPreferenceChangeListener
{
  final MyPushAccountSettings settings;

  SignatureToggleListener(MyPushAccountSettings settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // Casts without checking, so a non-Boolean value throws.
    if (((Boolean)newValue).booleanValue())
    {
      this.settings.mAccountSignature.setSummary(R.string.account_settings_signature_open);
      return true;
    }
    this.settings.mAccountSignature.setSummary(R.string.account_settings_signature_close);
    return true;
  }
}
