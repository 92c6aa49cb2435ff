/*
 * Builds the form parameter lists of BasicNameValuePair for each kind of push-server request: app
 * register and unregister, acknowledgement, client register and unregister, and listen. Every list
 * carries a new random UUID as msgId, plus the sessionId stored in sessionid_sharedPreferences, or
 * "0" when none is stored. The app register and unregister lists encrypt subscriber fields with an
 * EncryptMsg keyed by the stored ecpKey. If building one of those lists fails, an exception code
 * is broadcast and the pairs added so far are returned. The lists are raw Lists whose elements are
 * all BasicNameValuePair.
 */
package com.c35.ptc.as.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.AckBean;
import com.c35.ptc.as.util.EncryptMsg;
import com.c35.ptc.as.util.GlobalTools;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParametersUtil
{
    /**
     * @Description: 注册第三方软件 的 appType subscriber subscriberPass encode
     * @return: List
     */
    @SuppressWarnings("unchecked")
    public static List registerAppDate(ThridAppInfo thridAppInfo, Context context)
    {
        // Created before the try block so that a partly filled list is still returned when
        // encryption fails.
        List parameters = new ArrayList();
        
        // 获得加密key
        SharedPreferences sharedPreferences = context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences_sessionId = context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
        try
        {
            // The encryption key comes from the value stored under ecpKey in
            // client_respond_sharedPreferences.
            EncryptMsg enc = new EncryptMsg(sharedPreferences.getString("ecpKey", "0"));
            parameters.add(new BasicNameValuePair("cmd", "APP_REG"));
            parameters.add(new BasicNameValuePair("msgId", UUID.randomUUID().toString()));

            parameters.add(new BasicNameValuePair("sessionId", sharedPreferences_sessionId.getString("sessionId", "0")));
            
            parameters.add(new BasicNameValuePair("appType", String.valueOf(thridAppInfo.getMsgType())));
            // The same EncryptMsg instance encodes both the user name and the password.
            parameters.add(new BasicNameValuePair("subscriber", enc.encode(thridAppInfo.getSubscriber())));// 用户名 进行加密操作
            parameters.add(new BasicNameValuePair("subscriberPass", enc.encode(thridAppInfo.getSubscriberPass()))); // 密码 进行加密操作
            parameters.add(new BasicNameValuePair("params", GlobalTools.getDeviceInfo(context))); // 客户端信息

            
            parameters.add(new BasicNameValuePair("msgFormat", "PROTOBUF"));

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // When encode throws on the subscriber, the list returned holds only cmd, msgId,
            // sessionId and appType, and the caller gets no other sign of the failure.
            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10034, e.toString());
        }
        return parameters;
    }

    /**
     * @Description: 注销第三方软件
     * @return: List
     */
    @SuppressWarnings("unchecked")
    public static List unRegisterAppDate(ThridAppInfo thridAppInfo, Context context)
    {
        // Unregistering sends only the encrypted subscriber, with no password or device info.
        SharedPreferences sharedPreferences = context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);

        SharedPreferences sharedPreferences_sessionId = context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
        List parameters = new ArrayList();

        try
        {
            EncryptMsg enc = new EncryptMsg(sharedPreferences.getString("ecpKey", "0"));
            parameters.add(new BasicNameValuePair("cmd", "APP_UNREG"));
            parameters.add(new BasicNameValuePair("msgId", UUID.randomUUID().toString()));
            parameters.add(new BasicNameValuePair("sessionId", sharedPreferences_sessionId.getString("sessionId", "0")));
            parameters.add(new BasicNameValuePair("appType", String.valueOf(thridAppInfo.getMsgType())));
            parameters.add(new BasicNameValuePair("subscriber", enc.encode(thridAppInfo.getSubscriber())));
            parameters.add(new BasicNameValuePair("msgFormat", "PROTOBUF"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Failures broadcast 10035 and return the partial list, the same way registration
            // does.
            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10035, e.toString());
        }
        return parameters;
    }

    /**
     * @Description: 应答消息
     * @return: List
     */
    @SuppressWarnings("unchecked")
    public static List ackDate(Context context, List listAckBean)
    {
        SharedPreferences sharedPreferences_sessionId = context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);

        // Unlike the other builders, this list has no cmd pair.
        List parameters = new ArrayList();
        BasicNameValuePair par;
        par = new BasicNameValuePair("msgId", UUID.randomUUID().toString());
        parameters.add(par);
        par = new BasicNameValuePair("sessionId", sharedPreferences_sessionId.getString("sessionId", "0"));
        parameters.add(par);

        JSONArray jacks = new JSONArray();
        JSONObject jobj;

        try
        {
            // The unchecked cast means every element must be an AckBean, or a ClassCastException
            // is thrown at runtime. Each bean becomes one JSON object with five fields. An empty
            // list sends messages as "[]".
            for (AckBean ackBean : (List<AckBean>) listAckBean)
            {
                jobj = new JSONObject();
                jobj.put("msgId", ackBean.getMsgId());
                jobj.put("subscriber", ackBean.getSubscriber());
                jobj.put("appType", ackBean.getAppType());
                jobj.put("receiveTime", ackBean.getReceiveTime());
                jobj.put("ackCode", ackBean.getAckCode());
                jacks.put(jobj);
            }
            par = new BasicNameValuePair("messages", jacks.toString());
            parameters.add(par);

            // This is the only request sent as JSON instead of PROTOBUF, and its params value is
            // an empty string, not device info.
            parameters.add(new BasicNameValuePair("msgFormat", "JSON"));
            par = new BasicNameValuePair("params", "");
            parameters.add(par);
        }
        catch (JSONException e)
        {
            // passed on to the caller unchanged, without declaring it
            throw sneakyThrow(e);
        }
        return parameters;
    }

    /**
     * @Description: 注册要监听的客户端 第一步
     * @return: List
     */
    @SuppressWarnings("unchecked")
    public static List register35ClientDate(Context context)
    {
        // Starts client registration with fixed identification values, adds the stored sessionId
        // and device info, and asks for PROTOBUF.
        List parameters = new ArrayList();
        BasicNameValuePair par = null;
        par = new BasicNameValuePair("cmd", "CLIENT_REG");
        parameters.add(par);
        par = new BasicNameValuePair("msgId", UUID.randomUUID().toString());
        parameters.add(par);
        // appId
        par = new BasicNameValuePair("appId", "YOUR_APP_ID");
        parameters.add(par);
        // appVersion
        par = new BasicNameValuePair("appVersion", "1.1");
        parameters.add(par);
        // protocolVersion
        par = new BasicNameValuePair("protocolVersion", "1.0");
        parameters.add(par);
        // authKey
        par = new BasicNameValuePair("authKey", "YOUR_AUTH_KEY");
        parameters.add(par);
        // ecpNeeded
        par = new BasicNameValuePair("ecpNeeded", "1");
        parameters.add(par);
        par = new BasicNameValuePair("connType", "1");
        parameters.add(par);

        // Read after the fixed pairs, so the sessionId always comes after connType in the list.
        SharedPreferences sharedPreferences_sessionId = context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
        par = new BasicNameValuePair("sessionId", sharedPreferences_sessionId.getString("sessionId", "0"));
        parameters.add(par);
        par = new BasicNameValuePair("params", GlobalTools.getDeviceInfo(context));
        parameters.add(par);
        parameters.add(new BasicNameValuePair("msgFormat", "PROTOBUF"));
        return parameters;
    }

    /**
     * Builds the shortest list: cmd, msgId, sessionId and msgFormat only.
     */
    @SuppressWarnings("unchecked")
    public static List unRegister35ClientDate(Context context)
    {
        BasicNameValuePair par;

        SharedPreferences sharedPreferences_sessionId = context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
        List parameters = new ArrayList();
        par = new BasicNameValuePair("cmd", "CLIENT_UNREG");
        parameters.add(par);
        par = new BasicNameValuePair("msgId", UUID.randomUUID().toString());
        parameters.add(par);
        par = new BasicNameValuePair("sessionId", sharedPreferences_sessionId.getString("sessionId", "0"));

        parameters.add(par);

        par = new BasicNameValuePair("msgFormat", "PROTOBUF");
        parameters.add(par);

        return parameters;
    }

    /**
     * @Description: 进入listenerMessage 接口进行监听
     * @return: List
     */
    @SuppressWarnings("unchecked")
    public static List listenerMessageDate(Context context)
    {
        // The listen request has no cmd pair, and it sends device info on every call.
        SharedPreferences sharedPreferences_sessionId = context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE);
        List parameters = new ArrayList();
        BasicNameValuePair par;
        par = new BasicNameValuePair("msgId", UUID.randomUUID().toString());
        parameters.add(par);
        par = new BasicNameValuePair("sessionId", sharedPreferences_sessionId.getString("sessionId", "0"));
        parameters.add(par);
        par = new BasicNameValuePair("msgFormat", "PROTOBUF");
        parameters.add(par);
        par = new BasicNameValuePair("params", GlobalTools.getDeviceInfo(context));
        parameters.add(par);

        return parameters;
    }

    /**
     * The call site infers T as RuntimeException, so the compiler accepts throwing a checked
     * exception without declaring it. The cast is erased at runtime. The RuntimeException return
     * type lets callers write throw sneakyThrow(e), but the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
