/*
 * Base activity that loads the default account on creation and keeps a static flag for whether one
 * of these activities is alive. It also drives a shared password-check flag through the lifecycle:
 * stopping sets it, and resuming checks it and may open the password screen.
 */
package com.cynefen.net.mail.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.beans.Account;

public class BaseActivity extends Activity {

	static final String TAG = "BaseActivity";
	static final String PACKAGE = "com.cynefen.net.mail.activity";
	/**
	 * Shared by every instance of every subclass: any onCreate sets it and any onDestroy clears
	 * it.
	 */
	private static boolean mAlive = false;
	Account mAccount = null;

	public static boolean isAlive(){
		return mAlive;
	}

	public static void setAlive(boolean alive){
		mAlive = alive;
	}
	
	/** 屏幕宽度 */
	int mScreenWidth;
	/** 屏幕高度 */
	int mScreenHeight;
	
	public BaseActivity() {
		super();
	}

	@SuppressWarnings("deprecation")
	void calcScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		this.mScreenWidth = display.getWidth();
		this.mScreenHeight = display.getHeight();
	}
	
	/**
	 * Call before setContentView, because Android rejects window feature requests once content is
	 * set.
	 */
	void fullScreen() {
        // Remove the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAccount = AccountManager.getInstance(this).getDefaultAccount();
		try {
			if (mAlive == false) {
				mAlive = true;
			}
		} catch (RuntimeException e) {
			Debug.e(TAG, e.getMessage());
		}
	}

	protected void onDestroy() {
		mAlive = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		GlobalVariable.setInboxFront(false);
		GlobalVariable.setCheckPassword(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		GlobalVariable.setInboxFront(true);
		if (mAccount!=null) {
			// Prompts only after onStop set the flag: pause, stop, resume sees true here, while
			// pause then resume sees the false from onPause.
			if (GlobalVariable.isCheckPassword() && mAccount.isCheckPassword()) {
				SetPasswordActivity.startActivity(this,true,false,false);
			}
			GlobalVariable.setCheckPassword(false);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		GlobalVariable.setCheckPassword(true);
		super.onStop();
	}	

}
