/*
 * Closes MessageList's popup window on click; popupWindow must already be non-null when a click
 * arrives.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class DismissPopupClickListener
  implements View.OnClickListener
{
  final MessageList messageList;

  DismissPopupClickListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onClick(View view)
  {
    this.messageList.popupWindow.dismiss();
  }
}
