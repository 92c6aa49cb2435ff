/*
 * Opens the update link from the dialog's static mUrl with a view intent, then asks the activity
 * stack manager to exit the app and finishes the dialog.
 */
package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cynefen.net.mail.ActivityStackManager;

final class UpdateDialogOpenListener
  implements View.OnClickListener
{
  final C35UpdateDialogActivity activity;

  UpdateDialogOpenListener(C35UpdateDialogActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    Uri uri = Uri.parse(C35UpdateDialogActivity.mUrl);
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    this.activity.startActivity(intent);
    ActivityStackManager.getInstance().exitApp();
    this.activity.finish();
  }
}
