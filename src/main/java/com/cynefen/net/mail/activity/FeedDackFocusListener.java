package com.cynefen.net.mail.activity;

import android.graphics.Color;
import android.view.View;

final class FeedDackFocusListener implements android.view.View.OnFocusChangeListener{

	@Override
	public final void onFocusChange(View view, boolean flag)
	{
		// Runs on both gaining and losing focus, so any typed text is cleared either way.
		feedDack.editText.setText("");
		feedDack.editText.setTextColor(Color.BLACK);
	}

	final FeedDack feedDack;

	FeedDackFocusListener(FeedDack feeddack)
	{
		feedDack = feeddack;
	}
}
