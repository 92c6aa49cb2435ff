package com.cynefen.net.mail.activity;

import android.graphics.Color;
import android.view.View;

import com.cynefen.net.mail.R;

final class FeedDackFocusListener implements android.view.View.OnFocusChangeListener{

	@Override
	public final void onFocusChange(View view, boolean flag)
	{
		// Clears the gray prompt when the field gains focus; text the user typed stays.
		if (flag && feedDack.getString(R.string.feedDack_editText).equals(feedDack.editText.getText().toString())) {
			feedDack.editText.setText("");
			feedDack.editText.setTextColor(Color.BLACK);
		}
	}

	final FeedDack feedDack;

	FeedDackFocusListener(FeedDack feeddack)
	{
		feedDack = feeddack;
	}
}
