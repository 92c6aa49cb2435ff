package com.cynefen.net.mail.activity;

import android.os.Handler;
import android.os.Message;

 /**
  * Dismisses the settings' progress dialog on DEL_ACCOUNT_SHOW, the code DeleteAccountTask sends. Other
  * codes do nothing here.
  */
 final class PgDialogHandler extends Handler
 {
    final MyPushAccountSettings settings;
    
	PgDialogHandler(MyPushAccountSettings myPushAccountSettings){
        super();
    	settings = myPushAccountSettings;
    }

     public final void handleMessage(Message message)
     {
         switch (message.what)
         {
         default:
             break;

         case MyPushAccountSettings.DEL_ACCOUNT_SHOW:
 			// A repeated DEL_ACCOUNT_SHOW, or one that arrives before the dialog exists, passes without
 			// effect.
 			if (settings.mPgDialog != null && settings.mPgDialog.isShowing()) {
 				settings.mPgDialog.dismiss();
 			}
             break;
         }
         super.handleMessage(message);
     }

 }
