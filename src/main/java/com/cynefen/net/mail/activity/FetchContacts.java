/*
 * Lets the user pick email contacts from a searchable checklist and returns the picks to the
 * caller. onCreate builds the views, then starts FetchContactsInitRunnable on a new thread.
 * initData builds a new list from the address query and swaps it into mContacts in one assignment.
 * Typing runs updateList, which marks each entry matched or not and refreshes the adapter. onOk
 * joins the checked entries into one string under CONTACT_SEL, and onCancel returns
 * RESULT_CANCELED.
 */
package com.cynefen.net.mail.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.adapter.EmailAddressAutoCompletedAdapter;
import com.cynefen.net.mail.util.Address;
import com.cynefen.net.mail.view.TextEditor;

import java.util.ArrayList;

public class FetchContacts extends BaseActivity {

	private static final String TAG = "FetchContacts";

	private ListView mListView;

	private Button mButtonOk;
	private Button mButtonCancel;

	TextEditor mTextView;
	/**
	 * Count of entries whose matched flag is true. It is recomputed by filterData and set to the
	 * list size by initData.
	 */
	int mMarchCount = 0;

	/**
	 * Volatile so that a list reference replaced as a whole, as initData does, is visible to other
	 * threads. The list itself is not synchronized.
	 */
	volatile ArrayList<ContactEntry> mContacts = new ArrayList<ContactEntry>();
	ContactsAdapter contactAdapter;
	DialogHandler mHandler = new DialogHandler(this);

	private static final int DIALOG_LOADING = 1;
	/**
	 * Intent extra key under which onOk returns the comma-joined selected addresses.
	 */
	public static final String CONTACT_SEL = "activity.FetchContacts.CONTACT_SEL";

	private View.OnClickListener mLsnOK = new FetchContactsOkListener(this);

	private View.OnClickListener mLsnCancel = new FetchContactsCancelListener(this);
	private TextEditor.OnTextChangeListener mLsnTextChange = new FetchContactsTextChangeListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fetch_contacts);
		initViews();

		// initViews has already run, so the list adapter is attached before this thread starts.
		Thread thread = new Thread(new FetchContactsInitRunnable(this));
		thread.start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOADING: {
			ProgressDialog pDlg = new ProgressDialog(this);
			pDlg.setMessage(getResources().getString(R.string.loading));
			pDlg.setIndeterminate(true);
			// Cancelable, so the user can dismiss the loading indicator with the back key.
			pDlg.setCancelable(true);
			dialog = pDlg;
		}
			break;
		}
		return dialog;
	}

	/**
	 * A null seg matches anything, and a null str matches nothing. Only str is lowercased, so seg
	 * must already be lowercase. For example, "Alice" with "li" gives "alice".indexOf("li") = 1,
	 * which is a match.
	 */
	private static boolean matchIgnorCase(String str, String seg) {
		boolean ret = true;
		if (seg != null) {
			if (str == null) {
				ret = false;
			} else {

				if (str.toLowerCase().indexOf(seg) == -1) {
					ret = false;
				}
			}
		}
		return ret;
	}

	private void filterData(String filterString) {
		mMarchCount = 0;

		// A null or all-space filter, such as "  ", marks every contact matched, so mMarchCount
		// equals the list size.
		if (filterString == null || filterString.trim().length() <= 0) {
			for (ContactEntry contact : mContacts) {
				contact.matched = true;
				++mMarchCount;
			}
		} else {
			// The filter is trimmed and lowercased once here, which is the precondition
			// matchIgnorCase relies on.
			filterString = filterString.trim().toLowerCase();
			for (ContactEntry contact : mContacts) {
				// A contact matches when the filter appears anywhere in its address or its name.
				if (matchIgnorCase(contact.address, filterString)
						|| matchIgnorCase(contact.name, filterString)) {
					contact.matched = true;
					++mMarchCount;
				} else {
					contact.matched = false;
				}
			}
		}
	}

	final void initData() {
		try {
			// filled apart and put in place whole, so the screen never reads a list being filled
			ArrayList<ContactEntry> contacts = new ArrayList<ContactEntry>();
			ContentResolver cr = getContentResolver();
			if (cr != null) {
				// The query result is read by position: column 1 is taken as the name and column 2
				// as the address.
				Cursor cc = EmailAddressAutoCompletedAdapter.query(cr, null);
				if (cc != null) {
					if (cc.moveToFirst()) {
						do {
							ContactEntry entry = new ContactEntry(this);
							entry.name = cc.getString(1);
							entry.address = cc.getString(2);
							entry.checked = false; // initial state
							entry.matched = true; // first time show all

							contacts.add(entry);

						} while (cc.moveToNext());
					}
					cc.close();
				}
			}

			// initial state is that all matched.
			mContacts = contacts;
			// If an exception is thrown before this point, mContacts and mMarchCount keep their
			// earlier values.
			mMarchCount = mContacts.size();

		} catch (Exception e) {
			Debug.e(TAG, e.getMessage());
		}
	}

	final void updateList(String filterString) {
		filterData(filterString);
		// The list view is only refreshed after the matched flags are recomputed, so rows read the
		// new flags.
		notifyDataChanged();
	}

	final void notifyDataChanged() {
		ContactsAdapter adapter = (ContactsAdapter) mListView.getAdapter();
		// Null-checked because the list may have no adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		contactAdapter = new ContactsAdapter(this, FetchContacts.this);
		mTextView = (TextEditor) findViewById(R.id.fetch_contacts_search_edit);

		mListView = (ListView) findViewById(R.id.fetch_contacts_list);

		mButtonOk = (Button) findViewById(R.id.fetch_contacts_btn_ok);
		mButtonCancel = (Button) findViewById(R.id.fetch_contacts_btn_cancel);
		mListView.setAdapter(contactAdapter);
		mButtonOk.setOnClickListener(mLsnOK);
		mButtonCancel.setOnClickListener(mLsnCancel);

		// init
		mTextView.setOnTextChangeListener(mLsnTextChange);

		// set title
		setTitle(getResources().getString(R.string.contacts_title));

		mListView
				.setOnItemClickListener(new FetchContactsItemClickListener(this));
	}

	/**
	 * Each checked contact is formatted by Address.toString and followed by a comma. Two picks X
	 * and Y give "X,Y,", with a trailing comma. With none checked, the result is still RESULT_OK,
	 * but with a null intent.
	 */
	final void onOk() {
		try {
			StringBuffer sb = new StringBuffer();
			boolean hasSelected = false;
			for (ContactEntry contact : mContacts) {
				if (contact.checked) {
					hasSelected = true;
					Address address = new Address(contact.address, contact.name);
					sb.append(address.toString());
					sb.append(",");
				}
			}
			Intent data = null;
			if (hasSelected) {
				data = new Intent();
				data.putExtra(CONTACT_SEL, sb.toString());
			}

			this.setResult(Activity.RESULT_OK, data);
			this.finish();
		} catch (Exception e) {
			Debug.e(TAG, e.getMessage());
		}
	}

	/**
	 * Returns no data, so the caller sees only RESULT_CANCELED.
	 */
	final void onCancel() {
		this.setResult(Activity.RESULT_CANCELED);
		this.finish();
	}
}
