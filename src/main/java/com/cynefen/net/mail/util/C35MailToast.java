package com.cynefen.net.mail.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.MailBean;
import com.cynefen.net.mail.receiver.C35ToastReciver;

public class C35MailToast implements C35Toast {

	private static final String TAG = "C35Toast";

	public static final int LENGTH_MAX = -1;

	static int count = 0;

	boolean mCanceled = true;

	Handler mHandler;

	Toast mToast;

	public C35MailToast(Context ctx, Handler handler,
			MailBean bean) {
		String emailAddress = bean.getEmailAddress();
		String senderList = bean.getSenderList();
		String subject = bean.getSubject();
		String preview = bean.getPreView();
		this.mHandler = handler;
		this.mToast = Toast.makeText(ctx.getApplicationContext(), "",
				Toast.LENGTH_SHORT);
		get35MailToast(ctx, emailAddress, senderList, subject, preview);
	}

	private void get35MailToast(Context ctx, String emailAddress,
			String senderList, String subject, String preview) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		mToast.setGravity(Gravity.BOTTOM,// 显示的位置一般都是屏幕靠下
				0, 100);

		if (Build.MODEL.contains("u705")) {
			if (width == 480) {
				mToast.setGravity(Gravity.BOTTOM,// 显示的位置一般都是屏幕靠下
						0, 100);
			} else if (width == 800) {
				mToast.setGravity(Gravity.BOTTOM,// 显示的位置一般都是屏幕靠下
						0, 0);
			}
		}

		LinearLayout toastLayout = (LinearLayout) mToast.getView();
		toastLayout.setBackgroundResource(R.drawable.toast_35java);
		View contentView = View.inflate(ctx, R.layout.toast_mail,
				(ViewGroup) toastLayout.getParent());

		ImageView avatar = ((ImageView) contentView
				.findViewById(R.id.toastAvatar));

		Bitmap photo = ContactUitl.getImageByMailAddress(emailAddress,
				ctx);
		avatar.setImageBitmap(photo);

		TextView toastAppName = (TextView) contentView
				.findViewById(R.id.toastAppName);
		toastAppName.setText(ctx.getString(R.string.plugin_eyou_app));
		TextView toastTitle = (TextView) contentView
				.findViewById(R.id.toastTitle);
		String title = null;
		if (!(subject.trim().equals(""))) {
			title = subject.trim();
		} else {
			title = ctx.getString(R.string.noSubject);
		}
		toastTitle.setText(StringUtil.processString(title, 9,
				ctx));
		TextView name = (TextView) contentView.findViewById(R.id.toastName);
		String fromText = ctx.getString(R.string.mail_from)
				+ Address.parse(senderList)[0].toFriendly();
		name.setText(StringUtil.processString(fromText, 13,
				ctx));
		TextView toastContent = (TextView) contentView
				.findViewById(R.id.toastContent);

		String content = null;
		if (preview.trim().equals("")) {
			content = ctx.getString(R.string.noContent);
		} else {
			content = preview.trim();
		}
		toastContent.setText(StringUtil.processString(content,
				70, ctx));
		toastLayout.addView(contentView, 0);
	}

	final void showUntilCancel() {
		Log.d(TAG, "current is " + toString() + "count = " + this.count);
		if (++count == 4) {
			count = 0;
			C35ToastReciver.currentToast = null;
		} else if (!(this.mCanceled)) {
			this.mToast.show();
			this.mHandler.postDelayed(new ToastRefresher(this),
					1200L);
		}
	}

	@Override
	public void hide() {
		count = 0;
		Log.d(TAG, this.mToast.toString() + "hide");
		this.mToast.cancel();
		this.mCanceled = true;
	}

	public boolean isShowing() {
		return !(this.mCanceled);
	}

	public void show(int textId, int max) {
		if (max == LENGTH_MAX) {
			if (this.mCanceled) {
				this.mToast.setDuration(Toast.LENGTH_SHORT);
				this.mCanceled = false;
				showUntilCancel();
			}
		} else {
			this.mToast.setDuration(max);
			this.mToast.show();
		}
	}

	@Override
	public void show(String text, int max) {
		C35ToastReciver.currentToast = this;
		count = 0;
		this.mToast.setText(text);

		if (max == LENGTH_MAX) {
			if (this.mCanceled) {
				this.mToast.setDuration(Toast.LENGTH_SHORT);
				this.mCanceled = false;
				showUntilCancel();
			}
		} else {
			this.mToast.setDuration(max);
			this.mToast.show();
		}
	}

}
