/*
 * Lets the user drag MessageView's previous/next button pair up and down. Each touch cancels the
 * pending auto-hide. Release re-posts the hide 500 ms later if the pager is shown, and records
 * whether the gesture was a tap. A move shifts both buttons by the finger's change in raw Y,
 * clamped to the parent, and saves the position in MessageView's static fields.
 */
package com.cynefen.net.mail.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class PagerDragListener implements View.OnTouchListener {
    /**
     * Raw Y of the last event handled; downY keeps the press position for the tap test.
     */
    int lastY;
    int downY;
    final MessageView messageView;
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        messageView.pagerHiddenHandler.removeCallbacks(messageView.pagerHiddenThread);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = (int) event.getRawY();
            downY = lastY;
            break;

        case MotionEvent.ACTION_UP:
            if (messageView.pagerIsShow)
                messageView.pagerHiddenHandler.postDelayed(messageView.pagerHiddenThread, 500L);
            // lastY follows every move, so this is the total drag distance: 2 px counts as a tap,
            // 3 px does not.
            if (Math.abs(lastY - downY) < 3)
                messageView.isClick = true;
            else
                messageView.isClick = false;
            break;

        case MotionEvent.ACTION_MOVE:
            // Move the previous/next buttons vertically, kept inside the parent
            int dy = (int) event.getRawY() - lastY;
            int top = dy + view.getTop();
            int bottom = dy + view.getBottom();
            if (top < 0) {
                top = 0;
                bottom = 0 + view.getHeight();
            }
            // For example, with a parent 800 high and a button 100 high, a new top of 750 gives a
            // bottom of 850. Bottom then becomes 800 and top becomes 700.
            if (bottom > ((RelativeLayout) view.getParent()).getHeight()) {
                bottom = ((RelativeLayout) view.getParent()).getHeight();
                top = bottom - view.getHeight();
            }
            messageView.previous.layout(messageView.previous.getLeft(), top, messageView.previous.getRight(), bottom);
            messageView.next.layout(messageView.next.getLeft(), top, messageView.next.getRight(), bottom);
            MessageView.intPreNexViewPositionTop = top;
            MessageView.intPreNexViewPositionBottom = bottom;
            lastY = (int) event.getRawY();
            break;

        default:
            break;
        }
        // Returning false leaves the event to the view, so clicks still reach
        // NavigationClickListener after isClick is set.
        return false;
    }
    PagerDragListener(MessageView messageView) {
        super();
        this.messageView = messageView;
    }

}
