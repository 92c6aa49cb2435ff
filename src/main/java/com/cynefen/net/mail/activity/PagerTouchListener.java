/*
 * On touch down, cancels a pending auto-hide of the pager and shows the pager if it is hidden. It
 * returns false so the touched view still gets the event.
 */
package com.cynefen.net.mail.activity;

import android.view.MotionEvent;
import android.view.View;

final class PagerTouchListener implements View.OnTouchListener {
	final MessageView messageView;

	PagerTouchListener(MessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			messageView.pagerHiddenHandler.removeCallbacks(messageView.pagerHiddenThread);
			if (!messageView.pagerIsShow)
				messageView.pagerShow();
			break;

		default:
			break;
		}
		return false;
	}
}
