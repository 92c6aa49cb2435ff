/*
 * Opens the signature editor for the settings screen's account on click; returning false leaves
 * the click unhandled by this listener.
 */
package com.cynefen.net.mail.activity;

import android.preference.Preference;

final class SignatureClickListener
  implements Preference.OnPreferenceClickListener
{
  final MyPushAccountSettings settings;

  SignatureClickListener(MyPushAccountSettings settings)
  {
    this.settings = settings;
  }

  public final boolean onPreferenceClick(Preference preference)
  {
    MailSignatureActivity.actionMailSignatureEditor(this.settings, this.settings.mAccount);
    return false;
  }
}
