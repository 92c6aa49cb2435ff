/*
 * One contact's name and address, plus flags for list visibility and selection.
 */
package com.cynefen.net.mail.activity;

final class ContactEntry {
	String name;
	/**
	 * Only entries with this set are counted and shown by ContactsAdapter.
	 */
	boolean matched;
	String address;
	final FetchContacts contacts;
	boolean checked;

	ContactEntry(FetchContacts fetchContacts) {
		contacts = fetchContacts;
	}
}
