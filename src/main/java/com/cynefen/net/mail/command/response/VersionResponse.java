/*
 * Reads the "loginKey" value from commandMessage and keeps it for getLoginKey, which only the
 * private setter fills.
 */
package com.cynefen.net.mail.command.response;

import com.cynefen.net.mail.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionResponse extends BaseResponse {
	private static final String TAG = "VersionResponse";
	private String loginKey;

	private void setLoginKey(String loginKey) {
		this.loginKey = loginKey;
	}

	public String getLoginKey() {
		return loginKey;
	}

	@Override
	public void initFeild(String response) {
		super.initFeild(response);
		JSONObject jsonObject;
		if (StringUtil.isNotEmpty(commandMessage)) {
			try {
				jsonObject = new JSONObject(commandMessage);
				// A missing key throws JSONException, caught below; a value that is not a string
				// fails the cast with ClassCastException, which is not caught.
				String loginKey = (String) jsonObject.get("loginKey");
				setLoginKey(loginKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
