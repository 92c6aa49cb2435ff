/*
 * Update prompt. actionUpdateDialog stores the message, download URL and force flag in static
 * fields and starts this activity as a new task. onCreate then shows the message with a download
 * button and an update-later button. In forced mode the later button is hidden, and stopping the
 * activity calls the stack manager's exitApp.
 */
package com.cynefen.net.mail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cynefen.net.mail.ActivityStackManager;
import com.cynefen.net.mail.R;

public class C35UpdateDialogActivity extends Activity {

	private static String message;
	/**
	 * Package-visible, so other classes in this package can read the URL that actionUpdateDialog
	 * stored.
	 */
	static String mUrl = "";
	private static boolean forceUpdate = false;
	
	public static void actionUpdateDialog(Context c, String messages, boolean update, String url) {
		message = messages;
		mUrl=url;
		forceUpdate = update;
		Intent i = new Intent(c, C35UpdateDialogActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		c.startActivity(i);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
  	    requestWindowFeature(Window.FEATURE_LEFT_ICON);
  	    super.onCreate(savedInstanceState);
 	    
    	setContentView(R.layout.update_dialog);
	    getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);        
        
        TextView tvMessage = (TextView)findViewById(R.id.update_dialog_message);
        tvMessage.setText(message);
		
		//Download APK
		Button btnDownload = (Button)findViewById(R.id.close);
		btnDownload.setOnClickListener(new UpdateDialogOpenListener(this));
		
		//Update later
		Button btnNo = (Button)findViewById(R.id.NotifyLater);
		btnNo.setOnClickListener(new UpdateDialogCloseListener(this));
		
	    //Force update 
	    if (forceUpdate) {
	    	btnNo.setVisibility(View.GONE);
	    }
		
    }
    
    protected void onStop() {
		// In forced mode any stop, including a move to the background, ends the app here instead
		// of leaving the prompt behind.
		if (forceUpdate) {
			ActivityStackManager.getInstance().exitApp();
			finish();
		}
		
		super.onStop();
	}
}
