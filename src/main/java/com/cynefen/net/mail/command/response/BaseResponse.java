package com.cynefen.net.mail.command.response;

/**
 * Base of every command's response. The server answers "id,second,code,data"; commandMessage is the
 * data, everything after the third comma.
 */
public class BaseResponse {

    protected String commandMessage;

    public void initFeild(String response) {
        String[] fields = response.split(",", 4);
        commandMessage = fields.length == 4 ? fields[3] : "";
    }
}
