/*
 * Sends the feedback form off the UI thread by calling feedDack.executePost with its nameValues.
 * Back on the UI thread it either shows a success toast and closes the screen, or shows a failure
 * toast and keeps the screen open for a retry.
 */
package com.cynefen.net.mail.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

final class FeedDackSubmitTask extends AsyncTask {


    final FeedDack feedDack;

    FeedDackSubmitTask(FeedDack feedDackActivity)
    {
        super();
    	feedDack = feedDackActivity;
    }


	@Override
	protected final Object doInBackground(Object params[])
	{
		return Boolean.valueOf(feedDack.executePost(feedDack.nameValues));
	}

	@Override
	 protected final void onPostExecute(Object result)
	{
		// Never null here, because Boolean.valueOf never returns null.
		Boolean feedback_result = (Boolean)result;
		if(feedback_result.booleanValue())
		{
			MailToast.makeText(feedDack, R.string.feedback_succee, Toast.LENGTH_SHORT).show();
			feedDack.finish();
		} else
		{
			MailToast.makeText(feedDack, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(feedback_result);
	}
}
