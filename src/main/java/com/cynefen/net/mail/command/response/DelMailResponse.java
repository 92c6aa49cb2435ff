/*
 * Passes the response to the base response and logs the raw response at debug level; nothing is
 * parsed.
 */
package com.cynefen.net.mail.command.response;

import com.cynefen.net.mail.Debug;

public class DelMailResponse extends BaseResponse {
    @Override
    public void initFeild(String response) {
        super.initFeild(response);
        Debug.d("", "response = " + response);
    }
}
