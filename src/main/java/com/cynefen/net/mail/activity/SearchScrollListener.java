package com.cynefen.net.mail.activity;

import android.widget.AbsListView;

class SearchScrollListener
  implements AbsListView.OnScrollListener
{
  final SearchActivity activity;

  SearchScrollListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    // Only the idle state 0 is acted on. State 1 and every other state return at once.
    switch (paramInt)
    {
    case SCROLL_STATE_TOUCH_SCROLL:
    default:
      return;
    case SCROLL_STATE_IDLE:
    }
    // load more once scrolling stops at the last item
    if ((paramAbsListView.getLastVisiblePosition() == -1 + paramAbsListView.getCount()) && (this.activity.mAccount.isMessageOnLoad()))
      this.activity.onLoadMoreMessages();
  }
}
