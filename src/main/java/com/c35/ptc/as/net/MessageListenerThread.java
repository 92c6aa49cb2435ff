/*
 * Runs one long-poll listen request to the push server on its own thread, then acts on the
 * outcome. run() starts listening only when the local database holds at least one third-party app
 * record. startListenerMessage starts the alarm timer once through the shared
 * GlobalTools.isTimerStarted flag. It then sends the ParametersUtil.listenerMessageDate parameters
 * through HttpUtil and turns each result code or exception into a broadcast, a pause, and either
 * GlobalTools.reListenerMessageToServer or reRegisterToServer. Callers share a single instance
 * held in a static field.
 */
package com.c35.ptc.as.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.GlobalTools;
import com.c35.ptc.as.util.SubscribeResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.client.ClientProtocolException;

public class MessageListenerThread extends Thread
{

    /**
     * Used for reading preferences, opening the database and passing to the GlobalTools and
     * HttpUtil calls.
     */
    private Context context;
    
    /**
     * Created by the first call to getMessageListenerThreadInstance and never replaced. A Thread
     * can be started only once, so calling start() a second time on this object throws
     * IllegalThreadStateException.
     */
    private static MessageListenerThread messageListenerThread;
    
    private String threadName;
    private MessageListenerThread()
    {
    }

    private MessageListenerThread(String threadName,Context context)
    {
        // Passes the name to Thread, which is where the thread's name is kept.
        super(threadName);
        this.context = context;
    }

    /**
     * Returns the existing instance if there is one, so threadName and context take effect only on
     * the first call.
     */
    public static MessageListenerThread getMessageListenerThreadInstance(String threadName,Context context)
    {
        if (messageListenerThread == null)
        {
            messageListenerThread = new MessageListenerThread(threadName, context);
        }
        return messageListenerThread;
    }

