/*
 * Negative button of the save-mail-copy dialog. It does nothing itself, so the checkbox stays
 * checked as SaveMailCopyClickListener left it.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

final class SaveMailCopyCancelListener implements android.content.DialogInterface.OnClickListener {
	final SaveMailCopyClickListener parent;
	
	SaveMailCopyCancelListener(SaveMailCopyClickListener clickListener)
    {
        parent = clickListener;
    }
	
	public final void onClick(DialogInterface dialog, int which)
    {
    }
}
