/*
 * Stand-in for the phone: starts the app's launcher under Robolectric with the mail, push, account and feedback
 * stand-ins running and the stand-in contacts in place, prints the texts the screen shows and writes a screenshot.
 * Run it with the README's start command.
 */
package com.cynefen.net.mail.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynefen.net.mail.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Seeds the mail stand-in with the account anna@maindomain.example (password anna-pw, push on) and two mails, points
 * the app's settings at the stand-ins, launches MainActivity and then each screen it starts, as the system would, and
 * shows the last one: its texts on standard output, its picture in the file named by -Dscreenshot (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String account = "anna@maindomain.example";
		MailServer mail = new MailServer(0);
		mail.addAccount(account, "anna-pw");
		mail.addMail(account, "inbox", "Bob <bob@maindomain.example>", account, "Lunch", "Meet at noon", "2013-05-01 10:00:00");
		mail.addMail(account, "inbox", "Carol <carol@maindomain.example>", account, "Q2", "The quarterly report",
				"2013-05-02 10:00:00");
		PushServer push = new PushServer(0, 30).start();
		AccountService accounts = new AccountService(0, mail, push).start();
		FeedbackServer feedback = new FeedbackServer(FeedbackServer.PORT).start();
		accounts.addMailbox(account, true, true);
		System.setProperty("mail.server.host", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("mail.server.port", String.valueOf(mail.getPort()));
		System.setProperty("account.server.url", accounts.getUrl());
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("eyou_push_mail_pref_file", Context.MODE_PRIVATE).edit()
				.putString("pushURI", push.getPushUri()).commit();

		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Intent next; screen.isFinishing() && (next = shadowOf(app).getNextStartedActivity()) != null;) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
					next).setup().get();
		}
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		printTexts(root);
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File(System.getProperty("screenshot", "target/start.png"));
		file.getAbsoluteFile().getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file);
		feedback.stop();
		accounts.stop();
		push.stop();
		mail.stop();
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  " + (shown == text.getHint() ? "[" + shown + "]" : shown));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
