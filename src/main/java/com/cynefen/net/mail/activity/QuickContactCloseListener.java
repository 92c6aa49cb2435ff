/*
 * Click handler that simply finishes the quick-contact activity, with no result or state set
 * first.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class QuickContactCloseListener
  implements View.OnClickListener
{
  final QuickContact contact;

  QuickContactCloseListener(QuickContact contact)
  {
    this.contact = contact;
  }

  public final void onClick(View view)
  {
    this.contact.finish();
  }
}
