package com.cynefen.net.mail.util;

import android.app.NotificationManager;
import android.content.Context;

import com.cynefen.net.mail.activity.DeskTopNotifyActivity;
import com.cynefen.net.mail.service.PushMailService;

import java.util.Iterator;

/**
 * 关闭新邮件提醒: 状态栏通知和桌面提醒
 */
public class NotificationClose {

	/** 取消PushMailService记下的所有新邮件通知 */
	public static void closeAllNotifications(Context context) {
		NotificationManager notifMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		synchronized (PushMailService.notifyIdentify) {
			Iterator it = PushMailService.notifyIdentify.keySet().iterator();
			while (it.hasNext()) {
				notifMgr.cancel(((Integer) it.next()).intValue());
			}
			PushMailService.notifyIdentify.clear();
		}
	}

	/** 关闭正在显示的桌面提醒 */
	public static void closeDeskDeskTopNotifyActivity() {
		DeskTopNotifyActivity.close();
	}
}
