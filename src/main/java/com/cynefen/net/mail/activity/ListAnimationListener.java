/*
 * Animation listener for the message list: when an animation starts it calls
 * MessageList.updateListPosition. The end and repeat callbacks do nothing, so the position is
 * updated only once per run, at its start.
 */
package com.cynefen.net.mail.activity;

import android.view.animation.Animation;

final class ListAnimationListener implements Animation.AnimationListener {
    final MessageList list;

    ListAnimationListener(MessageList messageList) {
        this.list = messageList;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.list.updateListPosition();
    }
}
