package com.cynefen.net.mail.util;

/**
 * 自定义提醒 (邮件C35MailToast, OA C35OAToast), 由C35ToastReciver排队逐个显示
 */
public interface C35Toast {

	void hide();

	/** max为C35MailToast.LENGTH_MAX (-1) 时一直显示到取消, 否则为Toast的时长 */
	void show(String text, int max);
}
