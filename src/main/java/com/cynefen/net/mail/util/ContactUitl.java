package com.cynefen.net.mail.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The phone's contacts as seen from a mail address: look-ups in the contacts provider, and the
 * contacts, dialer and messaging screens for calls, SMS, new and edited contacts.
 */
public class ContactUitl {

	/** The contact owning the address (case ignored), or -1. */
	private static long getContactId(Context context, String email) {
		long id = -1;
		Cursor cursor = context.getContentResolver().query(Email.CONTENT_URI,
				new String[] { Email.CONTACT_ID }, Email.ADDRESS + " = ? COLLATE NOCASE",
				new String[] { email }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		return id;
	}

	public static boolean contactIsExist(Context context, String email) {
		return getContactId(context, email) != -1;
	}

	/** The phone numbers of the contact owning the address (empty when none). */
	public static ArrayList getTelNumByMail(Context context, String email) {
		ArrayList numbers = new ArrayList();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER }, Phone.CONTACT_ID + " = ?",
				new String[] { String.valueOf(getContactId(context, email)) }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				numbers.add(cursor.getString(0));
			}
			cursor.close();
		}
		return numbers;
	}

	/** The photo of the contact owning the address, or null. */
	public static Bitmap getImageByMailAddress(String email, Context context) {
		long id = getContactId(context, email);
		if (id == -1) {
			return null;
		}
		InputStream in = Contacts.openContactPhotoInputStream(context.getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, id));
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void makeCall(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	public static void sendSMS(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
	}

	/** Opens the contacts app on a new contact holding the address and name. */
	public static void addContact(Context context, String email, String name) {
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		context.startActivity(intent);
	}

	/** Opens the contacts app on the contact owning the address. */
	public static void editContact(Context context, String email) {
		context.startActivity(new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(
				Contacts.CONTENT_URI, getContactId(context, email))));
	}
}
