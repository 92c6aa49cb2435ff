/*
 * Builds a list of C35MessageInfo entries, each holding the mailId and sendTime of one element of
 * the "UIDObject" array in commandMessage.
 */
package com.cynefen.net.mail.command.response;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.beans.C35MessageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMailIdsByFolderResponse extends BaseResponse {
	private static final String TAG = "GetMailIdsByFolderResponse";
	ArrayList messages = null;

	public ArrayList getMessages() {
		return messages;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initFeild(String response) {
		super.initFeild(response);
		Debug.i(TAG, "commandMessage = " + commandMessage);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(commandMessage);
			JSONArray jsonArray = jsonObject.getJSONArray("UIDObject");
			// The list is created only after the array is found, so a reply without "UIDObject"
			// leaves messages null, or as an earlier call left it.
			messages = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject idJson = (JSONObject) jsonArray.get(i);
				C35MessageInfo message = new C35MessageInfo();
				// getString throws when a key is missing; the loop then stops and messages keeps
				// the entries added so far, because the field itself is being filled.
				message.setMailId(idJson.getString("mailId"));
				message.setSendTime(idJson.getString("sendTime"));
				messages.add(message);
			}
			setMessages(messages);

			Debug.i(TAG, "messages has bean complated it's leanth is "
					+ messages.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setMessages(ArrayList messages) {
		this.messages = messages;
	}
}
