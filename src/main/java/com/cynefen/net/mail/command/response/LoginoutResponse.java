/*
 * Passes the response to the base response, then logs the raw response and commandMessage; nothing
 * is parsed or stored.
 */
package com.cynefen.net.mail.command.response;

import android.util.Log;

public class LoginoutResponse extends BaseResponse {
    @Override
    public void initFeild(String response) {
        super.initFeild(response);
        Log.d("LoginoutResponse", "response is = " + response + "  commandMessage = " + commandMessage);
    }
}
