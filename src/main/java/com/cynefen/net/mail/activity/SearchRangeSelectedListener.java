/*
 * Keeps the search activity's range field in step with the range spinner: the selected position is
 * stored, and losing the selection resets it to 0.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchRangeSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final SearchActivity activity;

  SearchRangeSelectedListener(SearchActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    this.activity.mSearchRange = position;
  }

  public final void onNothingSelected(AdapterView parent)
  {
    this.activity.mSearchRange = 0;
  }
}
