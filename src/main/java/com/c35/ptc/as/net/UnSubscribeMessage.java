/*
 * Validates a third-party app's unsubscribe request and hands the stored subscription to
 * UnsubscribeTask. The checks run in this order: a null info returns silently; then a blank
 * subscriber and no network each broadcast a code with the UNSUBSCRIBER action. Unlike subscribe,
 * the subscriber check comes before the network check. Requests with no matching database record
 * are rejected as not subscribed.
 */
package com.c35.ptc.as.net;

import android.content.Context;

import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.DBOperateInterface;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.util.GlobalTools;

public class UnSubscribeMessage
{

    Context context;
    ThridAppInfo thridAppInfo;
    DBOperateInterface dbOperate;

    public UnSubscribeMessage()
    {
    }

    public UnSubscribeMessage(Context context)
    {

        this.context = context;

        dbOperate = new DBOperateImpl(context);
    }

    public void sendUnSubscribeRequest(final ThridAppInfo thridAppInfo)
    {
        if (null == thridAppInfo)
        {
            return;
        }
        String subscriber = thridAppInfo.getSubscriber();
        // 用户名不为空
        if (subscriber == null || "".equals(subscriber.trim()))
        {
            GlobalTools.brocastMessageToThridAppRegAndUnReg(context, GlobalTools.CODE_NOUNSUBSCRIBER, "", thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.UNSUBSCRIBER");
            return;
        }
        // 获得网络状态
        if (!GlobalTools.isNetworkConnected(context))
        {
            GlobalTools.brocastMessageToThridAppRegAndUnReg(context, GlobalTools.CODE_NONETWORK, "", thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.UNSUBSCRIBER");
            return;
        }

        // Looks up the record by the pair of package name and subscriber, so the same subscriber
        // under another package does not match.
        ThridAppInfo storedInfo = dbOperate.getThridAppInfo(thridAppInfo.getPackageName(), thridAppInfo.getSubscriber());

        if (storedInfo == null)
        {
            // 返回用户名不存在
            GlobalTools.brocastMessageToThridAppRegAndUnReg(context, GlobalTools.CODE_NOTSUBSCRIBED, "", thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.UNSUBSCRIBER");
            return;
        }
        // The stored record replaces the caller's object, so the task sees the database values and
        // not the fields the caller passed in.
        this.thridAppInfo = storedInfo;

        new UnsubscribeTask(this).execute();

    }

}
