/*
 * Installs CustomException with the application context at process start. It keeps this
 * Application in a static field for code that has no Context of its own.
 */
package com.c35.ptc.as.activity;

import android.app.Application;
import android.content.Context;

import com.c35.ptc.as.util.CustomException;

public class CustomApplication extends Application{

	public  static  Context context;
	@Override  
	public  void onCreate() {
	    super.onCreate();
	    CustomException.getInstance().init(this.getApplicationContext());
	    context = this;
	}
	
	 
}
