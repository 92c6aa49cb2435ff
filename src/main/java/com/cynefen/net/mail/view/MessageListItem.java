/*
 * Holds one message row's id and flags in public fields and turns taps on its star and select box
 * into flag flips that it reports to the adapter; bindViewInit must run before any tap, since it
 * stores that adapter and wires the listeners.
 */
package com.cynefen.net.mail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cynefen.net.mail.R;
import com.cynefen.net.mail.activity.MessageAdapter;

/**
 * 邮件列表的一行: 点星标切换收藏, 点选择框切换选中, 其余点击交给列表
 */
public class MessageListItem extends LinearLayout implements View.OnClickListener {

	public long mMessageId;
	public boolean mRead;
	public boolean mFavorite;
	public boolean mSelected;
	private MessageAdapter mAdapter;

	public MessageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 收件箱等 (true,true), 垃圾箱 (false,true), 发件箱 (true,false) */
	public void bindViewInit(MessageAdapter adapter, boolean favoriteEnabled, boolean selectEnabled) {
		mAdapter = adapter;
		View favorite = findViewById(R.id.favorite);
		// INVISIBLE rather than GONE keeps the star's space in the row when favorites are off.
		favorite.setVisibility(favoriteEnabled ? VISIBLE : INVISIBLE);
		favorite.setOnClickListener(favoriteEnabled ? this : null);
		View select = findViewById(R.id.mail_attachment);
		select.setOnClickListener(selectEnabled ? this : null);
		select.setClickable(selectEnabled);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.favorite) {
			mFavorite = !mFavorite;
			mAdapter.updateFavorite(this, mFavorite);
		} else {
			// Only the star and the select box get this listener, so any other id here is the
			// select box.
			mSelected = !mSelected;
			mAdapter.updateSelected(this, mSelected);
		}
	}
}
