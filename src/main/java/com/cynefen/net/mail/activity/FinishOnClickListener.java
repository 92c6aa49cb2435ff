/*
 * Click handler that finishes the no-space alert activity it was built with, closing that screen
 * on any tap of the attached view.
 */
package com.cynefen.net.mail.activity;

import android.view.View;

final class FinishOnClickListener implements android.view.View.OnClickListener
{
    final C35NoSpaceAlertActivity activity;
    
		FinishOnClickListener(C35NoSpaceAlertActivity noSpaceAlertActivity)
      {
			activity = noSpaceAlertActivity;
      }

		public final void onClick(View view)
      {
			activity.finish();
      }
  }
