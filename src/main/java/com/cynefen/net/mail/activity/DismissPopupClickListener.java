package com.cynefen.net.mail.activity;

import android.view.View;

final class DismissPopupClickListener
  implements View.OnClickListener
{
  final MessageList messageList;

  DismissPopupClickListener(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  /**
   * Precondition: popupWindow must already exist when this click arrives.
   */
  public final void onClick(View paramView)
  {
    this.messageList.popupWindow.dismiss();
  }
}
