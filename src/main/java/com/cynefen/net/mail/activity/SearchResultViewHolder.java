/*
 * Caches the five views of one search result row, so getView looks them up only once per inflated
 * row.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.widget.TextView;

final class SearchResultViewHolder
{
	View rowBackground;
	TextView dateView;
	TextView previewView;
	TextView senderView;
	TextView subjectView;

	SearchResultViewHolder(SearchActivity activity)
	{
	}
}
