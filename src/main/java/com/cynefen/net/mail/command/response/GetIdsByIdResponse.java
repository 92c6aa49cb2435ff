/*
 * Reads the "ids" string array from commandMessage into a list exposed by getIds.
 */
package com.cynefen.net.mail.command.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetIdsByIdResponse extends BaseResponse {
    /**
     * The list is created once with the object, not on each call, so a further initFeild call
     * appends to the ids already held.
     */
    private List ids = new ArrayList();
    private String TAG = "GetIdsByIdResponse";

    public List getIds() {
        return ids;
    }

    @Override
    public void initFeild(String response) {
        super.initFeild(response);
        JSONObject jsonObject;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(commandMessage);
            jsonArray = jsonObject.getJSONArray("ids");
            for (int i = 0; i < jsonArray.length(); i++) {

                // Each element is cast to String; a non-string element raises ClassCastException,
                // which the JSONException handler does not catch.
                ids.add((String) jsonArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setIds(List ids) {
        this.ids = ids;
    }
}
