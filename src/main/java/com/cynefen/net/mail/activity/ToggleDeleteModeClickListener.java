package com.cynefen.net.mail.activity;

import android.view.View;

final class ToggleDeleteModeClickListener
  implements View.OnClickListener
{
  final MessageList messageList;

  ToggleDeleteModeClickListener(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  public final void onClick(View paramView)
  {
    // Flips delete mode, then refreshes the account list so that bindView shows or hides each
    // delete button.
    this.messageList.showDelUser = (!this.messageList.showDelUser);
    this.messageList.onRefreshAccountlist();
  }
}
