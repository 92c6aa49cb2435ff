package com.cynefen.net.mail.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast: a text toast, made as Toast.makeText makes one.
 */
public class MailToast extends Toast {

	public MailToast(Context context) {
		super(context);
	}

	public static MailToast makeText(Context context, CharSequence text, int duration) {
		MailToast toast = new MailToast(context);
		toast.setView(Toast.makeText(context, text, duration).getView());
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	public static MailToast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getText(resId), duration);
	}
}
