package com.cynefen.net.mail.activity;

import android.view.View;

final class ToggleDeleteModeButtonListener
  implements View.OnClickListener
{
  final MessageList messageList;

  ToggleDeleteModeButtonListener(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  public final void onClick(View paramView)
  {
    // Same toggle as ToggleDeleteModeClickListener. The refresh is what makes bindView apply it.
    this.messageList.showDelUser = (!this.messageList.showDelUser);
    this.messageList.onRefreshAccountlist();
  }
}
