/*
 * Turns the JSON "mails" array in a search reply into a list of C35Message heads, built one by one
 * by JsonUtil.parseMessageHead and read back through getMails.
 */
package com.cynefen.net.mail.command.response;

import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceSearchMailsResponse extends BaseResponse {
    private List mails = null;

    public List getMails() {
        return mails;
    }

    @Override
    public void initFeild(String response) {
        super.initFeild(response);
        // A fresh list is made on each call before parsing starts, so getMails returns an empty or
        // partly filled list, not null, when the JSON is bad.
        mails = new ArrayList();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(commandMessage);
            JSONArray jsonArray = jsonObject.getJSONArray("mails");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mailJson = jsonArray.getJSONObject(i);
                C35Message message = JsonUtil.parseMessageHead(mailJson);
                // Entries for which the parser returns null are dropped, so the list can be
                // shorter than the array.
                if (message != null) {
                    mails.add(message);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setMails(List mails) {
        this.mails = mails;
    }
}
