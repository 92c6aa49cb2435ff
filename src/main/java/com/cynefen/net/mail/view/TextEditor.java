package com.cynefen.net.mail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * An edit field that remembers whether its text was changed and tells a listener the new text.
 */
public class TextEditor extends EditText {

	/** Told the whole text after every change. */
	public interface OnTextChangeListener {
		void onTextChanged(View v, String text);
	}

	private OnTextChangeListener mListener;

	private boolean mModified;

	public TextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTextChangeListener(OnTextChangeListener listener) {
		mListener = listener;
	}

	public boolean isModified() {
		return mModified;
	}

	public void setModify(boolean modified) {
		mModified = modified;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		mModified = true;
		if (mListener != null) {
			mListener.onTextChanged(this, text.toString());
		}
	}
}
