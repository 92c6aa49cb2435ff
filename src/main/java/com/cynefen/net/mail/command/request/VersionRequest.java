/*
 * A request that adds one version String to BaseRequest's user field.
 */
package com.cynefen.net.mail.command.request;

public class VersionRequest extends BaseRequest {

	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
