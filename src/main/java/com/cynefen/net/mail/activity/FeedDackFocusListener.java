package com.cynefen.net.mail.activity;

import android.graphics.Color;
import android.view.View;

import com.cynefen.net.mail.R;

final class FeedDackFocusListener implements android.view.View.OnFocusChangeListener{

	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		// Clears the gray prompt when the field gains focus; text the user typed stays.
		if (hasFocus && feedDack.getString(R.string.feedDack_editText).equals(feedDack.editText.getText().toString())) {
			feedDack.editText.setText("");
			feedDack.editText.setTextColor(Color.BLACK);
		}
	}

	final FeedDack feedDack;

	FeedDackFocusListener(FeedDack activity)
	{
		feedDack = activity;
	}
}
