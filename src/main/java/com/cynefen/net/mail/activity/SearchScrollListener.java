/*
 * Loads the next page of search results when scrolling comes to rest with the last row visible and
 * the account's isMessageOnLoad is true.
 */
package com.cynefen.net.mail.activity;

import android.widget.AbsListView;

class SearchScrollListener
  implements AbsListView.OnScrollListener
{
  final SearchActivity activity;

  SearchScrollListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    // Touch and fling states, and any other, return without loading; only the idle state falls
    // through to the check below.
    case SCROLL_STATE_TOUCH_SCROLL:
    default:
      return;
    case SCROLL_STATE_IDLE:
    }
    // load more once scrolling stops at the last item
    if ((view.getLastVisiblePosition() == -1 + view.getCount()) && (this.activity.mAccount.isMessageOnLoad()))
      this.activity.onLoadMoreMessages();
  }
}
