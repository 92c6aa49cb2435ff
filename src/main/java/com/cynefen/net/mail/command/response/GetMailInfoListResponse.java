/*
 * Converts each object in the "mails" array of commandMessage with JsonUtil.parseMessageInfo and
 * collects the results for getMails.
 */
package com.cynefen.net.mail.command.response;

import com.cynefen.net.mail.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMailInfoListResponse extends BaseResponse {

    List mails;

    public List getMails() {
        return mails;
    }

    @Override
    public void initFeild(String response) {
        super.initFeild(response);
        // Reset to an empty list before parsing, so a failed parse yields an empty or partial list
        // rather than null.
        mails = new ArrayList();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(commandMessage);
            JSONArray jsonArray = jsonObject.getJSONArray("mails");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mailJson = jsonArray.getJSONObject(i);
                // Results are added without a null check, so any null the parser returns goes into
                // the list as is.
                mails.add(JsonUtil.parseMessageInfo(mailJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMails(List mails) {
        this.mails = mails;
    }
}
