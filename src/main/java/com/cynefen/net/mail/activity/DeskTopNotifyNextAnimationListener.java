/*
 * Animation listener that moves the owning DeskTopNotifyActivity forward by calling onNext once
 * the animation ends; start and repeat events do nothing.
 */
package com.cynefen.net.mail.activity;

import android.view.animation.Animation;

final class DeskTopNotifyNextAnimationListener implements Animation.AnimationListener {
    final DeskTopNotifyActivity activity;

    DeskTopNotifyNextAnimationListener(DeskTopNotifyActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.onNext();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {

    }
}
