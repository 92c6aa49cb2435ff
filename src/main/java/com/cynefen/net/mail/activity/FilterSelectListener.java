/*
 * Applies the filter picked in a choice dialog, storing the chosen item index in
 * MessageList.mFilter and refreshing the list.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class FilterSelectListener
  implements DialogInterface.OnClickListener
{
  final MessageList messageList;

  FilterSelectListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // Picking the current filter again only closes the dialog.
    if (this.messageList.mFilter == which)
    {
      dialog.dismiss();
      return;
    }
    this.messageList.mFilter = which;
    this.messageList.mAdapter.getSelectedSet().clear();
    this.messageList.showMultiPanel(false);
    // The position map is rebuilt before the refresh message is queued, so the list redraws from
    // the new positions.
    this.messageList.mAdapter.refreshPositionMap();
    this.messageList.mHandler.refreshListView();
    dialog.dismiss();
  }
}
