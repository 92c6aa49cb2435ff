/*
 * Turns delete mode off whenever the popup closes, so the next account-list bind hides the delete
 * buttons.
 */
package com.cynefen.net.mail.activity;

import android.widget.PopupWindow;

final class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final MessageList messageList;

  PopupDismissListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onDismiss()
  {
    this.messageList.showDelUser = false;
  }
}
