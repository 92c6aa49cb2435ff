/*
 * Shows a placeholder image in the zoom view, then loads the image at activity.imagePath and
 * centres it, falling back to the placeholder if loading gives null. All work happens in
 * onPreExecute and onPostExecute, both of which run on the UI thread; the background step only
 * returns null.
 */
package com.cynefen.net.mail.activity;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.util.ImageUtil;

final class ImageLoadTask extends AsyncTask {

	final ImageFullActivity activity;

	ImageLoadTask(ImageFullActivity imageFullActivity) {
		activity = imageFullActivity;
	}

	protected final Object doInBackground(Object params[]) {
		return null;
	}

	protected final void onPostExecute(Object result) {
		if (activity.imagePath != null) {
			// onPreExecute reset the matrix to a zero translation, so the placeholder's centring
			// offset is gone before the new bitmap is centred.
			activity.mZoomView.setImageMatrix(activity.matrix);
			activity.bmp = ImageUtil.loadImage(
					activity.imagePath, 400, 400);
			if (activity.bmp != null) {
				activity.bmpWidth = activity.bmp.getWidth();
				activity.bmpHeight = activity.bmp.getHeight();
				// The offset is half the free space: a 480 by 800 view with a 400 by 300 bitmap is
				// shifted by 40 and 250.
				activity.matrix.postTranslate(
						(activity.width - activity.bmp
								.getWidth()) / 2,
						(activity.height - activity.bmp
								.getHeight()) / 2);
				activity.mZoomView
						.setImageMatrix(activity.matrix);
				activity.mZoomView.setImageBitmap(activity.bmp);
			} else {
				// The same placeholder resource is used, centred the same way as a loaded image.
				activity.bmp = BitmapFactory
						.decodeResource(
								activity.getResources(),
								R.drawable.add_pic_unavaiable);
				activity.bmpWidth = activity.bmp
						.getWidth();
				activity.bmpHeight = activity.bmp
						.getHeight();
				activity.matrix.postTranslate(
						(activity.width - activity.bmp
								.getWidth()) / 2,
						(activity.height - activity.bmp
								.getHeight()) / 2);
				activity.mZoomView
						.setImageMatrix(activity.matrix);
				activity.mZoomView.setImageBitmap(activity.bmp);
			}
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		activity.bmp = BitmapFactory.decodeResource(
				activity.getResources(),
				R.drawable.add_pic_unavaiable);
		activity.matrix
				.postTranslate(
						(activity.width - activity.bmp
								.getWidth()) / 2,
						(activity.height - activity.bmp
								.getHeight()) / 2);
		activity.mZoomView.setImageMatrix(activity.matrix);
		activity.mZoomView.setImageBitmap(activity.bmp);
		// Resetting here lets onPostExecute start its translation from zero instead of adding to
		// the placeholder's offset.
		activity.matrix.setTranslate(0.0F, 0.0F); 
	}
}
