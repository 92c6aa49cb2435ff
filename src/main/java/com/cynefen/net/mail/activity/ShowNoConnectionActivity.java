/*
 * Shows a no-network screen, one copy at a time, guarded by the static isAlive flag. The launchers
 * set isAlive true as they start the activity, before onCreate runs, so a second call in between
 * is ignored. onCreate also sets it and raises GlobalVariable's alert flag, and onDestroy clears
 * isAlive. A static isPush flag, set by the push launcher and read once by initViews, picks the
 * push prompt. Static helpers also test connectivity and show a plain AlertDialog that ignores
 * these flags.
 */
package com.cynefen.net.mail.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.GlobalVariable;
import com.cynefen.net.mail.R;

/**
 * 没有联网的弹出对话框
 * 
 */
public class ShowNoConnectionActivity extends BaseActivity {

    private static boolean isAlive = false;

    /**
     * A one-shot choice of prompt: initViews resets it once used.
     */
    private static boolean isPush = false;

    private static final String TAG = "ShowNoConnectionActivity";

    /**
     * Guards only on isAlive; the alert flag that the log computes does not affect the launch.
     */
    public static void actionShowNoConnectionActivity(Context context) {
		Debug.d(DBG_TAG, "actionShowNoConnectionActivity()->isAlert():"
				+ isAlive() + " ==== " + !isAlive() + "  "
				+ (!isAlive() && !GlobalVariable.isAlert()));
		try {
			if (!isAlive()) {
				Intent intent = new Intent(context,
						ShowNoConnectionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				setAlive(true);
			}
		} catch (RuntimeException e) {
			Debug.e(DBG_TAG, e.getMessage().toString());
		}
	}

    public static void actionShowNoConnectionActivity(Context context, boolean isPush) {
    	Debug.d(DBG_TAG, "actionShowNoConnectionActivity()->isAlert():"
				+ isAlive());
		try {
			// Unlike the one-argument form, this one also stays silent while GlobalVariable's
			// alert flag is raised.
			if (!isAlive() && !GlobalVariable.isAlert()) {
				Intent intent = new Intent(context,
						ShowNoConnectionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ShowNoConnectionActivity.isPush = isPush;
				context.startActivity(intent);
				setAlive(true);
			}
		} catch (RuntimeException e) {
			Debug.e(DBG_TAG, e.getMessage().toString());
		}
	}

    /**
     * Resets both flags and then marks the screen alive before it exists, so the caller must start
     * the returned intent, or later launchers stay blocked.
     */
    public static Intent actionStartShowNoConnectionActivity(Context context) {
    	Log.i(TAG,
				"NoConnection has called from the Notification method--EmailMonitorService()");
		isAlive = false;
		GlobalVariable.setAlert(false);
		Intent intent = new Intent(context, ShowNoConnectionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		setAlive(true);
		return intent;
	}

    private TextView mPrompt = null;

	private static final String DBG_TAG = "ShowNoConnectionActivity";


    private Button mButtonOk = null;
    private Button mButtonCancel = null;


    private void initViews() {
        mPrompt = (TextView) findViewById(R.id.no_connection_prompt_tv);
        if (isPush) {
        	mPrompt.setText(R.string.show_no_connection_activity_tv_prompt_push);
        	isPush = false;
        }

        mButtonOk = (Button) findViewById(R.id.no_connection_btn_ok);
        mButtonCancel = (Button) findViewById(R.id.no_connection_btn_cancel);

        mButtonOk.setOnClickListener(mLsnOk);
        mButtonCancel.setOnClickListener(mLsnCancel);
        Debug.d("ShowNoConnectionActivity","initViews()");
    }

	public static boolean isAlive() {
		return isAlive;
	}
	
	/**
	 * Counts any active network, whatever its state, or a connected mobile-data link, as online.
	 */
	public static boolean isConnectInternet(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int dataState = tManager.getDataState();
		boolean isConnected = ((info != null) || (dataState == TelephonyManager.DATA_CONNECTED));
		return isConnected;
	}
	
	private View.OnClickListener mLsnOk = new NoConnectionSettingsListener(this);

	private View.OnClickListener mLsnCancel = new NoConnectionCloseListener(this);

	public static void setAlive(boolean isAlive) {
		ShowNoConnectionActivity.isAlive = isAlive;
	}

	/**
	 * Status 0 gives the general prompt and any other value the push prompt. It leaves isAlive
	 * unchanged, so several of these dialogs can stack.
	 */
	public static void showNoConnectionDialog(Context context, int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setIcon(R.drawable.dialog_alert);
        if (status == 0) {
            builder.setMessage(R.string.show_no_connection_activity_tv_prompt);
        } else {
            builder.setMessage(R.string.show_no_connection_activity_tv_prompt_push);
        }
        builder.setTitle(R.string.show_no_connection_activity_caption);
        builder.setPositiveButton(R.string.show_no_connection_activity_btn_setting_text,
                new NoConnectionWirelessListener(context));
        builder.setNegativeButton(R.string.show_no_connection_activity_btn_cancel,
                new EmptyDialogClickListener());
        builder.show();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.d("ShowNoConnectionActivity","onCreate");
		Window window = getWindow();
		// requestFeature must come before setContentView, or the platform rejects it.
		window.requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.show_no_connection_activity);
		window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.dialog_alert);
		initViews();
		isAlive = true;
		GlobalVariable.setAlert(true);
	}


	@Override
	protected void onDestroy() {
        Debug.d("ShowNoConnectionActivity","onDestroy");
        isAlive = false;
        super.onDestroy();
    }
}
