/*
 * Adds nothing: initFeild only passes the response to the superclass.
 */
package com.cynefen.net.mail.command.response;

public class SendMailResponse extends BaseResponse {
    @Override
    public void initFeild(String response) {
        super.initFeild(response);
    }
}
