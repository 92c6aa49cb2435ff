package com.cynefen.net.mail.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.cynefen.net.mail.R;

import java.io.File;

/**
 * Hands a file to another app that can show it.
 */
public class OpenFileUtil {

	/**
	 * Views the file at path with the MIME type that the extension of originalFileName names
	 * (any type when it names none).
	 */
	public static void fileHandle(String path, String originalFileName, Context context) {
		String name = originalFileName == null ? path : originalFileName;
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MailToast.makeText(context, R.string.fail_open, Toast.LENGTH_LONG).show();
		}
	}
}
