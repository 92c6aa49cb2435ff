/*
 * Shows a message as a long toast and finishes at once, so no screen of its own stays visible.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.cynefen.net.mail.util.MailToast;

public class C35ERRORAlertActivity extends BaseActivity {

	private static String mMessage = "";
	
	public static void actionAlertMessage(Context c, String message) {
		// The message goes through a static field rather than the intent, so onCreate shows
		// whatever value was stored last.
		mMessage = message;
		Intent i = new Intent(c, C35ERRORAlertActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		c.startActivity(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		super.onCreate(savedInstanceState);
		
		MailToast mailToast = MailToast.makeText(this, mMessage, Toast.LENGTH_LONG);
       	mailToast.show();
       	
       	finish();
	}
	
	
	
}
