/*
 * Adds an inflated header above the list child and shows it through the top padding it gives it,
 * which is negative while hidden. onInterceptTouchEvent takes over a gesture once the finger has
 * moved more than 10 pixels down while the list is at its top. onTouchEvent then opens the header
 * by half the drag distance. On release past the full header height it sets mUpdating and calls
 * the listener. The header stays open, and further pulls are ignored, until the caller calls
 * endUpdate, which clears mUpdating and hides the header.
 */
package com.cynefen.net.mail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynefen.net.mail.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * 下拉刷新: 包住邮件列表, 列表在顶部时下拉出头部, 拉过头部高度松手即刷新, 结束后收起并显示最后更新时间
 */
public class PullView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh();
	}

	private RefreshListener mRefreshListener;
	private View mHeader;
	private ImageView mArrow;
	private ProgressBar mProgress;
	private TextView mTips;
	private TextView mLastUpdated;
	private int mHeaderHeight;
	private float mStartY;
	private boolean mPulling;
	private boolean mUpdating;

	public PullView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHeader = LayoutInflater.from(getContext()).inflate(R.layout.head, this, false);
		mArrow = (ImageView) mHeader.findViewById(R.id.head_arrowImageView);
		mProgress = (ProgressBar) mHeader.findViewById(R.id.head_progressBar);
		mTips = (TextView) mHeader.findViewById(R.id.head_tipsTextView);
		mLastUpdated = (TextView) mHeader.findViewById(R.id.head_lastUpdatedTextView);
		// A spec of 0 means UNSPECIFIED, so this gives the header's natural height before any
		// layout; that height is the threshold for a full pull.
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		addView(mHeader, 0);
		showHeader(0);
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/** 最后更新时间 (毫秒), 小于等于0表示还没有更新过 */
	public void setUpdateDate(long time) {
		mLastUpdated.setText(time <= 0 ? "" : getContext().getString(R.string.last_update,
				DateFormat.getDateTimeInstance().format(new Date(time))));
	}

	/** 刷新结束: 收起头部, 显示最后更新时间 */
	public void endUpdate(long time) {
		mUpdating = false;
		setUpdateDate(time);
		mProgress.setVisibility(GONE);
		mArrow.setVisibility(VISIBLE);
		showHeader(0);
	}

	private boolean listAtTop() {
		// Index 1 because the header was inserted at index 0; a child that is not a list counts as
		// being at the top, so pulling still works.
		View list = getChildAt(1);
		if (!(list instanceof AbsListView)) {
			return true;
		}
		AbsListView listView = (AbsListView) list;
		return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	/** 头部露出的高度 */
	private void showHeader(int height) {
		// Top padding is height minus the full height: 0 gives -mHeaderHeight, fully hidden, and
		// mHeaderHeight gives 0, fully shown.
		mHeader.setPadding(0, height - mHeaderHeight, 0, 0);
		boolean release = height >= mHeaderHeight;
		if (!mUpdating) {
			mArrow.setRotation(release ? 180 : 0);
			mTips.setText(release ? R.string.updatebar_release_update : R.string.updatebar_pull_update);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mStartY = event.getY();
			mPulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !mUpdating
				&& event.getY() - mStartY > 10 && listAtTop()) {
			mPulling = true;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Halved so the header trails the finger: a 200-pixel drag opens it by 100 pixels.
		int pulled = (int) (event.getY() - mStartY) / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mUpdating) {
				showHeader(Math.max(pulled, 0));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			// A release short of the full height, or one made with no listener set, only hides the
			// header again.
			if (!mUpdating && pulled >= mHeaderHeight && mRefreshListener != null) {
				mUpdating = true;
				mArrow.setVisibility(GONE);
				mProgress.setVisibility(VISIBLE);
				mTips.setText(R.string.updatebar_doing_update);
				showHeader(mHeaderHeight);
				mRefreshListener.onRefresh();
			} else if (!mUpdating) {
				showHeader(0);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
