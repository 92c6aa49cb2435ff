/*
 * Adds nothing to BaseRequest, so the class itself is what marks the request.
 */
package com.cynefen.net.mail.command.request;

public class GetFolderListRequest extends BaseRequest {
}
