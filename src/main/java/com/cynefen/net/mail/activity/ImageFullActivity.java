/*
 * Shows one image file full screen and lets the user pan it by dragging, resize it by pinching, or
 * step its size with the zoom buttons. The file path arrives as an intent extra. A background task
 * decodes the file, scales the bitmap to the screen width and records the decoded size that the
 * limit checks use later. Gestures and button steps compute a new transform from the savedMatrix
 * snapshot, copy the accepted result into matrix, and then apply matrix to the ImageView. For
 * images smaller than the screen the scale is held between one and two times, and the zoom buttons
 * are enabled or disabled as those limits are reached.
 */
package com.cynefen.net.mail.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.cynefen.net.mail.R;

public class ImageFullActivity extends BaseActivity implements View.OnTouchListener {
	/**
	 * Touch point where the current drag began; each move measures its offset from here, not from
	 * the previous move event.
	 */
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch started; each move divides the new spacing by it to get the
	 * scale factor.
	 */
	private float oldDist = 1f;
	private PointF downPoint = new PointF();
	private PointF upPoint = new PointF();
	private ZoomControls zoomCtrl;
	Bitmap bmp = null;
	/**
	 * Screen size in pixels, read once in onCreate; it is the viewport for pan clamping and zoom
	 * limits and gives the pivot for button zooms.
	 */
	int width, height;	// 屏幕宽度
	// 初始化不同的状态点
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * DRAG is set when the first finger goes down, ZOOM once a second finger lands more than 10 px
	 * from the first, and NONE after any finger lifts.
	 */
	int mode = NONE; // 当前状态
	/**
	 * Transform actually shown in the image view; savedMatrix holds the snapshot that a gesture or
	 * button step is computed from.
	 */
	Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	ImageView mZoomView;
	String imagePath = null;
	/**
	 * Size of the bitmap as decoded from the file, before the task rescales it to screen width;
	 * the limit checks multiply the matrix scale by these.
	 */
	int bmpWidth;
	int bmpHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom_image);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// 取得屏幕高宽
		Display currDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
		// Screen size is read before the image task starts, because that task scales the bitmap by
		// width.
		width = currDisplay.getWidth();
		height = currDisplay.getHeight();
		mZoomView = (ImageView) findViewById(R.id.iv_image_detail);
		mZoomView.setOnTouchListener(this);
		zoomCtrl = (ZoomControls) findViewById(R.id.zoom_zoomControls);

		// 显示原始大小的图形
		Intent i = getIntent();
		if (i != null) {
			imagePath = i.getStringExtra("imageSorce");
			// bmpWidth and bmpHeight stay 0 until this task has decoded the file.
			new ImageLoadTask().execute();
		}

		// 为放大按钮添加事件，将图形放大
		zoomCtrl.setOnZoomInClickListener(new EnlargeClickListener(this));
		zoomCtrl.setOnZoomOutClickListener(new ShrinkClickListener(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// 处理拖动事件
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downPoint.set(event.getX(), event.getY());

			// A drag starts from this snapshot and a pinch from the one taken when the second
			// finger goes down, so each move is recomputed from there instead of adding to the
			// last move.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;

			break;
		case MotionEvent.ACTION_UP:
			// No break: lifting the last finger falls through so it also ends the gesture.
			upPoint.set(event.getX(), event.getY());
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
			// 处理图片放大事件
		case MotionEvent.ACTION_POINTER_DOWN:
			// A spacing of 10 px or less starts no pinch, so the later division by oldDist never
			// uses a near-zero base.
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// The pan is rebuilt from the snapshot plus the total finger offset, and its
				// translation is then clamped.
				Matrix matrixPan = new Matrix();
				matrixPan.set(savedMatrix);

				matrixPan.postTranslate(event.getX() - start.x, event.getY()
						- start.y);

				float values[] = new float[9];
				matrixPan.getValues(values);

				// Translation is first capped at 0, so the image's left and top edges never move
				// right of or below the screen's.
				if (values[Matrix.MTRANS_X] > 0) {
					values[Matrix.MTRANS_X] = 0;
				}
				if (values[Matrix.MTRANS_Y] > 0) {
					values[Matrix.MTRANS_Y] = 0;
				}

				float realWidth = values[Matrix.MSCALE_X] * bmpWidth;// 图片宽度
				float realHeight = values[Matrix.MSCALE_Y] * bmpHeight;// 图片高度

				// Wider than the screen: translation may go as low as width - realWidth, keeping
				// the right edge on screen (width 480, realWidth 960 allows -480 to 0). Narrower:
				// the image is centred, so realWidth 240 gives 120.
				if (realWidth > width) {
					float minX = width - realWidth;
					if (values[Matrix.MTRANS_X] < minX) {
						values[Matrix.MTRANS_X] = minX;
					}
				} else {
					float minX = (width - realWidth) / 2;

					values[Matrix.MTRANS_X] = minX;
				}

				// Same rule vertically; for example height 800 and realHeight 400 centre the image
				// at 200.
				if (realHeight > height) {
					float minY = height - realHeight;
					if (values[Matrix.MTRANS_Y] < minY) {
						values[Matrix.MTRANS_Y] = minY;
					}
				} else {
					float minY = (height - realHeight) / 2;

					values[Matrix.MTRANS_Y] = minY;
				}

				// setValues replaces the whole matrix, scale included, with the clamped copy.
				matrix.setValues(values);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					Matrix matrixZoom = new Matrix();
					matrixZoom.set(savedMatrix);
					// Scale is relative to the snapshot taken when the second finger went down:
					// fingers moving from 100 px to 150 px apart give 1.5.
					float tScale = (newDist) / (oldDist);


					// ///////小图变大
					matrixZoom.postScale(tScale, tScale, mid.x, mid.y);

					float values[] = new float[9];
					matrixZoom.getValues(values);

					// A bitmap at least screen-sized in both dimensions accepts the new matrix
					// when either scale is at most 2 and the scaled width, or separately the
					// scaled height, still covers the screen. If both checks fail, the previous
					// matrix stays.
					if (bmpWidth >= width && bmpHeight >= height) {
						float realWidth = values[Matrix.MSCALE_X] * bmpWidth;
						if ((values[Matrix.MSCALE_X] <= 2 || values[Matrix.MSCALE_Y] <= 2)
								&& realWidth >= width) {
							matrix.setValues(values);
						}
						float realHeight = values[Matrix.MSCALE_Y] * bmpHeight;
						if ((values[Matrix.MSCALE_X] <= 2 || values[Matrix.MSCALE_Y] <= 2)
								&& realHeight >= height) {
							matrix.setValues(values);
						}
					} else {
						// A smaller bitmap takes the new matrix only while both scales stay
						// between 1 and 2, so 1.5 passes and 2.2 or 0.8 leave the view unchanged.
						if (values[Matrix.MSCALE_X] >= 1
								&& values[Matrix.MSCALE_X] <= 2
								&& values[Matrix.MSCALE_Y] >= 1
								&& values[Matrix.MSCALE_Y] <= 2) {
							matrix.setValues(values);
						}
						// //////// 限制只能放大200%
						if (values[Matrix.MSCALE_X] > 2 && values[Matrix.MSCALE_Y] > 2) {
							zoomCtrl.setIsZoomInEnabled(false);
						} else {

							if (values[Matrix.MSCALE_X] < 1 && values[Matrix.MSCALE_Y] < 1) {
								zoomCtrl.setIsZoomOutEnabled(false);

							} else {
								zoomCtrl.setIsZoomOutEnabled(true);
								zoomCtrl.setIsZoomInEnabled(true);

							}

						}
					}
				}
			}

			break;
		}

		// The matrix is applied on every event, down and up included. Returning true consumes the
		// event, so the view keeps receiving the rest of the gesture.
		view.setImageMatrix(matrix);
		return true;
	}

	/**
	 * Distance between the first two pointers; it is only called on a second finger down or in
	 * ZOOM mode, when two pointers exist.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into point; the pinch uses it as its pivot.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Zoom-out button step: scales the current matrix by 0.9 around the screen centre and applies
	 * the same limits as a pinch.
	 */
	final void small() {
		/* 添加点击图形时图形的变化，缩小图形 */
		zoomCtrl.setIsZoomOutEnabled(true);
		zoomCtrl.setIsZoomInEnabled(true);
		savedMatrix.set(matrix);
		Matrix matrixZoom = new Matrix();
		matrixZoom.set(savedMatrix);
		matrixZoom.postScale(0.9f, 0.9f, width / 2, height / 2);

		float values[] = new float[9];
		matrixZoom.getValues(values);

		if (bmpWidth >= width && bmpHeight >= height) {
			float realWidth = values[Matrix.MSCALE_X] * bmpWidth;
			if ((values[Matrix.MSCALE_X] <= 2 || values[Matrix.MSCALE_Y] <= 2)
					&& realWidth >= width) {
				matrix.setValues(values);
			}
			float realHeight = values[Matrix.MSCALE_Y] * bmpHeight;
			if ((values[Matrix.MSCALE_X] <= 2 || values[Matrix.MSCALE_Y] <= 2)
					&& realHeight >= height) {
				matrix.setValues(values);
			}
		} else {
			// Example: a small bitmap at scale 1.0 would become 0.9, which is below 1, so the step
			// is rejected and zoom out is disabled.
			if (values[Matrix.MSCALE_X] >= 1 && values[Matrix.MSCALE_X] <= 2
					&& values[Matrix.MSCALE_Y] >= 1
					&& values[Matrix.MSCALE_Y] <= 2) {
				matrix.setValues(values);
			} else {
				zoomCtrl.setIsZoomOutEnabled(false);
			}
		}

		mZoomView.setImageMatrix(matrix);
	}

	/**
	 * Zoom-in button step, like small but scaling by 1.1; a rejected step disables zoom in, for
	 * example 1.9 × 1.1 = 2.09 exceeds 2.
	 */
	final void enlarge() {
		zoomCtrl.setIsZoomOutEnabled(true);
		zoomCtrl.setIsZoomInEnabled(true);
		savedMatrix.set(matrix);
		Matrix matrixZoom = new Matrix();
		matrixZoom.set(savedMatrix);
		matrixZoom.postScale(1.1f, 1.1f,
				width / 2, height / 2);

		float values[] = new float[9];
		matrixZoom.getValues(values);

		if (bmpWidth >= width && bmpHeight >= height) {
			float realWidth = values[Matrix.MSCALE_X] * bmpWidth;
			if ((values[Matrix.MSCALE_X] <= 2 || values[Matrix.MSCALE_Y] <= 2)
					&& realWidth >= width) {
				matrix.setValues(values);
			}
			float realHeight = values[Matrix.MSCALE_Y] * bmpHeight;
			if ((values[Matrix.MSCALE_X] <= 2 || values[Matrix.MSCALE_Y] <= 2)
					&& realHeight >= height) {
				matrix.setValues(values);
			}
		} else {
			if (values[Matrix.MSCALE_X] >= 1 && values[Matrix.MSCALE_X] <= 2
					&& values[Matrix.MSCALE_Y] >= 1
					&& values[Matrix.MSCALE_Y] <= 2) {
				matrix.setValues(values);
			} else {
				zoomCtrl.setIsZoomInEnabled(false);
			}
		}

		mZoomView.setImageMatrix(matrix);
	}

	/**
	 * Decodes and prescales the image off the main thread, then hands the result to the view on
	 * the main thread.
	 */
	private class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			// A missing or undecodable file shows nothing.
			if (bitmap == null) {
				return null;
			}

			// 显示的bitmap全屏显示
			Matrix ma = new Matrix();
			int bmpW;
			int bmpH;
			float scale;
			bmpW = bitmap.getWidth();
			bmpH = bitmap.getHeight();
			// Fits the image to the screen width and keeps its aspect ratio: a 960x1280 file on a
			// 480 px wide screen gives scale 0.5 and a 480x640 bitmap.
			scale = (float) width / (float) bmpW;
			ma.postScale(scale, scale);
			// The decoded size, not the scaled one, is kept for the limit checks; these fields are
			// written from the background thread.
			bmpWidth = bmpW;
			bmpHeight = bmpH;
			// createBitmap returns the scaled copy, and the true flag filters the resampled
			// pixels.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpW, bmpH, ma, true);

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			mZoomView.setImageBitmap(bmp);
		}

	}
}
