/*
 * Turns app-service exception broadcasts into a red HTML fragment appended to the subscription log
 * through C35AppServiceUtil.
 */
package com.cynefen.net.mail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynefen.net.mail.util.C35AppServiceUtil;

public class ReceiveAsLogToEggshell  extends BroadcastReceiver{
	
	public static final String ACTION_AS_EXCEPTION = "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION";
	public static final String EXCEPTION_MESSAGE = "exception_message";
	public static final String EXCEPTION_CODE = "exception_code";

	@Override
	public void onReceive(Context context, Intent intent) {
		if(ACTION_AS_EXCEPTION.equals(intent.getAction())) {
			StringBuilder sb = new StringBuilder();
			sb.append("<font color='red'>");
			// A missing code defaults to -1. For example, code 500 with message "timeout" yields
			// "<font color='red'>500 timeout</font> ", and a null message is appended as "null".
			int code = intent.getIntExtra(EXCEPTION_CODE, -1);
			sb.append(code).append(" ");
			String msg = intent.getStringExtra(EXCEPTION_MESSAGE);
			sb.append(msg);
			sb.append("</font> ");
			
			C35AppServiceUtil.writeSubscribeInformationToSdcard(sb.toString(), context);
		}
	}

}
