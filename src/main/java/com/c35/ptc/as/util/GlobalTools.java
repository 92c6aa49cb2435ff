/*
 * Holds shared constants, static state and helpers for a push-message service: intent actions and
 * extra keys, result codes, preference file names and message prefixes. The helpers send
 * broadcasts to client packages, keep a push counter in preferences, build a JSON device report
 * and check connectivity. getDeviceInfo must look up its system services first, because the
 * private getters it calls read the static TelephonyManager, ConnectivityManager and
 * LocationManager fields. reRegisterToServer loops. It registers the client, then each stored app,
 * broadcasts the results and starts the shared message listener thread. On a failure it sleeps
 * RETRYTIME_LONG minutes and tries again.
 */
package com.c35.ptc.as.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.c35.ptc.as.activity.RepetListener;
import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.DBOperateInterface;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.net.HttpUtil;
import com.c35.ptc.as.net.MessageListenerThread;
import com.c35.ptc.as.net.ParametersUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import javax.crypto.IllegalBlockSizeException;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalTools {
  
    /**
     * Process-wide listener instance shared by reListenerMessageToServer and reRegisterToServer;
     * when it is non-null it is handed to a new Thread rather than having start called on it
     * again.
     */
    public static MessageListenerThread messageListenerThread=null;
    /**
     * Mutable process-wide flags; no method in this class reads or writes them, so their meaning
     * comes from the code that sets them.
     */
    public static boolean isStartListenerMessage=false;
    public static boolean isTimerStarted=false;
    /**
     * Subscriber name included in every registration broadcast sent from reRegisterToServer and
     * trialBrocast; this class only reads it, so it stays null until set elsewhere.
     */
    public static String responseSubscriber = null;
    public static boolean registerSign;
   
    public static final String TAG="35AS";
    public static final String TAG_OTHER="35appservice-log";
    //<!---------- this apk current gps\gprs\ip network state ----------->
    public static boolean gprsConnectSign=false;
    public static boolean wifiConnectSign=false;   
    //<!---------- current apk is in 35 device ----------->
    public static boolean is35Devices=false;
    
    public static final String LOG_FILE_DIR="35AS";
    //set open log info to sdcard or log sign false:can see the log ;true: see the log in sdcard
    public static boolean openLogToSdcard = false;
    
    // <!---------- SharedPreferences name and key for  ----------->
    public static final String LISTENER_SHAREDPEFERENCES = "listener_sharedPreferences";
    public static final String LISTENER_TIMEOUT = "listenTimeout";
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000, a value that suits the millisecond
     * offset startAlarmTimer expects.
     */
    public static final int DEFALUT_TIMEOUT = 5 * 60 * 1000;
    
    //<!---------msg type list------------>
    public static final String MSG_TYPE_LIST = "msgTypeList";
    
    // <!---------- SharedPreferences name: response from client server save above all value ----------->
    public static final String CLIENT_RESPOND_SHAREDPREFERENCES = "client_respond_sharedPreferences";
    /**
     * Preference files read here: CLIENT_RESPOND_SHAREDPREFERENCES supplies the app server URL and
     * the last message ids, and both files are addressed by these names with MODE_PRIVATE.
     */
    public static final String APP_RESPOND_SHAREDPREFERENCES = "app_respond_sharedPreferences";
    //<!--------------------------request result code  -------------------------------------->
    public static  int CODE_RESPONSE_FROM_SERVER=0;
    
	// <!---------- result codes sent to the thrid app ------------>
	public static final int CODE_35DEVICE = 700;
	/**
	 * Result codes in the 700 range; none of them is sent by the methods in this class, which use
	 * the 10000-range codes in their exception broadcasts.
	 */
	public static final int CODE_NOT35DEVICE = 701;
	public static final int CODE_NONETWORK = 702;
	public static final int CODE_NOTSUBSCRIBED = 703;
	public static final int CODE_NOPACKAGENAME = 704;
	public static final int CODE_NOSUBSCRIBER = 705;
	public static final int CODE_NOUNSUBSCRIBER = 706;
    public static final int CODE_NOMSGTYPE = 707; //no msg type
    
    //<!---------------server error and http exception -----------------------------|-->
    public static final int CODE_SERVER_ERROR = 708;
    
	public static final String SMS_FORMAT = "smsFormat";
	
	// <!-------------------- success result code from server ---------------------->
	public static final int SUCCESS_CODE = 100;
	
	public static final String SUBSCRIBER = "subscriber";
	/**
	 * Has the same value as SUBSCRIBER, so the key read from incoming intents in getThridAppInfo
	 * matches the key written into outgoing registration broadcasts.
	 */
	public static final String SUBSCRBER_NAME = "subscriber";
	public static final String SUBSCRIBER_PASSWORD = "subscriber_pass";
    
    /**
     * Preference key under which the app registration URL is stored; reRegisterToServer reads it
     * with a default of "0" when absent.
     */
    public static final String APP_SERVER_URL_NAME="appServiceURI";
    
    
    // <!---------- SessionId--------------\>
	public static final String SESSION_ID_SHAREDPREFERENCES = "sessionid_sharedPreferences"; 
	public static final String SESSIONID_STRING = "sessionId";
	/**
	 * A literal four-character string, not a null reference, so comparisons against it must use
	 * equals.
	 */
	public static final String DEFAULT_STRING = "null";

	//<!----------------------------exception --------------------------------------------->
	//broadcast name: THRID APP subscribe together  brocast to register basemindes
	public static final String ACTION_AS_EXCEPTION = "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION";
	
	//	website push message to eyou mail,mail use
	
	public static final String MAIL_BROADCAST_ACTION="com.cynefen.net.mail.pushsmsbroadcast";
	
	/**
	 * The SMS forwarding helpers pair each of these actions with an explicit package name, so only
	 * that package receives the broadcast.
	 */
	public static final String OA_BROADCAST_ACTION="com.c35.mtd.oa.pushsmsbroadcast";
	
	public static final String MAIL_PREF_FILE_NAME="eyou_push_mail_pref_file";
	public static final String MAIL_PREF_PUSH_URL_KEY_NAME="pushURI";
	
	
	public static final String MAIL_PACKAGE_NAME="com.cynefen.net.mail";
	public static final String PUSHMAIL_PACKAGENAME="com.c35.mtd.pushmail";
	public static final String PUSHOA_PACKAGENAME="com.c35.mtd.oa";
	
	//<!---------THRID APP pending intent use key name ---------------->
	public static final String PACKAGENAME = "packagename";
	
	public static final String PUSH_MESSAGE = "push_message"; 
	
	public static final String CHECK_NEW_VERSION_ERROR="404";
	
	public static boolean CheckUpdateVersionSign=false;
	
	// <---------- broast message action name ----------------/>
	public static final String ACTION_SUBSCRIBER = "com.c35.ptc.as.intent.SUBSCRIBER";
	
	public static final String ACTION_UNSUBSCRIBER = "com.c35.ptc.as.intent.UNSUBSCRIBER";
	
	public static final String ACTION_MESSAGE = "com.c35.ptc.as.intent.MESSAGE";
	
	//Exception info
	public static final String EXCEPTION_MESSAGE = "exception_message";
	
	public static final String EXCEPTION_CODE = "exception_code"; 
	
	//<!----------------------------exception --------------------------------------------->
	
	//	the other exception info brocast action
	public static final String ACTION_CHECKVERSION = "com.c35.ptc.as.intent.CHECKVERSION";
	
	public static final String ACTION_CHECKDEVICE = "com.c35.ptc.as.intent.CHECKDEVICE";
	
	public static final String ACTION_NONMARKET_FORBID = "com.c35.ptc.as.intent.NONMARKETFORBID";
	
	public static final String ACTION_APPCLEAN = "com.c35.ptc.as.intent.APPCLEAN";
	
	/**
	 * Extra keys written by brocastMessageToThridAppReg: the result code, the trial flag and the
	 * trial expiry string.
	 */
	public static final String STATE_CODE = "result_state";
	
	public static final String ISTRIAL = "isTrial";
	
	public static final String TRIALEXPIRE = "trialExpire";
	
	public static final String PUSH_NUMBER = "pushnumber";
	
	/**
	 * Preference file holding only the daily push counter; clearing it with Editor.clear removes
	 * every key in the file.
	 */
	public static final String  PUSHNUMBER_SHAREDPREFERENCES = "pushnumber_sharedPreferences";
	
//	SIM operator codes
	public static  String CHINAMOBILE="46000";
	/**
	 * Operator codes compared with TelephonyManager.getSimOperator in getOperators; they are not
	 * final, so reassigning one changes which SIM maps to which label.
	 */
	public static  String CHINAMOBILES="46002"; 
	public static  String CHINAUNICOM="46001";
	public static  String CHINATELECOM="46003";
	
//	message type codes
	public static final int MAIL_MSGTYPE_CODE=0;
	/**
	 * Message type codes: 0 and 1 are also the appType values in returnMessageIdJSON, and -1 marks
	 * a missing or non-numeric msgType in getThridAppInfo.
	 */
	public static final int OA_MSGTYPE_CODE=1;
	public static final int ERROR_MSGTYPE_CODE=-1;
	/**
	 * Cached system services, assigned by getDeviceInfo, getIMEI(Context) and isNetworkConnected
	 * and read by the private getters, which throw NullPointerException if used before any of
	 * those assignments.
	 */
	private static LocationManager locationManager;
	
	private static ConnectivityManager connManager;
	private static TelephonyManager teleManager;
	private static DBOperateInterface dbOperate;
	
	public static final String MSG_TYPE = "msgType";
	public static final String MAIL_MSGTYPE_STR="35PushMail";
	public static final String OA_MSGTYPE_STR="35PushOA";
	
	//the web message body prefixes
	public static final String[] MAIL_SMS_BODYS={"{!@#","#@!{pushopen}!@#","#@!{pushclose}!@#"};
	/**
	 * Body prefixes tested with startsWith by the SMS forwarding helpers; every entry is checked,
	 * so the array order does not change which bodies match.
	 */
	public static final String[] OA_SMS_BODYS={"{o!@a#","#@!{oapushopen}!@#","#@!{oapushclose}!@#","#@!{OAPUSH}!@#"};
	
	//the retry times in minutes
	public static final int RETRYTIME_SHORT=3;
	/**
	 * Retry delays in minutes; sleepAndThenReRegister turns RETRYTIME_LONG into 1000 * 60 * 5 =
	 * 300000 ms.
	 */
	public static final int RETRYTIME_LONG=5;


	/**
	 * Read-increment-write of the counter: a missing key starts at 0, so the first call stores 1;
	 * two callers that read the same value concurrently would both store the same result.
	 */
	public static void addPushMessageNumber(Context context){
		SharedPreferences share = context.getSharedPreferences(PUSHNUMBER_SHAREDPREFERENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		int pushnumber = share.getInt(PUSH_NUMBER, 0);
		pushnumber = pushnumber+1;
		editor.putInt(PUSH_NUMBER, pushnumber);
		Log.v(TAG, "....push number plus 1;");
		editor.commit();
	}
    
    /**
     * send exception broast message to thrid app
     * @param context
     * @param actionName
     * @param code
     * @param exceptionStr
     */
    public static void brocastMessageToThridAppException(Context context,String actionName,int code,String exceptionStr){
        
        // Carries no package or category, so any receiver registered for actionName gets the code
        // and message.
        Intent intent = new Intent();
        intent.setAction(actionName);
        intent.putExtra(EXCEPTION_CODE, code);
        intent.putExtra(EXCEPTION_MESSAGE, exceptionStr);
        context.sendBroadcast(intent);
    }
    
    /**
     * thrid app brocast  -- register with trial info
     * @param context
     * @param code
     * @param subscriber
     * @param packageName
     * @param actionName
     */
	public static void brocastMessageToThridAppReg(Context context,
			int code,String subscriber,String packageName,String actionName,String trialExpire,Boolean isTrial) {
		// Limits delivery with setPackage, and also adds the package name as a category, so the
		// receiving filter must list that category as well as the action to match.
		Log.v(TAG, "send message to thrid app and code is :" + code
				+ "   name :" + subscriber+"  trialExpire :"
				+trialExpire+"  isTrial :"+isTrial);
		Intent intent = new Intent();
		// action name
		intent.setAction(actionName);
		intent.putExtra(SUBSCRBER_NAME, subscriber);
		intent.putExtra(STATE_CODE, code);
		intent.putExtra(ISTRIAL , isTrial);
		intent.putExtra(TRIALEXPIRE, trialExpire);
		intent.addCategory(packageName);
		// Restricts the broadcast to packageName; a null or wrong name leaves the intended client
		// without the result.
		intent.setPackage(packageName);
		context.sendBroadcast(intent);
	}

	/**
	 * 
	 * @param context
	 * @param code
	 * @param subscriber
	 * @param packageName
	 * @param actionName
	 */
	public static void brocastMessageToThridAppRegAndUnReg(Context context,
			int code,String subscriber,String packageName,String actionName) {
		// Same delivery rules as brocastMessageToThridAppReg, but without the trial extras;
		// trialBrocast uses it for results that carry no trial information.
		Log.v(TAG, "send message to thrid app and code is :" + code
				+ "   name :" + subscriber);
		Intent intent = new Intent();
		// action name
		intent.setAction(actionName);
		intent.putExtra(SUBSCRBER_NAME, subscriber);
		intent.putExtra(STATE_CODE, code);
		intent.addCategory(packageName);
		intent.setPackage(packageName);
		context.sendBroadcast(intent);
	}
	
	/**
	 * send push message to thrid app
	 * @param context
	 * @param message
	 * @param packageName
	 * @param actionName
	 */
	public static void brocastPushMessageToThridApp(Context context,
			String message,String packageName,String actionName) {
		// Delivers the message text under PUSH_MESSAGE to the one package, with the package name
		// also added as a category the receiver must declare.
		Log.v(TAG, "---->>>>send message other---");
		Log.v(TAG, "send message to thrid app and message is :" + message
				+ " package name is:" + packageName);
		Intent intent = new Intent();
		// action name
		intent.setAction(actionName);
		intent.putExtra(PUSH_MESSAGE, message);
		intent.addCategory(packageName);
		intent.setPackage(packageName);
		context.sendBroadcast(intent);
		Log.v(TAG, "send message to thrid app and message is :" + message
				+ " package name is        01:" + packageName);
	}
	
	/**
	 * Editor.clear empties the whole counter file, so a later getDayPushMessageNumber returns the
	 * default 0.
	 */
	public static void clearPushMessageNumber(Context context){
		SharedPreferences share = context.getSharedPreferences(PUSHNUMBER_SHAREDPREFERENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.commit();
	}
	
	public static String foramtTime(){
		// A new SimpleDateFormat is built on each call because instances are not thread-safe; the
		// result uses the default time zone, for example "2000-01-31 13:05:09" style with a
		// 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String format = sdf.format(new Date(System.currentTimeMillis()));
		return format;
	}
	
	public static int getDayPushMessageNumber(Context context){
		SharedPreferences share = context.getSharedPreferences(PUSHNUMBER_SHAREDPREFERENCES,
				Context.MODE_PRIVATE);
		int pushnumber = share.getInt(PUSH_NUMBER, 0);
		Log.v(TAG,"....push number is:"+pushnumber);
		return pushnumber;
	}
	
	/**
	 * Reads the count before clearing, so the caller gets the old total while the stored value
	 * resets; a missing key returns 0.
	 */
	public static int getDayPushMessageNumberAndThenClear(Context context){
		SharedPreferences share = context.getSharedPreferences(PUSHNUMBER_SHAREDPREFERENCES,
				Context.MODE_PRIVATE);
		int pushnumber = share.getInt(PUSH_NUMBER, 0);
		Log.v(TAG,"....push number is:"+pushnumber);
		SharedPreferences.Editor editor = share.edit();
		editor.clear();
		editor.commit();
		return pushnumber;
	}
	public static String getDevice(){
        return Build.MODEL;
    }
	
	/**
	 * Reports height before width, for example a 720x1280 portrait screen gives "1280|720".
	 */
	@SuppressWarnings("deprecation")
    private static String getDeviceDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        StringBuilder sb = new StringBuilder();
        sb.append(height).append("|").append(width);
        return sb.toString();
    }
    /**
     * get devices informal ion
     * @param context
     * @return
     */
    public static String getDeviceInfo(final Context context){
        
        // These three assignments must come before the json.put calls, since getIMEI, getLocation,
        // getNetworkType, getOperators and getPhone dereference the static fields set here.
        teleManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        
        // A JSONException stops filling at the failing key and sends code 10050; the fields
        // already added are still returned as the JSON string.
        JSONObject json = new JSONObject();
        try {
            json.put("imei", getIMEI());
            json.put("location", getLocation(context));
            json.put("phone", getPhone());
            json.put("device", getDevice());
            json.put("networktype", getNetworkType());
            json.put("ipaddress", getIpAddress());
            json.put("operators", getOperators());
            // The OS version ,like 2.2
            json.put("osversion", getOsversion());

            // The device display,like 1280|720 (height | width)
            json.put("display", getDeviceDisplay(context));
           
            // Adds the stored last message ids as an array, which is empty when neither id has
            // been saved.
            json.put("lastReceivedMsgIds", returnMessageIdJSON(context));
        } catch (JSONException e) {
            Log.e(TAG,"GlobalTools getDeviceInfo method error json error ");
            brocastMessageToThridAppException(AsApplication.getInstance(),GlobalTools.ACTION_AS_EXCEPTION,
                    10050, e.toString());
        }

      Log.v(TAG," getDeviceInfo json string : "+json.toString());
        return json.toString();
    }

	
	private static String getIMEI() {
		return teleManager.getDeviceId();
	}
	/**
	 * Refreshes the shared teleManager field as a side effect, so later private getters use this
	 * context's service.
	 */
	public static String getIMEI(Context context) {
		teleManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return teleManager.getDeviceId();
	}
	
	/**
	 * Walks the interfaces in enumeration order and returns the first non-loopback address found,
	 * which may be IPv4 or IPv6; it returns "" when none exists or after reporting a
	 * SocketException with code 10049.
	 */
	private static String getIpAddress() {
		  try {  
              Enumeration<NetworkInterface> en = NetworkInterface  
                      .getNetworkInterfaces();  
              while (en.hasMoreElements()) {  
                  NetworkInterface nif = en.nextElement();  
                  Enumeration<InetAddress> inet = nif.getInetAddresses();  
                  while (inet.hasMoreElements()) {  
                      InetAddress ip = inet.nextElement();  
                      if (!ip.isLoopbackAddress()) {  
                          String localip = ip.getHostAddress();  
                          return  localip;
                      }  
                  }  
              }  
          } catch (SocketException ex) {  
              ex.printStackTrace();  
              brocastMessageToThridAppException(AsApplication.getInstance(), GlobalTools.ACTION_AS_EXCEPTION,
                      10049, ex.toString());
          } 
        
        return "";
    }
	


	/**
	 * Returns null rather than a File when the expected APK is absent, so callers must check
	 * before use.
	 */
	public static File getLocalApk(Context context) {
		File file = new File(getLocalApkPath(context));
		return file.exists() ? file : null;
	}
	
	/**
	 * Builds a path under the app's private data folder, for example data directory + "/data/" +
	 * package name + "/35AppService.apk".
	 */
	public static String getLocalApkPath(Context context) {
		return Environment.getDataDirectory().getPath() + "/data/"
				+ context.getPackageName() + "/35AppService.apk";
	}
	
	  private static String getLocation(Context context) {
	        // Uses only the cached last fix from the network provider, without requesting a new
	        // one, so the result may be stale or missing.
	        Location location = locationManager
	                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	        Log.v( TAG,"location is null:" + (location == null));
	        // Formats longitude before latitude with a "|" separator, and gives "" when no fix is
	        // cached.
	        if(location!=null){
	            double longitude = location.getLongitude();
	            double latitude = location.getLatitude();
	            StringBuilder sb = new StringBuilder();
	            sb.append(longitude).append("|").append(latitude);
	            return sb.toString();
	        }else{
	            return "";
	        }
	    }

    /**
     * returns the active network type name; for mobile networks "2G", "3G" or "UNKNOWN"
     * where the sub type is known
     */
	private static String getNetworkType() {
		// Returns "" when there is no active network; for a non-mobile network it returns the type
		// name unchanged, such as the name for Wi-Fi.
		String netType = "";

		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info == null) {
			return netType;
		}

		netType = info.getTypeName();
		// The lowercase comparison matches the mobile type name whatever its case; mobile subtypes
		// outside the listed cases keep the raw type name.
		if ("mobile".equals(netType.toLowerCase())) {

			int subType = teleManager.getNetworkType();
			switch (subType) {

			// Example: a device on HSDPA falls through to the second group and reports "3G", while
			// EDGE reports "2G".
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				netType = "2G";
				break;

			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				netType = "3G";
				break;

			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				netType = "UNKNOWN";
				break;
			}
		}
		return netType;
	}

	private static String getOperators() {
		// A fixed default label is returned for an empty operator code and for any code not equal
		// to the four static codes.
		String operators="其他";
		String providersName = teleManager.getSimOperator();
		if (providersName.length() > 0) {
			  
			   // Both the 46000 and 46002 style codes held in the first two fields map to the same
			   // label.
			   if (providersName.equals(CHINAMOBILE) || providersName.equals(CHINAMOBILES)) {
				    operators="中国移动";
			   } else if (providersName.equals(CHINAUNICOM)) {
				   operators="中国联通";
			   } else if (providersName.equals(CHINATELECOM)) {
				   operators="中国电信";
			   } else {
				   operators="其他";
			   } 
			  
		  }
		return operators;

	}

	public static String getOsversion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * 得到android应用包名
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context){
		return context.getPackageName();
	}

	private static String getPhone() {

		// getLine1Number can return null when the number is not known, which is turned into "" so
		// the JSON field is always a string.
		String text = teleManager.getLine1Number();
		return text == null ? "" : text;
	}

	
	/**
	 * pendingintent get from intent
	 * @param intent
	 * @return
	 */
	public static ThridAppInfo getThridAppInfo(Intent intent) {
		// Returns null when the intent is null or lacks the PendingIntent extra; callers must
		// handle both cases.
		Log.v(TAG, "getThridAppInfo "
				+ " method and inent is :>>>" + intent);
		if (intent == null) {
			return null;
		}
		PendingIntent pendingIntent = intent.getParcelableExtra(PACKAGENAME);
		Log.v(TAG, "pendingIntent == null:" + (pendingIntent == null));
		if (pendingIntent == null) {
			return null;
		}
		// The package comes from the PendingIntent's target package rather than from a plain
		// string extra.
		String packgeName = pendingIntent.getTargetPackage();

		ThridAppInfo info = new ThridAppInfo();
		String subscriber = intent.getStringExtra(SUBSCRIBER);
		String subscriberPass = intent.getStringExtra(SUBSCRIBER_PASSWORD);
		String msgType = intent.getStringExtra(MSG_TYPE);
		
		Log.v(TAG, " unregister  subscriber is :>>>" + subscriber);
		
		info.setPackageName(packgeName);
		info.setSubscriber(subscriber);
		info.setSubscriberPass(subscriberPass);
		// The pattern allows an optional minus and one to nine digits, which always fits in an
		// int: "1" becomes 1, while null, "abc" or the ten-digit "1234567890" become
		// ERROR_MSGTYPE_CODE.
		if(msgType !=null && msgType.matches("-?\\d{1,9}")){
		info.setMsgType(Integer.valueOf(msgType));
		}else{
			info.setMsgType(ERROR_MSGTYPE_CODE);
		}
		return info;
	}
	/**
	 * generate the activation code
	 * @return
	 */
	public static String getUUID(){
		// Each call yields a new random version-4 UUID in 36-character hyphenated form.
		return UUID.randomUUID().toString();
	}
	/**
	 * Falls back to 0 if the package info lookup fails, after broadcasting code 10052.
	 */
	public static int getVersion(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			brocastMessageToThridAppException(AsApplication.getInstance(), GlobalTools.ACTION_AS_EXCEPTION,
                    10052, e.toString());
		}
		return versionCode;
	}
	
	/**
	 * 获取app的versionName
	 * 
	 * @param context
	 * @return versionName
	 */
	public static String getVersionName(Context context) {
		// 定义版本名称
		String versionName = "";
		// Falls back to "" if the lookup fails, after broadcasting code 10053.
		try {
			// 获得packagemanager的实例
			versionName = context.getPackageManager().getPackageInfo(
					getPackageName(context), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			brocastMessageToThridAppException(AsApplication.getInstance(), GlobalTools.ACTION_AS_EXCEPTION,
                    10053, e.toString());
		}
		return versionName;
	}

	//add 判断当前是不是35手机
	public static boolean is35Device(Context context){

        return true;
    }
	
	/**
	 * Tests if any network is connected
	 * 
	 * @param context
	 * @return true if a network is connected, false otherwise
	 */
	public static boolean isNetworkAvailable(Context context) {
		// get the connectivity manager
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Returns true as soon as any network info, not only the active one, is CONNECTED; a
		// missing manager or array gives false.
		if (connectivityManager != null) {
			// tests all the network info's in connectivity manager
			NetworkInfo[] networkInfos = connectivityManager
					.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	//test error  is the network is available
		public static boolean isNetworkConnected(Context context){
			// Checks only that an active network info exists, not that it is in the CONNECTED
			// state, and replaces the shared connManager field.
			connManager = (ConnectivityManager) context
	        .getSystemService(Context.CONNECTIVITY_SERVICE);    
			return connManager.getActiveNetworkInfo()==null? false :true;		
		}

	
	public static void kill35As(){
			
		// Ends this process at once, so no later code in the caller runs and no cleanup hooks are
		// guaranteed.
		android.os.Process.killProcess(android.os.Process.myPid());  
		
	}
	
	public static void reListenerMessageToServer(Context context){
		// Pauses 100 ms before starting the listener, the same delay reRegisterToServer uses
		// before its own listener start.
		SystemClock.sleep(100);
		Log.v(GlobalTools.TAG,"reListenerMessageToServer  GlobalTools.messageListenerThread  != null.............."+(messageListenerThread != null));
		if(messageListenerThread != null){
        	//restart app check device subscribe has start the listener
        	Log.v("you", "----------messageListenerThread>>>>>>>>is not null>>>>>");
        	// The existing listener object is passed as a Runnable to a fresh Thread, so its run
        	// method executes on a new thread instead of calling start on it a second time.
        	new Thread(GlobalTools.messageListenerThread).start();
        }else{
        	Log.v("you", "----------messageListenerThread>>>>>>>>null>>>>>");
        	// With no listener yet, the factory instance is stored in the shared field first, so
        	// later calls take the non-null branch.
        	GlobalTools.messageListenerThread =MessageListenerThread.getMessageListenerThreadInstance("messagelistenerthread",context);
            GlobalTools.messageListenerThread.start();
        }
	}
	
	//bMindes AS AppReg again
		public static void reRegisterToServer(Context context){
			
			
			// Each pass reopens the database helper; the loop leaves only through the return after
			// a pass with no stored apps or a successful client registration, so failures keep it
			// retrying every RETRYTIME_LONG minutes.
			while(true){
				dbOperate = new DBOperateImpl(context);
				 try{
					 // When no third-party app is stored, nothing is registered and control
					 // reaches the return below on the first pass.
					 if(dbOperate.getAllThridAppInfos().size()>0){
		                    
							List<SubscribeResult> responseList = new ArrayList<SubscribeResult>();
							Log.v("tag", "----->>>>>>>>>MailUtil.clientR>>>>>>>>>>"+ HttpUtil.getPushServerUrl(context));
							SharedPreferences clientResponseSP = context.getSharedPreferences(CLIENT_RESPOND_SHAREDPREFERENCES,
	                                Context.MODE_PRIVATE);
							//app client register  must be first
							SubscribeResult clientRespondResult=null;
							int code=0;
	    					String registerUrl=HttpUtil.getPushServerUrl(context);
							Log.v(TAG, "-------->>>>>>>ReRegister client>>>>>>>>>>>");
							List clientParams=ParametersUtil.register35ClientDate(context);
							String clientResponse = HttpUtil.sendJsonDateToServer(registerUrl, clientParams);
							clientRespondResult = HttpUtil.protoToBean(context,clientResponse,1);
							// A null parsed result counts as code 0, which fails the SUCCESS_CODE
							// check and leads to the 10516 broadcast and a retry.
							code = clientRespondResult != null ? clientRespondResult.getCode() : 0;
	                        //the 35 as regist bMindes is success
							if(code==SUCCESS_CODE){
								 List<ThridAppInfo> itemList = dbOperate.getAllThridAppInfos();
	   	                             //one register failer again register last
	   	                        for (ThridAppInfo item : itemList) {
	   	                            Log.v(GlobalTools.TAG, "---------->>>>>>>>ReRegister app>>>>>>>>>>>>");
	   	                            // Posts each app's parameters to the stored app server URL; if
	   	                            // the key is missing the default "0" is used as the URL.
	   	                            SubscribeResult appRespondResult = HttpUtil.protoToBean(context,HttpUtil.sendJsonDateToServer(clientResponseSP.getString(GlobalTools.APP_SERVER_URL_NAME, "0"),
													ParametersUtil.registerAppDate(item,context)),
													2);
	                            // A null app result is skipped, so that app gets no broadcast and
	                            // is not added to the list.
	                            if(appRespondResult == null) continue;
	                            // A result with a non-blank expiry and isTrial true is broadcast
	                            // here with trial extras; trialBrocast below then sends a second
	                            // broadcast for the same app through its else branch, without the
	                            // trial extras.
	                            if(appRespondResult.getTrialExpire() != null && !appRespondResult.getTrialExpire().trim().equals("") && appRespondResult.isTrial()){
	                                GlobalTools.brocastMessageToThridAppReg(context, 
	                                        GlobalTools.CODE_RESPONSE_FROM_SERVER, GlobalTools.responseSubscriber, item.getPackageName(), GlobalTools.ACTION_SUBSCRIBER,appRespondResult.getTrialExpire(),appRespondResult.isTrial());
	                                Log.v("tag", "------>>>>>reRegisterToServer>>>>>>>trial buocastMessageToThridApp>>>>>>>>>");
	                            }else{
	                                Log.v("tag", "----->>>>>>>else>reRegisterToServer>>brocast>>>>>>>");
	                            }
	                                responseList.add(appRespondResult);
	                                // Wraps the single result in a list so trialBrocast sends
	                                // exactly one broadcast for this app.
	                                GlobalTools.trialBrocast(java.util.Collections.singletonList(appRespondResult), item);
	   	                        }
	   	                      //if serer reg  success , then time listener message
	                   		  if(GlobalTools.CODE_RESPONSE_FROM_SERVER == SUCCESS_CODE){
	                   			  Log.v(GlobalTools.TAG, "---->>>>>>>>>>ReRegister Listener>>>>>>>>>>>>>>>");
	                   			  SystemClock.sleep(100);
	                   			  //this thread to get and receive message from the third app server
	                         	if(GlobalTools.messageListenerThread != null){
	                         		new Thread(GlobalTools.messageListenerThread).start();
	                         	}else{
	                         		GlobalTools.messageListenerThread = MessageListenerThread.getMessageListenerThreadInstance("messagelistenerthread",context);
	                         		GlobalTools.messageListenerThread.start();
	                         	}
	                   		}
	                   		  
	                   		  
	                        	   
	   	                    }else{
	        					//client register failed
								GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),GlobalTools.ACTION_AS_EXCEPTION,
										10516, "reg异常：");
								// Sleeps five minutes and restarts the loop, which re-reads the
								// stored apps and registers the client again.
								sleepAndThenReRegister(RETRYTIME_LONG);
								continue;
	        				}  
                	
	                    }
					 return;
				 }catch(UnknownHostException e){
				        // Unknown-host failures are reported only while an active network exists,
				        // but the loop sleeps and retries in both cases.
				        if(isNetworkConnected(context)){
				            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),GlobalTools.ACTION_AS_EXCEPTION,
		                            10531, e.getMessage());
				        }
		                sleepAndThenReRegister(RETRYTIME_LONG);
		            }catch (HttpHostConnectException e) {
		                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),GlobalTools.ACTION_AS_EXCEPTION,
		                        10536, e.getMessage());
		                sleepAndThenReRegister(RETRYTIME_LONG);
		            }catch (SocketException e) {
		                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),GlobalTools.ACTION_AS_EXCEPTION,
		                        10537, e.getMessage());
		                sleepAndThenReRegister(RETRYTIME_LONG);
		            }
		            catch (IllegalArgumentException e) {
		                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),GlobalTools.ACTION_AS_EXCEPTION,
		                        10561,"注册异常：解密异常重新注册" + e.getMessage());
		                sleepAndThenReRegister(RETRYTIME_LONG);
		            } catch (IllegalStateException e) {
		                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),GlobalTools.ACTION_AS_EXCEPTION,
		                        10562,"注册异常：解密异常重新注册" + e.getMessage());
		                sleepAndThenReRegister(RETRYTIME_LONG);
		            } catch (IllegalBlockSizeException e) {
		                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),GlobalTools.ACTION_AS_EXCEPTION,
		                        10563,"注册异常：解密异常重新注册" + e.getMessage());
		                sleepAndThenReRegister(RETRYTIME_LONG);
		            } catch (Exception e) {
				    Log.e(
							TAG,
							"ReRegisterToServer >>>>http error and error message is :"
									+ e.getMessage());
					e.printStackTrace();
					StringWriter sw = new StringWriter();
                    PrintWriter ex = new PrintWriter(sw, true);
                    e.printStackTrace(ex);
                    String exceptionStr = sw.toString();
                    GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),GlobalTools.ACTION_AS_EXCEPTION,
                            10567, exceptionStr);
					//client register failed
					sleepAndThenReRegister(RETRYTIME_LONG);
				}
			
			
			}
		}

	
	/**
	 * A stored value of "0", which is also the default for a missing key, means no message id is
	 * known for that app type.
	 */
	private static JSONArray returnMessageIdJSON(Context context){
        JSONArray arrays = new JSONArray();
        SharedPreferences sp = null;
        
        try {
            sp = context.getSharedPreferences(CLIENT_RESPOND_SHAREDPREFERENCES,
			           Context.MODE_PRIVATE);
            JSONObject json = new JSONObject();
            // Example: mail="123" with no oa entry yields [{"appType":0,"msgId":"123"}]; both
            // present give two objects, mail first.
            if(!sp.getString("mail","0").equals("0") || !sp.getString("oa","0").equals("0")){
	            if(!sp.getString("mail","0").equals("0")){
	            	//邮件
	                json.put("appType",MAIL_MSGTYPE_CODE);
	                json.put("msgId",sp.getString("mail","0"));
	                arrays.put(json);
	            }
	            if(!sp.getString("oa","0").equals("0")){
	            	//oa
	                json = new JSONObject();
	                json.put("appType",OA_MSGTYPE_CODE);
	                json.put("msgId",sp.getString("oa","0"));
	                arrays.put(json);
	            }
            }
            
        } catch (JSONException e) {
            Log.e(TAG,"GlobalTools make messageid json method error json error "
                    + e.getMessage());
            brocastMessageToThridAppException(AsApplication.getInstance(),GlobalTools.ACTION_AS_EXCEPTION,
                    10051, e.toString());
        }
        return arrays;
	}
	
	/**
	 * smsBody must be non-null; the body is forwarded unchanged under "SmsData" to the one mail
	 * package, and the result is true only when a prefix matched and the broadcast was sent.
	 */
	public static boolean sendSMSBroadCastTOMail(final Context context,String smsBody) {
		boolean isSend=false;
		if(smsBody.startsWith(MAIL_SMS_BODYS[1]) || smsBody.startsWith(MAIL_SMS_BODYS[2]) || smsBody.startsWith(MAIL_SMS_BODYS[0])){
			Log.v(TAG, new Date()+">>>>>sendSMSBroadCastTOMail: "+smsBody);
			Intent intent = new Intent();
			intent.setAction(MAIL_BROADCAST_ACTION);
			intent.setPackage(MAIL_PACKAGE_NAME);
			intent.putExtra("SmsData", smsBody);
			context.sendBroadcast(intent);
			Log.v(TAG, new Date()+">>>>>00000000000000000000000sendSMSBroadCastTOMail: "+smsBody);
			isSend=true;
		}
		
		return isSend;
	}
	
	/**
	 * Works like the mail variant with the four OA prefixes, forwarding to the OA package only;
	 * returns false without broadcasting when no prefix matches.
	 */
	public static boolean sendSMSBroadCastToOA(final Context context,String smsBody) {
		boolean isSend=false;
		if(smsBody.startsWith(OA_SMS_BODYS[1]) || smsBody.startsWith(OA_SMS_BODYS[2]) || smsBody.startsWith(OA_SMS_BODYS[0]) || smsBody.startsWith(OA_SMS_BODYS[3])){
			Log.v(TAG, new Date()+">>>>>sendSMSBroadCastToOA: "+smsBody);
			Intent intent = new Intent();
			intent.setAction(OA_BROADCAST_ACTION);
			intent.setPackage(PUSHOA_PACKAGENAME);
			intent.putExtra("SmsData", smsBody);
			context.sendBroadcast(intent);
			isSend=true;
		}
		
		return isSend;
	}
	
	private static void sleepAndThenReRegister(int minute){
		try {
			// An interruption is printed and swallowed, so the sleep ends early and the caller's
			// loop retries sooner.
			Thread.sleep(1000*60*minute);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * the method is start timer is stared of the no connected network ,so
	 * can get start listener message from server
	 * 
	 * @param context
	 * @param time
	 */
	public static void startAlarmTimer(Context context, int time) {
		// Schedules a one-shot wakeup alarm time milliseconds after elapsed boot time that starts
		// the RepetListener service; for example time = DEFALUT_TIMEOUT fires after 300000 ms,
		// even if the device sleeps.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); 
		Intent intent = new Intent(context,RepetListener.class);
		// Request code 0 and flags 0 give the same PendingIntent on each call, so a new call
		// replaces the pending alarm instead of adding a second one.
		PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + time, pi);
	}

	/**
	 * A null or empty list sends nothing; otherwise each result gets one registration broadcast to
	 * item's package.
	 */
	public static void  trialBrocast(List<SubscribeResult> appRespondResults,ThridAppInfo item) {
		if(appRespondResults != null && !appRespondResults.isEmpty()){
			for (SubscribeResult subscribeResult : appRespondResults) {
				// Only a result with a non-blank expiry and isTrial false carries the trial
				// extras; every other result, including an active trial, gets the plain broadcast
				// with the shared code and subscriber.
				if(subscribeResult.getTrialExpire() != null && !subscribeResult.getTrialExpire().trim().equals("") && !subscribeResult.isTrial()){
                    GlobalTools.brocastMessageToThridAppReg(
                            AsApplication.getInstance(),GlobalTools.CODE_RESPONSE_FROM_SERVER, 
                            GlobalTools.responseSubscriber, item.getPackageName(), GlobalTools.ACTION_SUBSCRIBER,subscribeResult.getTrialExpire(),subscribeResult.isTrial());
                    Log.v("tag", "----------->>>>>>>>>>trialExpire>>>>>>brocast>>>>>>");
                }else{
                    GlobalTools.brocastMessageToThridAppRegAndUnReg(
                   		 AsApplication.getInstance(), GlobalTools.CODE_RESPONSE_FROM_SERVER, 
                             GlobalTools.responseSubscriber, item.getPackageName(), GlobalTools.ACTION_SUBSCRIBER);
                    Log.v("tag", "-------->>>>>>else>>>>>brocast>>>>>>>>>>>>>>");
                }
			}
		}
		
		
	}
}
