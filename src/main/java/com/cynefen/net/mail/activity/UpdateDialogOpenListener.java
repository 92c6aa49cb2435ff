package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cynefen.net.mail.ActivityStackManager;

final class UpdateDialogOpenListener
  implements View.OnClickListener
{
  final C35UpdateDialogActivity activity;

  UpdateDialogOpenListener(C35UpdateDialogActivity paramC35UpdateDialogActivity)
  {
    this.activity = paramC35UpdateDialogActivity;
  }

  /**
   * Opens mUrl in a viewer, then exits the app. The viewer is launched first, while this activity
   * can still start it.
   */
  public final void onClick(View paramView)
  {
    Uri localUri = Uri.parse(C35UpdateDialogActivity.mUrl);
    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
    this.activity.startActivity(localIntent);
    ActivityStackManager.getInstance().exitApp();
    this.activity.finish();
  }
}
