package com.cynefen.net.mail.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.activity.LoginActivity;
import com.cynefen.net.mail.activity.MessageList;
import com.cynefen.net.mail.beans.Account;

/**
 * The launcher: with no account the login form, otherwise the inbox of the account the intent names
 * (extra, or data content://accounts/uuid) or else of the default account.
 */
public class MainActivity extends Activity {

	private static final String EXTRA_ACCOUNT = "account";

	public static void actionMainAccount(Context context) {
		Intent i = new Intent(context, MainActivity.class);
		// Callers may have just finished every activity, so this starts its own task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	public static Intent actionMainAccountforIntent(Account account, Context context) {
		Intent i = new Intent(context, MainActivity.class);
		i.putExtra(EXTRA_ACCOUNT, account.getUuid());
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountManager am = AccountManager.getInstance(this);
		String uuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
		if (uuid == null && getIntent().getData() != null) {
			uuid = getIntent().getData().getLastPathSegment();
		}
		if (am.getAccount(uuid) == null) {
			uuid = am.getDefaultAccountUuid();
		}
		if (am.getAccount(uuid) == null) {
			LoginActivity.actionNewAccount(this);
		} else {
			MessageList.actionHandleMailbox(this, uuid, "inbox");
		}
		finish();
	}
}
