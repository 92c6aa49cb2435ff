/*
 * Runnable that redraws the attachment area of a message view. It shows a count label and icon
 * when the message reports attachments, then rebuilds the rows through the owning listener's
 * renderC35Attachments.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.C35Message;

final class AttachmentRefresher implements Runnable {
	C35Message message;
	String key;
	
	final MessageViewListener owner;
	
	public AttachmentRefresher(MessageViewListener messageViewListener, C35Message c35Message, String uid) {
		owner = messageViewListener;
       message = c35Message;
       key = uid;
    }

	public final void run() {
		// The size is read from the view's current message, not from the message field. A null or
		// zero size leaves the label and icon as they were, and a size of 3 gives the label text
		// followed by "(3)".
		if (owner.messageView.mC35Message.getAttachSize() != null && owner.messageView.mC35Message.getAttachSize() > 0) {
			owner.messageView.attsizeTextView.setVisibility(View.VISIBLE);
			owner.messageView.attsizeTextView.setText(new StringBuilder(String
					.valueOf(owner.messageView.getString(R.string.messageview_attachments))).append(
					"(").append(owner.messageView.mC35Message.getAttachSize()).append(")").toString());
			owner.messageView.findViewById(R.id.layout_attIcon_box).setVisibility(View.VISIBLE);
		}
		// Old rows are cleared before renderC35Attachments runs, so rows from an earlier run are
		// not kept.
		if (owner.messageView.mAttachments.getChildCount() > 0)
			owner.messageView.mAttachments.removeAllViewsInLayout();
		owner.renderC35Attachments(message, key);
		owner.messageView.mAttachments.forceLayout();
	}
}
