/*
 * Turns an attachment's file name into a type-icon bitmap through one shared instance. getInstance
 * must run before selectFileIcon, because the icon is decoded with the context that getInstance
 * stores.
 */
package com.cynefen.net.mail.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cynefen.net.mail.R;

/**
 * Type icons of attachments, chosen by the file name's extension.
 */
public class AttachmentUtil {

	private static AttachmentUtil instance;
	private Context mContext;

	/** Every call swaps in the given context, as AccountManager.getInstance does. */
	public static synchronized AttachmentUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AttachmentUtil();
		}
		// The application context is kept, not the caller's, so the shared instance does not hold
		// on to an activity.
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public Bitmap selectFileIcon(String fileName) {
		String name = fileName == null ? "" : fileName.toLowerCase();
		// With no dot, lastIndexOf returns -1 and the whole name becomes the extension;
		// "Report.PDF" lower-cases to "report.pdf" and yields "pdf", while null yields "" and the
		// blank icon.
		String ext = name.substring(name.lastIndexOf('.') + 1);
		int icon = R.drawable.file_blank;
		if (ext.equals("pdf")) {
			icon = R.drawable.file_pdf;
		} else if (ext.equals("txt")) {
			icon = R.drawable.file_txt;
		} else if (ext.matches("docx?")) {
			icon = R.drawable.file_word;
		} else if (ext.matches("xlsx?")) {
			icon = R.drawable.file_excel;
		} else if (ext.matches("pptx?")) {
			icon = R.drawable.file_powerpoint;
		} else if (ext.matches("zip|rar|7z|gz|tar|apk")) {
			icon = R.drawable.file_package;
		} else if (ext.matches("png|jpe?g|gif|bmp")) {
			icon = R.drawable.file_image;
		} else if (ext.matches("mp3|wma|wav|midi?|amr|m4a|ogg")) {
			icon = R.drawable.file_music;
		} else if (ext.matches("avi|rmvb|rm|mpe?g|mov|mp4|3gp")) {
			icon = R.drawable.file_video;
		}
		return BitmapFactory.decodeResource(mContext.getResources(), icon);
	}
}
