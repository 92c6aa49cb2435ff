/*
 * Hides the soft keyboard on any touch of the view it is set on. Returning false leaves the event
 * unconsumed, so the view still handles it.
 */
package com.cynefen.net.mail.activity;

import android.view.MotionEvent;
import android.view.View;

final class ExperienceRegTouchListener
	implements android.view.View.OnTouchListener
{

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		activity.hideKeyboard();
		return false;
	}

	final ExperienceRegActivity activity;

	ExperienceRegTouchListener(ExperienceRegActivity experienceRegActivity)
	{
		activity = experienceRegActivity;
	}
}
