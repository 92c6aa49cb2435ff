/*
 * Touch handler that shows or hides the recipient container when a press lands horizontally near
 * the unfold icon, keeping the icon image in step with unfoldContactsFlag.
 */
package com.cynefen.net.mail.activity;

import android.view.MotionEvent;
import android.view.View;

import com.cynefen.net.mail.R;

/**
 * 收件人展开按钮触摸事件
 */
final class UnfoldTouchListener implements View.OnTouchListener {
	final MessageView messageView;

	UnfoldTouchListener(MessageView messageView) {
		this.messageView = messageView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
	    int touchX = (int) event.getX();
	    int area = 40;
	    // Only x is checked, against the icon bounds widened by 40 dp per side; with density 1.5
	    // the margin is 60 px.
	    int left_x = messageView.unfoldImage.getLeft()
	            - (int) (messageView.getResources().getDisplayMetrics().density * area);
	    int right_x = messageView.unfoldImage.getRight()
	            + (int) (messageView.getResources().getDisplayMetrics().density * area);
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            if (touchX < right_x && touchX > left_x) {
	                messageView.unfoldContactsFlag = !messageView.unfoldContactsFlag;
	                messageView.toContainer.setVisibility(messageView.unfoldContactsFlag ? View.VISIBLE
	                                : View.GONE);
	                messageView.unfoldImage
	                        .setImageResource(messageView.unfoldContactsFlag ? R.drawable.pic_close_n
	                                : R.drawable.pic_open_n);
	            }
	            break;
	    }
	    // Returns true for every action, so this listener consumes all touches on the view.
	    return true;
	}
}
