/*
 * Shows new messages for one account, one per screen. actionNotify packs the messages and the
 * account's uuid into the intent. load reads them back on create and on each new intent, and
 * starts at the last message. showNext and showPrevious only start a fade-out with an animation
 * listener; onNext and onPrevious move position and redraw through show. The static current lets
 * close finish the open screen from outside.
 */
package com.cynefen.net.mail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cynefen.net.mail.AccountManager;
import com.cynefen.net.mail.R;
import com.cynefen.net.mail.beans.Account;
import com.cynefen.net.mail.beans.C35Message;

import java.util.ArrayList;

/**
 * 桌面新邮件提醒: 逐封显示新邮件 (上一封/下一封, 左右滑动), 查看打开邮件, 关闭
 */
public class DeskTopNotifyActivity extends Activity implements View.OnClickListener {

	private static final String EXTRA_MESSAGES = "messages";
	private static final String EXTRA_ACCOUNT_UUID = "account_uuid";

	/** 正在显示的提醒, NotificationClose关闭它 */
	static DeskTopNotifyActivity current = null;

	GestureDetector detector;
	private View content;
	private ArrayList<C35Message> messages;
	private Account account;
	private int position;

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity. The account travels only
	 * as its uuid and is looked up again in load.
	 */
	public static void actionNotify(Context context, ArrayList<C35Message> messages, Account account) {
		Intent i = new Intent(context, DeskTopNotifyActivity.class);
		i.putExtra(EXTRA_MESSAGES, messages);
		i.putExtra(EXTRA_ACCOUNT_UUID, account.getUuid());
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/** 关闭正在显示的提醒 */
	public static void close() {
		if (current != null) {
			current.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newnotify);
		current = this;
		content = findViewById(R.id.contentLinear);
		detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A leftward swipe (negative velocityX) shows the next message; zero or positive
				// shows the previous one.
				if (velocityX < 0) {
					showNext();
				} else {
					showPrevious();
				}
				return true;
			}
		});
		content.setOnTouchListener(new DeskTopNotifyTouchListener(this));
		findViewById(R.id.previous).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.info).setOnClickListener(this);
		findViewById(R.id.close_all).setOnClickListener(this);
		load(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the messages now shown.
		setIntent(intent);
		load(intent);
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points here, since a newer instance may already have set
		// itself.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	private void load(Intent intent) {
		messages = (ArrayList<C35Message>) intent.getSerializableExtra(EXTRA_MESSAGES);
		account = AccountManager.getInstance(this).getAccount(intent.getStringExtra(EXTRA_ACCOUNT_UUID));
		// Without messages or a known account there is nothing to show, so the screen closes at
		// once.
		if (messages == null || messages.isEmpty() || account == null) {
			finish();
			return;
		}
		// 最新的邮件在最后
		position = messages.size() - 1;
		show();
	}

	private void show() {
		C35Message message = messages.get(position);
		((TextView) findViewById(R.id.account)).setText(account.getmEmailShow());
		((TextView) findViewById(R.id.sender_name)).setText(getString(R.string.sm_sender) + ":" + message.getFrom());
		String subject = message.getSubject();
		((TextView) findViewById(R.id.subject)).setText(getString(R.string.sm_subject) + ":"
				+ (subject == null || "".equals(subject) ? getString(R.string.sm_no_subject) : subject));
		((TextView) findViewById(R.id.sendtime)).setText(message.getSendTime());
		String preview = message.getPreview();
		((TextView) findViewById(R.id.preview)).setText(preview == null || "".equals(preview.trim()) ? getString(R.string.noContent) : preview);
		((TextView) findViewById(R.id.info)).setText((position + 1) + "/" + messages.size() + " " + getString(R.string.open_action));
		// With 3 messages at position 2, the counter reads 3/3, previous is enabled and next is
		// disabled.
		findViewById(R.id.previous).setEnabled(position > 0);
		findViewById(R.id.next).setEnabled(position < messages.size() - 1);
	}

	private void showNext() {
		// At the last message nothing happens, not even the fade.
		if (position < messages.size() - 1) {
			Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			anim.setAnimationListener(new DeskTopNotifyNextAnimationListener(this));
			content.startAnimation(anim);
		}
	}

	private void showPrevious() {
		if (position > 0) {
			Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			anim.setAnimationListener(new DeskTopNotifyPreviousAnimationListener(this));
			content.startAnimation(anim);
		}
	}

	/**
	 * The bound is checked again, so at the end onNext just redraws the same message.
	 */
	final void onNext() {
		if (position < messages.size() - 1) {
			position++;
		}
		show();
	}

	final void onPrevious() {
		if (position > 0) {
			position--;
		}
		show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.previous) {
			showPrevious();
		} else if (id == R.id.next) {
			showNext();
		} else if (id == R.id.info) {
			// The ids go in the list's order so the message view can page through the same set,
			// opened at the current message of the inbox folder.
			ArrayList<String> uids = new ArrayList<String>();
			for (C35Message message : messages) {
				uids.add(message.getMailId());
			}
			MessageView.actionView(this, account, "inbox", messages.get(position).getMailId(), uids);
			finish();
		} else if (id == R.id.close_all) {
			finish();
		}
	}
}
