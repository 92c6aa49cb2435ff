package com.cynefen.net.mail.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.cynefen.net.mail.R;

/**
 * Tells that the trial has ended (the push server refused the trial account, code 311), with the
 * phone number to call and the web address to buy a mailbox; tapping the text closes it.
 */
public class C35TrialExpired extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_trial_expired);
		findViewById(R.id.push_trial_expired_phone).setOnClickListener(this);
		findViewById(R.id.push_trial_expired_url).setOnClickListener(this);
		findViewById(R.id.push_trial_expired_text).setOnClickListener(this);
	}

	public void onClick(View view) {
		if (view.getId() == R.id.push_trial_expired_phone) {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.push_trial_expired_phone))));
		} else if (view.getId() == R.id.push_trial_expired_url) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.push_trial_expired_url))));
		} else {
			finish();
		}
	}
}
