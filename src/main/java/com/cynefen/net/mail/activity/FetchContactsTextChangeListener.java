/*
 * Filters the contact list by the trimmed text, but only when the text view reports a
 * modification. Clearing the flag afterwards keeps the same edit from filtering twice. Null text
 * is ignored.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

import com.cynefen.net.mail.view.TextEditor;

final class FetchContactsTextChangeListener
	implements TextEditor.OnTextChangeListener
{

	@Override
	public final void onTextChanged(View view, String text)
	{
		if(text != null)
		{
			text = text.trim();
			if(fetchContacts.mTextView.isModified())
			{
				fetchContacts.updateList(text);
				fetchContacts.mTextView.setModify(false);
			}
		}
	}	

	final FetchContacts fetchContacts;

	FetchContactsTextChangeListener(FetchContacts activity)
	{
		fetchContacts = activity;
	}
}
