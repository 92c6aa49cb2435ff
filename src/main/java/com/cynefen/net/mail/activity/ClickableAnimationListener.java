/*
 * Sets a view's clickable state only when an animation ends, so the view keeps its previous state
 * while the animation runs. Start and repeat events are ignored.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.view.animation.Animation;

final class ClickableAnimationListener implements Animation.AnimationListener {
	final MessageView messageView;
	private final View view;
	private final boolean clickable;

	ClickableAnimationListener(MessageView activity, View v, boolean isClickable) {
		super();
		messageView = activity;
		view = v;
		clickable = isClickable;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setClickable(clickable);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
