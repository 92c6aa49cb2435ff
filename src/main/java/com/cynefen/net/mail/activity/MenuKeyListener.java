/*
 * Key handler for the popup view. The menu key opens the activity's options menu, and the first
 * press of back closes the popup if it is showing.
 */
package com.cynefen.net.mail.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener
  implements View.OnKeyListener
{
  final MessageList messageList;

  MenuKeyListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    Log.i("MessageList", "popupWindow != null ______________ popupWindow.isShowing()");
    if (keyCode == KeyEvent.KEYCODE_MENU)
    {
      Log.i("MessageList", "popupWindow != null ______________ showmenu");
      this.messageList.openOptionsMenu();
    }
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    {
      if ((this.messageList.popupWindow != null) && (this.messageList.popupWindow.isShowing()))
        this.messageList.popupWindow.dismiss();
      // Every first back press is consumed, even with no popup showing, so the activity never sees
      // it. The menu key and all other keys return false.
      return true;
    }
    return false;
  }
}
