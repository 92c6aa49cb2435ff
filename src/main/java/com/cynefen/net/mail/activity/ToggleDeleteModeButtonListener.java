/*
 * Flips MessageList.showDelUser and rebuilds the account list, so each row's delete button is
 * shown or hidden to match.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class ToggleDeleteModeButtonListener
  implements View.OnClickListener
{
  final MessageList messageList;

  ToggleDeleteModeButtonListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onClick(View view)
  {
    this.messageList.showDelUser = (!this.messageList.showDelUser);
    this.messageList.onRefreshAccountlist();
  }
}
