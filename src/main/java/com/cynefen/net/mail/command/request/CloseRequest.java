package com.cynefen.net.mail.command.request;

/**
 * "close" is sent without JSON.
 */
public class CloseRequest extends BaseRequest {
}
