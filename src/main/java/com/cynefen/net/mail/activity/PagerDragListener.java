package com.cynefen.net.mail.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class PagerDragListener implements View.OnTouchListener {
    int lastY;
    int downY;
    final MessageView messageView;
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Any touch cancels the pending hide; release reschedules it 500 ms later if the pager is
        // shown.
        messageView.pagerHiddenHandler.removeCallbacks(messageView.pagerHiddenThread);
        switch (motionevent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = (int) motionevent.getRawY();
            downY = lastY;
            break;

        case MotionEvent.ACTION_UP:
            if (messageView.pagerIsShow)
                messageView.pagerHiddenHandler.postDelayed(messageView.pagerHiddenThread, 500L);
            // lastY moves with every drag step, so this compares the last move position with the
            // press point. Under 3 pixels counts as a click.
            if (Math.abs(lastY - downY) < 3)
                messageView.isClick = true;
            else
                messageView.isClick = false;
            break;

        case MotionEvent.ACTION_MOVE:
            // Move the previous/next buttons vertically, kept inside the parent
            int i = (int) motionevent.getRawY() - lastY;
            int j = i + view.getTop();
            int k = i + view.getBottom();
            // Example: parent 800 high, button 100 high; a top dragged to -20 becomes 0..100, a
            // bottom dragged to 850 becomes 700..800.
            if (j < 0) {
                j = 0;
                k = 0 + view.getHeight();
            }
            if (k > ((RelativeLayout) view.getParent()).getHeight()) {
                k = ((RelativeLayout) view.getParent()).getHeight();
                j = k - view.getHeight();
            }
            messageView.previous.layout(messageView.previous.getLeft(), j, messageView.previous.getRight(), k);
            messageView.next.layout(messageView.next.getLeft(), j, messageView.next.getRight(), k);
            // Static fields, so the position is shared by every MessageView.
            MessageView.intPreNexViewPositionTop = j;
            MessageView.intPreNexViewPositionBottom = k;
            lastY = (int) motionevent.getRawY();
            break;

        default:
            break;
        }
        return false;
    }
    PagerDragListener(MessageView messageview) {
        super();
        messageView = messageview;
    }

}
