/*
 * Checks the ad-video prompt that AlertDlgUtils.showAdVideoAlertDlg shows over a bare Robolectric
 * activity. The prompt is shown twice. The first time the negative button must close it without
 * starting anything; the second time the positive button must close it and start one ACTION_VIEW
 * intent for a fixed address.
 */
package com.cynefen.net.mail.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cynefen.net.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdVideoDialogTest {

	@Test
	public void okOpensTheVideoAndCancelOnlyCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		AlertDlgUtils.showAdVideoAlertDlg(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.ads_video_view_ask),
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		// Robolectric's getNextStartedActivity gives null when no intent was started, so this
		// shows that cancelling launched nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The cancelled dialog is no longer showing, so the prompt is shown again and
		// getLatestDialog is read again before the positive button is tested.
		AlertDlgUtils.showAdVideoAlertDlg(activity);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://www.mailhost.example/mail/pushmail.php", video.getDataString());
	}
}
