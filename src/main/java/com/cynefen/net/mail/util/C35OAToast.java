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
import com.cynefen.net.mail.beans.OABean;
import com.cynefen.net.mail.receiver.C35ToastReciver;

public class C35OAToast implements C35Toast {

	private static final String TAG = "C35Toast";

	public static final int LENGTH_MAX = -1;

	static int count = 0;

	boolean mCanceled = true;

	Handler mHandler;

	Toast mToast;

	public C35OAToast(Context ctx, Handler handler, OABean bean) {

		String emailAddress = bean.getEmailAddress();
		String preview = bean.getPreView();
		String importLevel = bean.getImportLevel();
		this.mHandler = handler;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		this.mToast = Toast.makeText(ctx.getApplicationContext(), "",
				Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.BOTTOM, 0, 80);
		if (Build.MODEL.equals("U705")) {
			if (width == 480) {
				mToast.setGravity(Gravity.BOTTOM, 0, 100);
			} else if (width == 800) {
				mToast.setGravity(Gravity.BOTTOM, 0, 0);
			}
		}

		LinearLayout toastLayout = (LinearLayout) mToast.getView();
		if (toastLayout == null) { // a host whose makeText toasts bring no view of their own
			toastLayout = new LinearLayout(ctx);
			mToast.setView(toastLayout);
		}
		toastLayout.setBackgroundResource(R.drawable.oa_toast_backg);
		View contentView = View.inflate(ctx, R.layout.toast_oa,
				(ViewGroup) toastLayout.getParent());

		// 头像
		ImageView avatar = (ImageView) contentView.findViewById(R.id.oa_people_photo);
		Bitmap photo = ContactUitl.getImageByMailAddress(emailAddress, ctx);

		if (photo != null) {
			avatar.setImageBitmap(photo);
		} else {
			avatar.setBackgroundResource(R.drawable.default_contact_avatar);
		}
		// OA
		TextView oaText = (TextView) contentView.findViewById(R.id.oaContent);
		oaText.setText(ctx.getString(R.string.oaToast));

		// 重要度
		TextView importeLevel = (TextView) contentView
				.findViewById(R.id.importanceLevel);

		importeLevel.setText(importLevel);

		// 文件内容
		TextView docContent = (TextView) contentView
				.findViewById(R.id.docTextContent);
		docContent.setText(StringUtil.processString(preview, 85,
				ctx));

		toastLayout.addView(contentView, 0);
	}

	final void showUntilCancel() {
		Log.d(TAG, "current is " + toString() + "count = " + count);
		if (++count == 4) {
			count = 0;
			C35ToastReciver.currentToast = null;
		} else if (!(this.mCanceled)) {
			this.mToast.show();
			this.mHandler.postDelayed(new OAToastRefresher(this),
					1200L);
		}
	}

	@Override
	public void hide() {
		count = 0;
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = null;
		this.mCanceled = true;
	}

	@Override
	public void show(String text, int max) {
		C35ToastReciver.currentToast = this;
		count = 0;
		this.mToast.setText(text);

		if (max == LENGTH_MAX) {
			if (mCanceled) {
				mToast.setDuration(Toast.LENGTH_SHORT);
				mCanceled = false;
				showUntilCancel();
			}
		} else {
			this.mToast.setDuration(max);
			mToast.show();
			Log.d(TAG, 1 + "---------------" + mToast.hashCode() + "show");

		}
	}

}
