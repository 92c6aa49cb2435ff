/*
 * Loads more messages when scrolling stops with the last row visible, provided the account reports
 * isMessageOnLoad.
 */
package com.cynefen.net.mail.activity;

import android.widget.AbsListView;

final class LoadMoreScrollListener
  implements AbsListView.OnScrollListener
{
  final MessageList messageList;

  LoadMoreScrollListener(MessageList messageList)
  {
    this.messageList = messageList;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Every scroll state except idle returns at once; idle falls through to the check below.
    switch (scrollState)
    {
    default:
      return;
    case SCROLL_STATE_IDLE:
    }
    // Scrolling stopped on the last row: load more messages
    if (view.getLastVisiblePosition() == -1 + view.getCount())
    {
      // Example: with 21 rows, loading starts only when the last visible position is 20.
      boolean messageOnLoad = this.messageList.mAccount.isMessageOnLoad();
      if (messageOnLoad)
        this.messageList.onLoadMoreMessages();
      return;
    }
  }
}
