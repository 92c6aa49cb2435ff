/*
 * Touch listener that hands every touch event on its view to the activity's detector and returns
 * the detector's result as whether the event was consumed.
 */
package com.cynefen.net.mail.activity;

import android.view.MotionEvent;
import android.view.View;

final class DeskTopNotifyTouchListener implements View.OnTouchListener {
    final DeskTopNotifyActivity activity;

    DeskTopNotifyTouchListener(DeskTopNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return activity.detector.onTouchEvent(event);
    }
}
