/*
 * Maps an attachment id to a content URI and opens that URI's file read-only for other apps; the
 * URI is built with getAttachmentUri, and openFile turns its two path segments back into a file
 * beside the local store. Querying, inserting, updating and deleting do nothing.
 */
package com.cynefen.net.mail.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.util.StoreDirectory;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves downloaded attachments: content://com.cynefen.net.mail.attachmentprovider/<store>/<id>
 * opens the file <store>_att/<id> beside the local store.
 */
public class AttachmentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.cynefen.net.mail.attachmentprovider";

	/**
	 * Segment 0 is the store name and segment 1 the attachment id, the two values openFile reads
	 * back by position.
	 */
	public static Uri getAttachmentUri(String attachmentId) {
		return new Uri.Builder().scheme("content").authority(AUTHORITY)
				.appendPath(AccountManager.DATABASE_NAME).appendPath(attachmentId).build();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the directory that holds the store path is used, as the parent of the "<store>_att"
		// folder.
		File store = new File(Uri.parse(StoreDirectory.getStoreageUri(getContext())).getPath());
		File file = new File(store.getParentFile(), uri.getPathSegments().get(0) + "_att/"
				+ uri.getPathSegments().get(1));
		// The requested mode is not consulted, so every caller gets a read-only descriptor; a
		// missing file ends in FileNotFoundException.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
