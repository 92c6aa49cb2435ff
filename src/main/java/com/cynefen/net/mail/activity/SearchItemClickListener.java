/*
 * Handles taps in the search result list: the footer row loads more results only when a keyword is
 * set, and any other row opens the message at that position.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchActivity activity;

  SearchItemClickListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (view == this.activity.mFooterView)
    {
      if ((this.activity.mKeyWord != null) && (!this.activity.mKeyWord.equals("")))
        this.activity.onLoadMoreMessages();
    }
    else
      this.activity.onOpenMessage(position);
  }
}
