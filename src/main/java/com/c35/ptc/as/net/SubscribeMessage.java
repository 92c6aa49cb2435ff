/*
 * Validates a third-party app's subscribe request and, if it passes, records it on this object and
 * starts RegisterSubscribeTask. The checks run in this order: a null info returns silently; then
 * no network, a missing subscriber or password, and the error message type. Each of those three
 * failures broadcasts a code to the app's package with the SUBSCRIBER action.
 */
package com.c35.ptc.as.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.DBOperateInterface;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.util.GlobalTools;

public class SubscribeMessage
{

    Context context;
    ThridAppInfo thridAppInfo;
    DBOperateInterface dbOperate;
	SharedPreferences sharedPreferences;

    public SubscribeMessage()
    {
    }

    public SubscribeMessage(Context context)
    {

        this.context = context;

        dbOperate = new DBOperateImpl(context);
    }

    public boolean handShakeRequest()
    {
        // Returns true without contacting the server.
        return true;
    }

    public void sendSubscriberRequest(final ThridAppInfo thridAppInfo)
    {
        if (null == thridAppInfo)
        {
            return;
        }
        // 获得网络状态
        if (!GlobalTools.isNetworkConnected(context))
        {
            GlobalTools.brocastMessageToThridAppRegAndUnReg(context, GlobalTools.CODE_NONETWORK, "", thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.SUBSCRIBER");
            return;
        }
        String subscriber = thridAppInfo.getSubscriber();
        String subscriberPass = thridAppInfo.getSubscriberPass();
        // The subscriber is trimmed before the empty check but the password is not. A subscriber
        // of " " is rejected, while a password of " " passes.
        if (subscriber == null || subscriberPass == null || "".equals(subscriber.trim()) || "".equals(subscriberPass))
        {
            GlobalTools.brocastMessageToThridAppRegAndUnReg(context, GlobalTools.CODE_NOSUBSCRIBER, "", thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.SUBSCRIBER");
            return;
        }
        if (thridAppInfo.getMsgType()==GlobalTools.ERROR_MSGTYPE_CODE)
        {
            GlobalTools.brocastMessageToThridAppRegAndUnReg(context, GlobalTools.CODE_NOMSGTYPE, "", thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.SUBSCRIBER");
            return;
        }
        // These fields are set only after every check passes, right before the task is started
        // with this object.
        this.thridAppInfo = thridAppInfo;
		sharedPreferences = context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);

        new RegisterSubscribeTask(this).execute();
    }

}
