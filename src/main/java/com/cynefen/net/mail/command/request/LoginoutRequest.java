/*
 * Has no fields of its own; everything it carries comes from BaseRequest.
 */
package com.cynefen.net.mail.command.request;

public class LoginoutRequest extends BaseRequest {
}
