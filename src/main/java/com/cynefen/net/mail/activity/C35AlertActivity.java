/*
 * Alert screen with the alert icon that tells the user a limit was hit and adds the intent's
 * "Subject" extra as the error code; the close button gets an AlertCloseClickListener bound to
 * this activity.
 */
package com.cynefen.net.mail.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cynefen.net.mail.R;

public class C35AlertActivity extends BaseActivity {

	private static String mTitle = "";
	private static String mMessage = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, as window features must be.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.alert);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);		
		
		TextView tvMessage = (TextView)findViewById(R.id.message);
		tvMessage.setText(getString(R.string.C35_constrains_limit) + "\n" + " error code : " + getIntent().getStringExtra("Subject"));
		
		Button btnClose = (Button)findViewById(R.id.close);
		btnClose.setOnClickListener(new AlertCloseClickListener(this));
	}
}
