/*
 * Builds the add-account dialog from its layout and wires each control to a small listener or
 * watcher that holds a reference back to this dialog. Those helpers read the package-visible
 * fields: the two edit fields, the two clear icons and messageList. These fields stay null until
 * onCreate has run. Save and cancel both hand control back to the MessageList host: save checks
 * the input and calls its doValidate, and cancel only dismisses.
 */
package com.cynefen.net.mail.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.cynefen.net.mail.R;

final class AddAccountDialog extends Dialog {
	EditText emailEdit;
	EditText passwordEdit;
	private Button saveButton;
	private Button cancelButton;
	private CheckBox showPasswordCheckBox;
	private CheckBox defaultAccountCheckBox;
	ImageView clearEmailButton;
	ImageView clearPasswordButton;
	/**
	 * Host list activity; the helpers use it for system services, toasts, the default-account flag
	 * and account validation.
	 */
	final MessageList messageList;

	public AddAccountDialog(MessageList activity, Context context) {

		super(context, R.style.AddAccountDialog);
		messageList = activity;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.addaccountdailog);
		// Views are looked up before any listener is attached, because each listener reads these
		// fields when it fires.
		emailEdit = (EditText) findViewById(R.id.addAccountEmail);
		passwordEdit = (EditText) findViewById(R.id.addAccountPassword);
		saveButton = (Button) findViewById(R.id.saveAccount);
		cancelButton = (Button) findViewById(R.id.cancelSaveAccount);
		showPasswordCheckBox = (CheckBox) findViewById(R.id.showPassword);
		defaultAccountCheckBox = (CheckBox) findViewById(R.id.addAccountCheckBox);
		clearEmailButton = (ImageView) findViewById(R.id.clearEmail);
		clearPasswordButton = (ImageView) findViewById(R.id.clearPassWord);

		emailEdit.addTextChangedListener(new ClearEmailWatcher(AddAccountDialog.this));

		passwordEdit.addTextChangedListener(new ClearPasswordWatcher(AddAccountDialog.this));

		showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(AddAccountDialog.this));
		defaultAccountCheckBox.setOnCheckedChangeListener(new DefaultAccountListener(AddAccountDialog.this));

		clearEmailButton.setOnClickListener(new AddAccountClearEmailClickListener(AddAccountDialog.this));
		clearPasswordButton.setOnClickListener(new AddAccountClearPasswordClickListener(AddAccountDialog.this));

		saveButton.setOnClickListener(new SaveAccountClickListener(AddAccountDialog.this));

		cancelButton.setOnClickListener(new CancelAddAccountClickListener(AddAccountDialog.this));
	}

	@Override
	protected final void onStart() {

		super.onStart();
	}

	@Override
	protected final void onStop() {

		super.onStop();
	}

}
