/*
 * Holds the widgets of one attachment row in a MessageView, a private copy of its attachment and a
 * checked flag that starts false.
 */
package com.cynefen.net.mail.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynefen.net.mail.beans.C35Attachment;

/**
 * 附件视图封装类
 */
final class AttachmentViewHolder {
	final MessageView messageView;
    public LinearLayout container;
    public ImageView thumbnail;
    public ImageView typeIcon;
    public TextView titleText;
    public Button primaryButton;
    public Button secondaryButton;
    public Button tertiaryButton;
    public ProgressBar progressBar;
    
    public boolean checked;
    
    /** 附件对象 */
    private C35Attachment attachment = null;

    AttachmentViewHolder(MessageView messageView) {
		this.messageView = messageView;
		this.checked = false;
	}

	public C35Attachment getAttachment() {
		return attachment;
	}

	/**
	 * 封装附件，并拷贝至本类
	 * @param c35Attachment 需要封装至本类的附件对象
	 */
	public void setAttachment(C35Attachment c35Attachment) {
		try {
			// Stores a clone rather than the caller's object; if clone throws AssertionError, the
			// trace is printed and the earlier attachment stays in place.
			this.attachment = c35Attachment.clone();
		} catch (AssertionError e) {
			e.printStackTrace();
		}
	}
}
