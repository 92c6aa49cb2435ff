/*
 * Handles MessageView's next and previous buttons, calling onNext or onPrevious by view id; any
 * other id does nothing.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

import com.cynefen.net.mail.R;

final class NavigationClickListener implements
		android.view.View.OnClickListener {
	final MessageView messageView;

	NavigationClickListener(MessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View view) {
		// PagerDragListener sets isClick on release, and a drag of 3 px or more clears it, so
		// dragging the buttons does not also turn the page.
		if (messageView.isClick)
			switch (view.getId()) {
			case R.id.next:
				messageView.onNext();
				break;

			case R.id.previous:
				messageView.onPrevious();
				break;

			default:
				break;
			}
	}
}
