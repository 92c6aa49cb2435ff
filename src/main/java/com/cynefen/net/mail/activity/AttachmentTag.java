package com.cynefen.net.mail.activity;

import android.net.Uri;

/**
 * Tag of one attachment row of the composer.
 */
public class AttachmentTag {
	public String path;
	public long size;
	public String fileName;
	public String mimeType;
	public Uri uri;
	public int downState;
	public String id;
	public String mailId;
	public String sourceAttachmentId;
	public String sourceMessageUid;
	/** -1 for a file added from the phone */
	public int compressItemNum;
}
