/*
 * Focus listener for the compose screen: when the watched view loses focus,
 * MessageCompose.updateTitle is called; gaining focus does nothing.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class TitleFocusListener implements View.OnFocusChangeListener {
    final MessageCompose compose;

    TitleFocusListener(MessageCompose compose) {
        this.compose = compose;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            compose.updateTitle();
        }
    }
}
