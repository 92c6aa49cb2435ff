/*
 * Gathers app, device and user details when the screen opens, then on submit adds the typed
 * feedback text and starts FeedDackSubmitTask. nameValues is the state shared by both steps. It is
 * filled with the fixed fields in onCreate and gets the feedback entry in onClick just before the
 * task starts. executePost sends a given pair list as a UTF-8 form POST and reports success as a
 * boolean.
 */
package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.MailToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FeedDack extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "FeedDack";
	private Button feedDackCancel;
	private Button feedDackSubmit;
	EditText editText;

	/**
	 * Connection and socket read limits, each 60 000 ms (60 s), passed to the HTTP client in
	 * executePost.
	 */
	static final int CONN_TIMEOUT = 60 * 1000; // ms
	static final int SOCK_TIMEOUT = 60 * 1000; // ms
	static final String ENCODE_CHARSET = "utf-8";
	/**
	 * Raw list of BasicNameValuePair entries in insertion order. onCreate fills it with six fields
	 * and onClick appends the feedback text.
	 */
	ArrayList nameValues = new ArrayList();
	String mSessionId;

	private void inintLayout() {
		feedDackCancel = (Button) findViewById(R.id.feedDackCancel);
		feedDackSubmit = (Button) findViewById(R.id.feedDackSubmit);
		editText = (EditText) findViewById(R.id.editTextSendEmail);
		// The prompt goes in as real text, in gray, not as a hint. That is why onClick must
		// compare the entered text against this same string to tell an untouched field from real
		// input.
		editText.setText(R.string.feedDack_editText);
		editText.setTextColor(Color.GRAY);
		feedDackCancel.setOnClickListener(this);
		feedDackSubmit.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		Intent intent = getIntent();
		String packname = getApplication().getPackageName();
		String versionName = "";
		String deviceType = Build.HARDWARE;
		String osVersion = Build.VERSION.RELEASE;
		String moduleType = Build.MODEL;
		try {
			PackageManager manager = getPackageManager();
			// If the lookup throws NameNotFoundException, versionName keeps its initial "" and
			// that empty value is still sent.
			PackageInfo info = manager.getPackageInfo(packname, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		nameValues
				.add(new BasicNameValuePair(
						"pkgName",
						packname));
		nameValues
				.add(new BasicNameValuePair(
						"pkgVersion",
						versionName));
		 nameValues
		 .add(new BasicNameValuePair("moduleType",
				 moduleType));
		 // getStringExtra returns null when the launching intent has no "userId" extra, so the
		 // pair may carry a null value.
		 nameValues.add(new BasicNameValuePair("userId",
		 intent.getStringExtra("userId")));
		 nameValues.add(new BasicNameValuePair("hwv",
		 deviceType));
		 nameValues.add(new BasicNameValuePair("swv",
		 osVersion));
		inintLayout();
		// Must come after inintLayout, which is what assigns editText.
		editText.setOnFocusChangeListener(new FeedDackFocusListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedDackCancel:
			finish();
			break;
		case R.id.feedDackSubmit:
			try {
				// With no connection nothing is queued and only the no_network toast is shown.
				if (ShowNoConnectionActivity.isConnectInternet(getApplicationContext())) {
					editText = (EditText) findViewById(R.id.editTextSendEmail);
					String feedEmail = editText.getText().toString().trim();
					// Rejects blank input and the untouched prompt. For example, "   " trims to ""
					// and shows the feedDack_Tip toast instead of submitting.
					if (!"".equals(feedEmail)
							&& !getResources().getString(
									R.string.feedDack_editText).equals(feedEmail)) {
						nameValues.add(new BasicNameValuePair("feedback",
								feedEmail));
						new FeedDackSubmitTask(FeedDack.this).execute();
					} else {
						MailToast.makeText(this, R.string.feedDack_Tip, Toast.LENGTH_SHORT).show();
					}
				} else {
					MailToast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a fresh client for each call and posts the given pairs as a URL-encoded form. It
	 * blocks for up to the connect and read timeouts.
	 */
	boolean executePost(List<BasicNameValuePair> properties) {
		boolean ret = false;
		HttpClient client;
		HttpParams params;
		HttpResponse response;
		try {
			params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SOCK_TIMEOUT);
			client = new DefaultHttpClient(params);
			HttpPost post = new HttpPost(
					"http://feedback.example:8080/ota/feedback/saveApp.html");
			post.setHeader("Accept-Language", "zh-cn");
			post.setHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			post.setHeader("Accept",
					"text/javascript, text/html, application/xml, text/xml, */*");
			// The body is encoded in UTF-8, matching the charset declared in the Content-Type
			// header above.
			post.setEntity(new UrlEncodedFormEntity(properties, ENCODE_CHARSET));
			response = client.execute(post);
			// Only an exact 200 counts as success. Any other status, such as 204 or 302, leaves
			// ret false.
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = true;
			}
		} catch (Exception e) {
			// Any exception, including a timeout or an encoding error, is swallowed here and the
			// method returns false.
			e.printStackTrace();
		}
		return ret;
	}

}
