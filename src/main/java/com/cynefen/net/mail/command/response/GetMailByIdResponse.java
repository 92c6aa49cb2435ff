/*
 * Parses commandMessage as a single JSON object into a full C35Message through
 * JsonUtil.parseMessage, kept for getMessage.
 */
package com.cynefen.net.mail.command.response;

import android.util.Log;

import com.cynefen.net.mail.beans.C35Message;
import com.cynefen.net.mail.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMailByIdResponse extends BaseResponse {
	private static final String TAG = "GetMailByIdResponse";
    C35Message message = null;

    public C35Message getMessage() {
        return this.message;
    }

    public void initFeild(String response) {
        super.initFeild(response);
        Log.i(TAG,"commandMessage =" + this.commandMessage);
        try {
            JSONObject jsonObject = new JSONObject(this.commandMessage);
            // On a JSONException, whether from bad JSON or thrown by the parser, the assignment is
            // skipped and message keeps its previous value, null if never set.
            this.message = JsonUtil.parseMessage(jsonObject);
            // Reassigns the value the line above already stored.
            setMessage(this.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMessage(C35Message message) {
        this.message = message;
    }
}
