/*
 * Cancel button of the delete-account dialog: it logs the press and dismisses the dialog, leaving
 * the account untouched.
 */
package com.cynefen.net.mail.activity;

import android.content.DialogInterface;
import android.util.Log;

final class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	final MyPushAccountSettings settings;
    
	DeleteCancelListener(MyPushAccountSettings myPushAccountSettings)
    {
        settings = myPushAccountSettings;
    }
	
	 public final void onClick(DialogInterface dialog, int index)
     {
		 Log.i("MyPushAccountSettings", "button cancel1111111111");
         // Only the dialog closes; the settings field is never read.
         dialog.dismiss();
     }

}
