/*
 * Turns each object in the "mails" array of commandMessage into a C35Message head via
 * JsonUtil.parseMessageHead and collects them for getMails.
 */
package com.cynefen.net.mail.command.response;

import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMailListByMailIdsResponse extends BaseResponse {

    List mails;

    public List getMails() {
        return mails;
    }

    @Override
    public void initFeild(String response) {
        super.initFeild(response);
        // A new list on each call, made before parsing, so bad JSON leaves it empty or partly
        // filled rather than null.
        mails = new ArrayList();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(commandMessage);
            JSONArray jsonArray = jsonObject.getJSONArray("mails");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mailJson = jsonArray.getJSONObject(i);
                C35Message message = JsonUtil.parseMessageHead(mailJson);
                // Null results from the parser are skipped, so the list may hold fewer items than
                // the array.
                if (message != null)
                    mails.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setMails(List mails) {
        this.mails = mails;
    }
}
