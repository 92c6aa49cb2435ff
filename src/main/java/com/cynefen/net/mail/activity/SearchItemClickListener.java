package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SearchActivity activity;

  SearchItemClickListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The footer row loads more results, but only while the keyword is non-empty. Any other row
    // opens the message at its position.
    if (paramView == this.activity.mFooterView)
    {
      if ((this.activity.mKeyWord != null) && (!this.activity.mKeyWord.equals("")))
        this.activity.onLoadMoreMessages();
    }
    else
      this.activity.onOpenMessage(paramInt);
  }
}
