package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class FilterSelectListener
  implements DialogInterface.OnClickListener
{
  final MessageList messageList;

  FilterSelectListener(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Choosing the filter that is already active just closes the dialog and keeps the current
    // selection.
    if (this.messageList.mFilter == paramInt)
    {
      paramDialogInterface.dismiss();
      return;
    }
    this.messageList.mFilter = paramInt;
    // The selection and the multi-select panel are reset and the position map is rebuilt before
    // the list view is redrawn.
    this.messageList.mAdapter.getSelectedSet().clear();
    this.messageList.showMultiPanel(false);
    this.messageList.mAdapter.refreshPositionMap();
    this.messageList.mHandler.refreshListView();
    paramDialogInterface.dismiss();
  }
}
