/*
 * Checks the password typed into the dialog against the account's stored password. A match clears
 * the access code, turns off the password check, saves the account, refreshes the widget, calls
 * the activity's actionSetting and closes both the dialog and the activity. A mismatch clears the
 * field and shows a toast.
 */
package com.cynefen.net.mail.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;
import com.cynefen.net.mail.widget.PushMailWidget;

final class PasswordConfirmListener
	implements View.OnClickListener
{
	final SetPasswordActivity activity;
	private final EditText input;

	PasswordConfirmListener(SetPasswordActivity activity, EditText input)
	{
		this.activity = activity;
		this.input = input;
	}

	public final void onClick(View view)
	{
		String password = this.input.getText().toString();
		if ((password != null) && (!password.equals("")))
		{
			// Exact, case-sensitive comparison with the stored password.
			if (password.equals(this.activity.mAccount.getPassword()))
			{
				Log.d(this.activity.TAG, "成功了");
				this.activity.mAccount.setAccessCode("");
				this.activity.mAccount.setCheckPassword(false);
				this.activity.mAccount.save(AccountManager.getInstance(this.activity.context), false);
				PushMailWidget.forceUpdate(this.activity);
				this.activity.actionSetting();
				this.activity.dismissDialog(1000);
				this.activity.finish();
			}
			else
			{
				// The wrong entry is wiped so the next attempt starts from an empty field.
				this.input.setText("");
				MailToast.makeText(this.activity.context, R.string.amend_password_title, Toast.LENGTH_SHORT).show();
				Log.d(this.activity.TAG, "失败了");
			}
		}
		else
		{
			MailToast.makeText(this.activity.context, this.activity.getString(R.string.account_safe_setting_empty_password), Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
