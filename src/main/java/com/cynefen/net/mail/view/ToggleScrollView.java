package com.cynefen.net.mail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off, so that a pinch reaches the view inside it.
 */
public class ToggleScrollView extends ScrollView {

	private boolean mScrolling = true;

	public ToggleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrolling(boolean scrolling) {
		mScrolling = scrolling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrolling && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mScrolling && super.onTouchEvent(ev);
	}
}
