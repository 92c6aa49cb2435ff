package com.cynefen.net.mail.activity;

import android.view.View;

final class QuickContactCloseListener
  implements View.OnClickListener
{
  final QuickContact contact;

  QuickContactCloseListener(QuickContact paramQuickContact)
  {
    this.contact = paramQuickContact;
  }

  /**
   * Closes the quick contact screen by finishing its activity.
   */
  public final void onClick(View paramView)
  {
    this.contact.finish();
  }
}
