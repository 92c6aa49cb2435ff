/*
 * Cancels the add-account dialog by hiding the soft keyboard, if the input method is active, and
 * then dismissing without saving anything.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CancelAddAccountClickListener implements android.view.View.OnClickListener {
    final AddAccountDialog dialog;

    CancelAddAccountClickListener(AddAccountDialog addAccountDialog) {

        dialog = addAccountDialog;
    }

    @Override
    public final void onClick(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager) dialog.messageList.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The password field's window token identifies the dialog window, so this closes the
        // keyboard whichever field had focus.
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(dialog.passwordEdit.getWindowToken(), 0);
        dialog.dismiss();
    }
}
