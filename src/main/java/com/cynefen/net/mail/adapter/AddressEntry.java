/*
 * Holds one suggestion's personal name and address, which the filter builds and the adapter's rows
 * display.
 */
package com.cynefen.net.mail.adapter;

final class AddressEntry {
	final EmailAddressAutoCompletedAdapter adapter;
	String personalName;
	String address;

	public AddressEntry(EmailAddressAutoCompletedAdapter adapter,
			String personalName, String address) {
		super();
		this.adapter = adapter;
		this.personalName = personalName;
		this.address = address;
	}

}
