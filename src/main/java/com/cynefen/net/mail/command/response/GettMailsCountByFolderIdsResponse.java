/*
 * Reads totalCount and unreadCount from the "mailCounts" array of commandMessage into a C35Folder
 * exposed by getC35Folder.
 */
package com.cynefen.net.mail.command.response;

import android.util.Log;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.beans.C35Folder;
import com.cynefen.net.mail.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GettMailsCountByFolderIdsResponse extends BaseResponse {
	private static final String TAG = "GettMailsCountByFolderIdsResponse";
	private C35Folder c35Folder;

	public C35Folder getC35Folder() {
		return c35Folder;
	}

	@Override
	public void initFeild(String response) {
		super.initFeild(response);
		Debug.e(TAG, "commandMessage = " + commandMessage);
		JSONObject jsonObject;
		JSONArray jsonArray;
		// When StringUtil.isNotEmpty rejects commandMessage the method returns early and c35Folder
		// stays unchanged.
		boolean haveValue = StringUtil.isNotEmpty(commandMessage);
		if (!haveValue)
			return;
		try {
			jsonObject = new JSONObject(commandMessage);
			jsonArray = jsonObject.getJSONArray("mailCounts");
			// Logs the array by fetching it a second time from the same object.
			Log.i(TAG,
					jsonObject.getJSONArray("mailCounts")
							+ "-----");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject countJson = jsonArray.getJSONObject(i);
				// Every pass makes a new C35Folder and replaces the field, so with two entries,
				// say 10 total and 2 unread, then 5 and 0, getC35Folder ends with total 5 and
				// unread 0.
				c35Folder = new C35Folder();
				int mailCount = countJson.getInt("totalCount");
				int unReadMailCount = countJson.getInt("unreadCount");
				c35Folder.setTotalCount(mailCount);
				c35Folder.setUnreadCount(unReadMailCount);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setC35Folder(C35Folder c35Folder) {
		this.c35Folder = c35Folder;
	}
}
