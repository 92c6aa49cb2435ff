/*
 * Pulls the "ticket" string out of commandMessage and keeps it for getTicket; the setter is
 * private, so only initFeild sets it.
 */
package com.cynefen.net.mail.command.response;

import com.cynefen.net.mail.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse {
    private String ticket;

    private void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return this.ticket;
    }

    @Override
    public void initFeild(String response) {
        super.initFeild(response);
        // When StringUtil.isNotEmpty rejects commandMessage, nothing is parsed and ticket stays as
        // it was, null on a new object.
        if (StringUtil.isNotEmpty(commandMessage)) {
            try {
                JSONObject jsonObject = new JSONObject(commandMessage);
                String ticketText = "";
                ticketText = ticketText + jsonObject.getString("ticket");
                setTicket(ticketText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
