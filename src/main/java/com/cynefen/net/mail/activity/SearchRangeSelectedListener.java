package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchRangeSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final SearchActivity activity;

  SearchRangeSelectedListener(SearchActivity paramSearchActivity)
  {
    this.activity = paramSearchActivity;
  }

  /**
   * The spinner position is stored as the search range.
   */
  public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.mSearchRange = paramInt;
  }

  public final void onNothingSelected(AdapterView paramAdapterView)
  {
    // Clearing the selection falls back to range 0.
    this.activity.mSearchRange = 0;
  }
}
