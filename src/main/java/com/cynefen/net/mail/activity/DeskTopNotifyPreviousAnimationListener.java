/*
 * Animation listener that moves the owning DeskTopNotifyActivity back by calling onPrevious once
 * the animation ends; start and repeat events do nothing.
 */
package com.cynefen.net.mail.activity;

import android.view.animation.Animation;

final class DeskTopNotifyPreviousAnimationListener implements Animation.AnimationListener {
    final DeskTopNotifyActivity activity;

    DeskTopNotifyPreviousAnimationListener(DeskTopNotifyActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.onPrevious();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {

    }
}
