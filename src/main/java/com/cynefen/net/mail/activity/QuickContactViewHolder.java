/*
 * Holds a row's icon and title views, found once per inflated row.
 */
package com.cynefen.net.mail.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class QuickContactViewHolder
{
	ImageView icon;
	TextView title;

	QuickContactViewHolder(QuickContact contact)
	{
	}
}
