package com.cynefen.net.mail.activity;

import android.content.DialogInterface;

/**
 * Cancel button. It does nothing, so the re-checked box stays as it is.
 */
final class SaveMailCopyCancelListener implements android.content.DialogInterface.OnClickListener {
	final SaveMailCopyClickListener parent;
	
	SaveMailCopyCancelListener(SaveMailCopyClickListener saveclick)
    {
        parent = saveclick;
    }
	
	public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
