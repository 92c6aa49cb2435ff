package com.cynefen.net.mail.activity;

import android.widget.AbsListView;

final class LoadMoreScrollListener
  implements AbsListView.OnScrollListener
{
  final MessageList messageList;

  LoadMoreScrollListener(MessageList paramMessageList)
  {
    this.messageList = paramMessageList;
  }

  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    // Only the idle state (0) is handled. Scroll and fling states return early.
    switch (paramInt)
    {
    default:
      return;
    case 0:
    }
    // Scrolling stopped on the last row: load more messages
    if (paramAbsListView.getLastVisiblePosition() == -1 + paramAbsListView.getCount())
    {
      // Nothing more is loaded while the account's isMessageOnLoad flag is false.
      boolean bool = this.messageList.mAccount.isMessageOnLoad();
      if (bool)
        this.messageList.onLoadMoreMessages();
      return;
    }
  }
}
