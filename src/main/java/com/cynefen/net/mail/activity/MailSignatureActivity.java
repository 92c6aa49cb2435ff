/*
 * Lets the user edit one account's mail signature. The launcher passes the account uuid as an
 * intent extra, and onCreate looks the account up and fills the text field with its stored
 * signature. The save and give-up buttons are wired to listeners built with this activity.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;

/**
 * edit mail signature Activity
 * 
 */
public class MailSignatureActivity extends BaseActivity {

	private final String TAG = "MailSignatureActivity";

	EditText mEditText;
	Account mAccount;
	private Button saveButton;
	private Button giveUpButton;

	/** fire signature activity */
	public static void actionMailSignatureEditor(Context context, Account account) {
		Intent intent = new Intent(context, MailSignatureActivity.class);
		// The key must match the one onCreate reads to find the account.
		intent.putExtra("account_uuid", account.getUuid());
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mail_signature);
		Log.d(TAG, "MailSignatureActivity-----> onCreate");
		mEditText = (EditText) findViewById(R.id.id_et_mail_signature);
		saveButton = (Button) findViewById(R.id.save_add_signature);
		saveButton.setOnClickListener(new SaveSignatureClickListener(this));
        giveUpButton = (Button) findViewById(R.id.cancel_add_signature) ;
        giveUpButton.setOnClickListener(new GiveUpSignatureClickListener(this)) ;

		// the account whose settings opened the editor
		mAccount = AccountManager.getInstance(this).getAccount(getIntent().getStringExtra("account_uuid"));
		Log.d(TAG, mAccount.getMailSignature());
		mEditText.setText(mAccount.getMailSignature());

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "MailSignatureActivity-----> onResume");
	}
	
	
	
}
