/*
 * Button handler of the message list's password dialog. It passes the trimmed text of the password
 * field to MessageList.amendPassword, then sets the global dialog flag back to false.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cynefen.net.mail.GlobalVariable;

final class AmendPasswordListener implements DialogInterface.OnClickListener {
    final MessageList list;
    private final EditText passwordField;

    AmendPasswordListener(MessageList messageList, EditText editText) {
        this.list = messageList;
        this.passwordField = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Leading and trailing spaces are removed, so an all-blank entry reaches amendPassword as
        // an empty string.
        String password = this.passwordField.getText().toString().trim();
        this.list.amendPassword(password);
        GlobalVariable.setDialog(false);
    }
}
