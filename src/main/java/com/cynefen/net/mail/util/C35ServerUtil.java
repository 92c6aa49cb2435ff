package com.cynefen.net.mail.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The account service, over form POSTs with plain-text replies: whether an address is a mailbox of
 * the mail service and how its push is set, the look-up of an outside address, local push on and
 * off, and trial accounts. Its address is the system property "account.server.url" when set (runs
 * and tests point it at this machine).
 */
public class C35ServerUtil {

	private static final String TAG = "C35ServerUtil";

	public static String getServerUrl() {
		return System.getProperty("account.server.url", "http://account.maindomain.example");
	}

	/**
	 * "1|state|push|local push" for a mailbox of the service (state 1 in use, 0, 2 or 3 not), "0|reason"
	 * for any other address.
	 */
	public static String sendPost(String email) throws Exception {
		return post(getServerUrl() + "/mail/check", "email", email);
	}

	/**
	 * True when the address is a mailbox of the service in use with push on; the account takes the
	 * push settings of the reply, and is saved when save is set.
	 */
	public static boolean checkPush(Context context, Account account, String email, boolean save) throws Exception {
		String[] reply = sendPost(email).split("\\|");
		if (reply.length < 4 || !"1".equals(reply[0]) || !"1".equals(reply[1])) {
			return false;
		}
		account.setPushOpen("1".equals(reply[2]));
		account.setLocalPushOpen("1".equals(reply[3]));
		if (!account.isLocalPushOpen()) {
			account.setAutomaticCheckIntervalMinutes(5);
		}
		if (save) {
			account.save(AccountManager.getInstance(context), false);
		}
		return account.isPushOpen();
	}

	/**
	 * The mailbox behind an address: JSON {"useraccount", "loginstate"}, or "2"/"3" for an unknown or
	 * closed address, "4" (or null) when the service fails.
	 */
	public static String getMailByMailname(String email, String pwd) throws Exception {
		String reply = post(getServerUrl() + "/mail/lookup", "email", email, "pwd", pwd);
		return reply.length() == 0 ? null : reply;
	}

	/**
	 * Creates a trial mailbox: 0 created, 1 to 3 the name is taken, 4 the service failed, 5 no
	 * connection to it.
	 */
	public static int regTryAccount(String url, String email, String pwd, String size, String type) throws Exception {
		try {
			return Integer.parseInt(post(url, "email", email, "pwd", pwd, "size", size, "type", type));
		} catch (ConnectException e) {
			return 5;
		}
	}

	/** Turns the service's local push for the address on ("1") or off ("0"); true when it did. */
	public static boolean localPushControl(String email, String flag) throws IOException {
		return "1".equals(post(getServerUrl() + "/push/local", "email", email, "flag", flag));
	}

	public static void showNotPushDialog(Activity activity) {
		new AlertDialog.Builder(activity).setMessage(R.string.check_no_push)
				.setPositiveButton(R.string.okay_action, null).show();
	}

	/** Posts the name/value pairs as a form; the reply's body, trimmed ("" unless the status is 200). */
	private static String post(String url, String... pairs) throws IOException {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			form.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		HttpResponse response = new DefaultHttpClient().execute(httpPost);
		String body = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
		Debug.d(TAG, url + " -> " + body);
		return response.getStatusLine().getStatusCode() == 200 ? body : "";
	}
}
