/*
 * Inverts delete mode and refreshes the account list, so the rows rebind with their delete buttons
 * shown or hidden.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class ToggleDeleteModeClickListener
  implements View.OnClickListener
{
  final MessageList messageList;

  ToggleDeleteModeClickListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onClick(View view)
  {
    this.messageList.showDelUser = (!this.messageList.showDelUser);
    this.messageList.onRefreshAccountlist();
  }
}
