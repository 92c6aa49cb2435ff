/*
 * Forwards the tapped row's position to the quick-email activity's doOperas; the view and id
 * arguments are ignored.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

final class QuickEmailItemClickListener
  implements AdapterView.OnItemClickListener
{
  final QuickEmail email;

  QuickEmailItemClickListener(QuickEmail email)
  {
    this.email = email;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.email.doOperas(position);
  }
}
