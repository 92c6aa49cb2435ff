package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.net.mail.beans.QuickContactInfo;

final class QuickContactItemClickListener
  implements AdapterView.OnItemClickListener
{
  final QuickContact contact;

  QuickContactItemClickListener(QuickContact paramQuickContact)
  {
    this.contact = paramQuickContact;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The row position indexes quickContactInfolist directly, the same list QuickContactAdapter
    // renders, so the orders match.
    QuickContactInfo localQuickContactInfo = (QuickContactInfo)this.contact.quickContactInfolist.get(paramInt);
    this.contact.fastOperate(localQuickContactInfo);
  }
}
