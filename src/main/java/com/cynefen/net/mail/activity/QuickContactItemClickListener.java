/*
 * Turns a tap on a list row into the quick-contact activity's fastOperate call, passing the info
 * entry at the tapped position in its list; the view and id are ignored.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.net.mail.beans.QuickContactInfo;

final class QuickContactItemClickListener
  implements AdapterView.OnItemClickListener
{
  final QuickContact contact;

  QuickContactItemClickListener(QuickContact contact)
  {
    this.contact = contact;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    QuickContactInfo info = (QuickContactInfo)this.contact.quickContactInfolist.get(position);
    this.contact.fastOperate(info);
  }
}
