/*
 * Holds one attachment's name and whether it is selected, tied to its picker.
 */
package com.cynefen.net.mail.activity;

final class AttachmentItem {

	String name;
	boolean selected;
	final AttachmentPicker picker;

	AttachmentItem(AttachmentPicker attachmentPicker) {
		picker = attachmentPicker;
	}
}
