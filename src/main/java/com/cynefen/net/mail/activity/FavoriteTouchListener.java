/*
 * Touch handler that toggles a message's favorite state when a press lands on or near the favorite
 * icon. It flips mFavorite, swaps the icon drawable, then starts a FavoriteSaveThread so the save
 * runs off the touch thread.
 */
package com.cynefen.net.mail.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 收藏邮件
 */
final class FavoriteTouchListener implements View.OnTouchListener {
	final MessageView messageView;

	FavoriteTouchListener(MessageView messageView) {
		this.messageView = messageView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
	    int touchX = (int) event.getX();
	    int touchY = (int) event.getY();
	    int area = 20;
	    // The hit box is the icon bounds grown by 20 dp on each side; with density 2.0 and an icon
	    // spanning x 100 to 148, touches where 60 < x < 188 count.
	    int left_x = messageView.mImportImageView.getLeft()
	            - (int) (messageView.getResources().getDisplayMetrics().density * area);
	    int right_x = messageView.mImportImageView.getRight()
	            + (int) (messageView.getResources().getDisplayMetrics().density * area);
	    // top_y holds the lower edge and bottom_y the upper one, so the test reads top - margin <
	    // y < bottom + margin.
	    int top_y = messageView.mImportImageView.getBottom()
	            + (int) (messageView.getResources().getDisplayMetrics().density * area);
	    int bottom_y = messageView.mImportImageView.getTop()
	            - (int) (messageView.getResources().getDisplayMetrics().density * area);
	    switch (event.getAction())
	    {
	        case MotionEvent.ACTION_DOWN:
	            // 触摸点在收藏图标（含扩展区域）内时切换收藏状态
	            if (touchX < right_x && touchX > left_x && touchY > bottom_y && touchY < top_y) {
	                messageView.mFavorite = !messageView.mFavorite;
	                messageView.mImportImageView
	                        .setImageDrawable(messageView.mFavorite ? messageView.mFavoriteIconOn
	                                : messageView.mFavoriteIconOff);
	                new FavoriteSaveThread(this).start();
	            }
	            break;
	    }
	    // Returning false leaves the event unconsumed.
	    return false;
	}
}