    /**
     * Blocks the calling thread, which here is this listener thread. An interrupt is caught and
     * printed, so the caller goes on to its retry call early.
     */
    private void sleepAndThenListener(int minutes)
    {
        try
        {
            // Converts minutes to milliseconds: 5 becomes 60 * 1000 * 5 = 300000 ms.
            sleep(60*1000*minutes);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Makes exactly one listen request per call. Looping happens only through the reListen or
     * reRegister calls made after a pause.
     */
    private void startListenerMessage()
    {
        Log.v("35AS", "startListenerMessage begin  ...");
        Log.v("35AS", "MessageListenerThread..... run..........");
        // This preference file supplies listenTimeout, used for both the timer and the request,
        // and listenerServiceURI.
        SharedPreferences sharedPreferences = context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
        // The lock makes the check-and-set of the static flag atomic, so only the first pass while
        // the flag is false starts the alarm timer. The timer uses the stored listenTimeout, or
        // GlobalTools.DEFALUT_TIMEOUT when none is stored.
        synchronized (this)
        {
            if (!GlobalTools.isTimerStarted)
            {
                GlobalTools.isTimerStarted = true;
                Log.v("35AS", "获取重新链接时间 :" + sharedPreferences.getInt("listenTimeout", GlobalTools.DEFALUT_TIMEOUT));
                GlobalTools.startAlarmTimer(context, sharedPreferences.getInt("listenTimeout", GlobalTools.DEFALUT_TIMEOUT));
            }
        }
        try
        {
            // 连接到服务器提交id
            String resultdate = HttpUtil.sendprotoDateToServerAndListenerMessage(context, sharedPreferences.getString("listenerServiceURI", "http://push.example/ippush/ListenMessage"),
                    ParametersUtil.listenerMessageDate(context),sharedPreferences.getInt("listenTimeout", GlobalTools.DEFALUT_TIMEOUT));
            // A null response and an empty response each broadcast their own exception code and
            // stop with no retry, leaving isStartListenerMessage unchanged.
            if (resultdate == null)
            {
                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10101, "null");
                return;
            }
            else if ("".equals(resultdate))
            {
                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10902, "sp");
                return;
            }
            Log.v("35appservice-log", "listener message from server:" + resultdate);
            // A null result means the response could not be turned into a SubscribeResult. It is
            // reported and not retried.
            SubscribeResult listenResult = HttpUtil.protoToBean(context, resultdate, 3);
            if (listenResult == null)
            {
                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10103, "push服务器连接失败连接异常，null ");
                return;
            }
            int errorCode = listenResult.getCode();
            Log.i("35AS", "---------->>>>>>>>>>Listener errorCode>>>>>>>>>>>" + errorCode);
            // 200 is the only code that loops straight back to listening, after a 5-minute pause,
            // and it leaves isStartListenerMessage set.
            if (errorCode == 200)
            {
                sleepAndThenListener(5);// 重新链接
                GlobalTools.reListenerMessageToServer(context);
            }
            else
            {
                // Every code other than 200 clears the flag before the branches below.
                GlobalTools.isStartListenerMessage = false;
                // 400 or 9009 re-register after 1 minute without any broadcast.
                if (errorCode == 400 || errorCode == 9009)
                {
                    Log.v("35appservice-log", ">>  error code is :" + errorCode + "  and reregistaer to server");
                    sleepAndThenListener(1);
                    GlobalTools.reRegisterToServer(context);
                }
                else
                {
                    Log.v("35appservice-log", ">> error code is :" + errorCode);
                    // Code 0 broadcasts 10316 first. Any code not handled above broadcasts 10317
                    // with the code in the text, then takes the same 1-minute re-register path.
                    if (errorCode == 0)
                    {
                        Log.v("35appservice-log", ">>  error code is :" + errorCode + "  and reregistaer to server");
                        GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10316, "监听异常：errorCode is " + errorCode);
                        sleepAndThenListener(1);
                        GlobalTools.reRegisterToServer(context);
                    }
                    else if (errorCode == 901)
                    {}
                    else
                    {
                        GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10317, "监听异常：errorCode is " + errorCode);
                        sleepAndThenListener(1);
                        GlobalTools.reRegisterToServer(context);
                    }
                }
            }

        }
        catch (ClientProtocolException e)
        {
            // ClientProtocolException is a subclass of IOException, so it must be caught before
            // the IOException clause. Otherwise it would lose its broadcast, its 5-minute wait and
            // its re-register.
            GlobalTools.isStartListenerMessage = false;
            Log.e("35AS", "MessageListenerThread >>>>http error and error message is :" + e.getMessage());
            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10008, e.getMessage());
            e.printStackTrace();
            sleepAndThenListener(5);// 重新链接
            GlobalTools.reRegisterToServer(context);
            return;
        }
        catch (IllegalArgumentException e)
        {
            // The argument, state, block-size and padding failures each broadcast their own code,
            // wait 1 minute and re-register. Unlike the network cases, they leave
            // isStartListenerMessage as it was.
            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10307, "监听异常：解密异常重新注册" + e.getMessage());
            sleepAndThenListener(1);
            GlobalTools.reRegisterToServer(context);
            return;
        }
        catch (IllegalStateException e)
        {
            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10308, "监听异常：解密异常重新注册" + e.getMessage());
            sleepAndThenListener(1);
            GlobalTools.reRegisterToServer(context);
            return;
        }
        catch (IllegalBlockSizeException e)
        {
            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10309, "监听异常：解密异常重新注册" + e.getMessage());
            sleepAndThenListener(1);
            GlobalTools.reRegisterToServer(context);
            return;
        }
        catch (BadPaddingException e)
        {
            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10310, "监听异常：解密异常重新注册" + e.getMessage());
            sleepAndThenListener(1);
            GlobalTools.reRegisterToServer(context);
            return;
        }
        catch (UnknownHostException e)
        {
            // UnknownHostException, SocketException and any other IOException only clear the flag
            // and return, with no broadcast and no retry. Both subclasses must come before the
            // IOException clause to compile.
            GlobalTools.isStartListenerMessage = false;
            return;
        }
        catch (SocketException e)
        {
            GlobalTools.isStartListenerMessage = false;
            return;
        }
        catch (IOException e)
        {
            GlobalTools.isStartListenerMessage = false;
            return;
        }
        catch (Exception e)
        {
            // Any other exception broadcasts code 10019 with the full stack trace as its text,
            // then waits 3 minutes and re-registers.
            GlobalTools.isStartListenerMessage = false;
            Log.e("35AS", "sendprotoDateToServerAndListenerMessage >>>>http error and error message is  Exception :" + e.getMessage());
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            String info = sw.toString();
            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10019, info);
            e.printStackTrace();
            sleepAndThenListener(3);// 重新链接
            GlobalTools.reRegisterToServer(context);
        }
        finally
        {
            Log.v("35AS", "........finally.............");
        }
    }

    /**
     * The thread was built with a name only and no Runnable, so super.run() does nothing. The
     * thread ends once startListenerMessage returns.
     */
    @Override
    public void run()
    {

        Log.v("35AS", "MessageListener Thread run");
        DBOperateImpl dao = new DBOperateImpl(context);
        // With no stored app records, nothing is logged or sent and the thread simply ends.
        if (dao.getAllThridAppInfos().size() > 0)
        {
            for (ThridAppInfo thridAppinfo : dao.getAllThridAppInfos())
            {
                Log.v("35AS", "package name  is :" + thridAppinfo.getPackageName() + " | user name is :" + thridAppinfo.getSubscriber());
            }
            startListenerMessage();
        }
        super.run();
    }

}
