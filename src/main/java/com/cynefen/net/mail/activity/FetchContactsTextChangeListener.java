package com.cynefen.net.mail.activity;

import android.view.View;

import com.cynefen.net.mail.view.TextEditor;

final class FetchContactsTextChangeListener
	implements TextEditor.OnTextChangeListener
{

	@Override
	public final void onTextChanged(View view, String s)
	{
		// Null text is ignored. The list is refiltered only when the field is marked modified, and
		// the mark is then cleared so the same change is not applied twice.
		if(s != null)
		{
			s = s.trim();
			if(fetchContacts.mTextView.isModified())
			{
				fetchContacts.updateList(s);
				fetchContacts.mTextView.setModify(false);
			}
		}
	}	

	final FetchContacts fetchContacts;

	FetchContactsTextChangeListener(FetchContacts fetchcontacts)
	{
		fetchContacts = fetchcontacts;
	}
}
