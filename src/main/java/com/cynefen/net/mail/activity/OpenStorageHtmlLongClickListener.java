package com.cynefen.net.mail.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

final class OpenStorageHtmlLongClickListener implements android.view.View.OnLongClickListener {
	final MyPushAccountSettings settings;
   
	OpenStorageHtmlLongClickListener(MyPushAccountSettings myPushAccountSettings)
   {
     settings = myPushAccountSettings;
   }
	
	public final boolean onLongClick(View view)
	{
		// Acts only when external storage is "mounted". The file is
		// com.cynefen.net.mail/SubscribeIppusInformation.html under the storage root. The browser
		// activity is named explicitly; where it is missing, any app that views HTML opens the file.
		// Returns false, so the long click is not consumed.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			String path = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath()))).append("/com.cynefen.net.mail/SubscribeIppusInformation.html").toString();
			Uri uri=Uri.fromFile( new File(path));
            Intent intent = new Intent();   
            intent.setData(uri);   
            intent.setAction("android.intent.action.VIEW"); 
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try {
                settings.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                settings.startActivity(new Intent("android.intent.action.VIEW").setDataAndType(uri, "text/html"));
            }
		}
		return false;
	}
}
