/*
 * Fetches one page of search results in the background, from the server or locally by search type.
 * Then, on the UI thread, it appends them, advances the page index and keeps the footer only after
 * a full page. When nothing has been found at all, a no-results toast is shown.
 */
package com.cynefen.net.mail.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

import java.util.List;

final class SearchTask extends AsyncTask {
	final SearchActivity activity;

	SearchTask(SearchActivity activity) {
		this.activity = activity;
	}

	protected Object doInBackground(Object[] params) {
		if (activity.mSearchType == SearchActivity.SEARCH_TYPE_SERVER) {
			// The server call gets mIndex + 1 and the local call gets mIndex, so with mIndex 0 the
			// server is asked for page 1.
			return activity.mController.searchMessagesFromServer(
					activity.mAccount, "inbox", activity.mKeyWord,
					activity.mSearchRange, 1 + activity.mIndex,
					SearchActivity.DEFAULT_PAGE_SIZE);
		} else {
			return activity.mController.searchMessagesFromLocal(
					activity.mAccount, activity.mKeyWord,
					activity.mSearchRange, activity.mIndex,
					SearchActivity.DEFAULT_PAGE_SIZE);
		}
	}

	protected void onPostExecute(Object result) {
		List messages = (List) result;
		activity.mIndex = (1 + activity.mIndex);
		this.activity.mAdapter.addMessages(messages);
		this.activity.updateFooterView(messages.size() == SearchActivity.DEFAULT_PAGE_SIZE);
		if ((messages.size() == 0) && (this.activity.mAdapter.getItems().size() == 0))
			MailToast.makeText(this.activity, R.string.result_is_null, Toast.LENGTH_LONG).show();
		super.onPostExecute(messages);
	}
}
