/*
 * Handles save in the add-account dialog. It hides the keyboard and checks that both fields have
 * non-blank text and that the trimmed email matches the email pattern. It rejects an address that
 * already belongs to an account. Otherwise it stores the password on MessageList and passes both
 * values to doValidate. Each failed check shows a short toast and returns, so doValidate is
 * reached only when every check passes.
 */
package com.cynefen.net.mail.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.util.MailUtil;
import com.cynefen.net.mail.util.Regex;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

final class SaveAccountClickListener implements android.view.View.OnClickListener {
    final AddAccountDialog dialog;

    SaveAccountClickListener(AddAccountDialog addAccountDialog) {
        dialog = addAccountDialog;
    }

    @Override
    public final void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) dialog.messageList.getSystemService("input_method");
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(dialog.passwordEdit.getWindowToken(), 0);
        // Blank means empty after trim, so a password of only spaces counts as missing.
        if (dialog.emailEdit.getText() != null && dialog.passwordEdit.getText() != null
                && !dialog.emailEdit.getText().toString().trim().equals("")
                && !dialog.passwordEdit.getText().toString().trim().equals("")) {
            Matcher matcher = Regex.EMAIL_ADDRESS_PATTERN.matcher(dialog.emailEdit.getText().toString().trim());
            if (matcher.matches()) {
                List accounts = AccountManager.getInstance(dialog.messageList).getAccounts();
                // The same mailbox may be known under either domain alias
                String convertedMail = dialog.emailEdit.getText().toString();
                if (convertedMail != null && convertedMail.endsWith("@mail-alpha.example"))
                    convertedMail = MailUtil.convert35CNToChinaChannel(convertedMail);
                else if (convertedMail != null && convertedMail.endsWith("@mail-beta.example"))
                    convertedMail = MailUtil.convertChinaChannelTo35CN(convertedMail);
                Iterator accountIterator = accounts.iterator();
                do {
                    if (!accountIterator.hasNext())
                        break;
                    Account account = (Account) accountIterator.next();
                    // This compares the untrimmed text with each account's shown address, while
                    // the pattern above was matched on the trimmed text.
                    if (account.getmEmailShow().equals(dialog.emailEdit.getText().toString())) {
                        MailToast.makeText(dialog.messageList, dialog.messageList.getString(R.string.account_duplicate), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (account.getmEmailShow().equals(convertedMail)) {
                        MailToast.makeText(dialog.messageList, dialog.messageList
                                .getString(R.string.account_duplicate), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } while (true);
                // The password is kept on MessageList before validation starts.
                dialog.messageList.password = dialog.passwordEdit.getText().toString();
                dialog.messageList.doValidate(dialog.emailEdit.getText().toString(), dialog.messageList.password);
                return;
            }
            MailToast.makeText(dialog.messageList, dialog.messageList
                    .getString(R.string.account_setup_incomplete_emailhint_summary), Toast.LENGTH_SHORT).show();
            return;
        }
        MailToast.makeText(dialog.messageList, dialog.messageList
                .getString(R.string.account_setup_incomplete_summary), Toast.LENGTH_SHORT).show();
    }
}
