/*
 * Test screen that sends a register request for a fixed test account to this app's RegisterIPPush
 * service when it is created. The two static helpers build explicit intents to RegisterIPPush or
 * UnRegisterIPPush in the caller's own package. Each intent carries a PendingIntent under
 * packagename and the subscriber; register also adds the password and msgType "0".
 */
package com.c35.ptc.as.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.c35.ptc.as.R;

public class TestRegActivity extends Activity {

	/**
	 * 第三方应用向AS注销请求
	 * 
	 * @param context
	 * @param subscriber
	 */
	public static void unregisterIPPush(Context context, String subscriber) {

		Intent intent = new Intent();
		// The target is named by class string in the caller's own package, so a rename of the
		// service class must be mirrored here.
		intent.setClassName(context.getPackageName(),
				"com.c35.ptc.as.activity.UnRegisterIPPush");

		Intent receiverIntent = new Intent();

		// The empty broadcast PendingIntent identifies the calling package. UnRegisterIPPush reads
		// it back from the packagename extra.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				receiverIntent, 0);

		intent.putExtra("packagename", pendingIntent);
		intent.putExtra("subscriber", subscriber);

		context.startService(intent);

	}
	
	/**
	 * 第三方向AS应用配置请求
	 * @param context
	 */
	public static void registerIPPush(Context context, String subscriber, String subscriberPass) {

		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(),
				"com.c35.ptc.as.activity.RegisterIPPush");

		Intent receiverIntent = new Intent();

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				receiverIntent, 0);

		intent.putExtra("packagename", pendingIntent);
		intent.putExtra("subscriber", subscriber);
		intent.putExtra("subscriber_pass", subscriberPass);

		// msgType is sent as the string "0", not an int, so a reader must fetch it as a String.
		intent.putExtra("msgType", "0");

		context.startService(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		TestRegActivity.registerIPPush(this, "test.user@mail.example","PASSWORD_PLACEHOLDER");
	}

}
