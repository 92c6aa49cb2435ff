/*
 * Posts form-encoded requests to the push server and turns its Base64 protobuf replies into stored
 * settings, broadcasts and result codes. A registration call goes out through
 * sendJsonDateToServer, and protoToBean then decodes its reply by command code, keeping the
 * session id, key, service URIs and timeouts in shared preferences. The long-poll method
 * sendprotoDateToServerAndListenerMessage reads a streamed reply line by line. At each end marker
 * it decrypts the collected text and hands it to getPushMessageFromService, which dispatches every
 * message by app type and posts acknowledgements through sendResponseToServer. Each decryption
 * first reads the key stored by a client-register reply and passes it to a new EncryptMsg.
 */
package com.c35.ptc.as.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.c35.ippush.clients.response.protobuf.AppRegisterResponseProto;
import com.c35.ippush.clients.response.protobuf.AppUnregisterResponseProto;
import com.c35.ippush.clients.response.protobuf.ClientMessagesResponseProto;
import com.c35.ippush.clients.response.protobuf.ClientRegisterResponseProto;
import com.c35.ptc.as.dbutil.DBOperateImpl;
import com.c35.ptc.as.dbutil.ThridAppInfo;
import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.AckBean;
import com.c35.ptc.as.util.EncryptMsg;
import com.c35.ptc.as.util.GlobalTools;
import com.c35.ptc.as.util.SubscribeResult;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtil {
	/**
	 * Holds the most recent listening request; only the listening method assigns it.
	 */
	private static HttpPost httpPost;
	/**
	 * Fallback push address, used when the other package's preferences can't be opened or have no
	 * "pushURI" entry.
	 */
	private static final String CLIENT_REGISTER_UNREGISTER_URI = "http://push-server.example/ippush/ClientService";
	/**
	 * Preference key under which an app-register reply's acknowledgement URL is saved and later
	 * read back to post acks.
	 */
	public static final String ACK_URL_STRING = "ackServiceURI";
	public static String APP_REGISTER_UNREGI_STRING_URI ;
	/**
	 * Used only for long polling, whose socket timeout is reset on every listen call; registration
	 * and acks use their own clients below, so that timeout never applies to them.
	 */
	private final static DefaultHttpClient httpClient = new DefaultHttpClient();
	private final static DefaultHttpClient httpClientReg = new DefaultHttpClient();
	private final static DefaultHttpClient httpClientAck = new DefaultHttpClient();

	/**
	 * Sends the pairs UTF-8 form-encoded through the registration client and returns the body with
	 * its line breaks dropped, because lines are appended with no separator. For example, a body
	 * of "abc\ndef" comes back as "abcdef". A non-200 status returns null without reading the
	 * body.
	 */
	public static String sendJsonDateToServer(String serverUri, List<NameValuePair> valueParametres) throws IOException, IllegalBlockSizeException {
		try {
			HttpPost pHttpPost = new HttpPost(serverUri);
			pHttpPost.setEntity(new UrlEncodedFormEntity(valueParametres, "UTF-8"));
			Log.v("tag", "server url is :>>" + serverUri);
			HttpResponse response = httpClientReg.execute(pHttpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = in.readLine();
				while (line != null) {
					builder.append(line);
					Log.i("35AS", ">>>>readLine  is:>>" + line);
					line = in.readLine();
				}
				Log.i("35AS", ">>>>send string is:>>" + valueParametres.toString());
				Log.i("35AS", ">>>>response string is:>>" + builder.toString());
				return builder.toString();
			}
			return null;
		} catch (Exception e) {
			// sneakyThrow rethrows the caught exception itself, so callers get the original
			// IOException or other error rather than a wrapper; the throw keyword is only there
			// for the compiler, since the call never returns.
			throw HttpUtil.<RuntimeException>sneakyThrow(e);
		}
	}
	
	/**
	 * 发送回执
	 * 
	 * @param serverUri URI
	 * @param valueParametres 发送的数据
	 */
	public static String sendResponseToServer(Context context ,String serverUri, List<NameValuePair> valueParametres) {
		// Same read-and-join pattern as the registration post, but on the acknowledgement client
		// and with no logging. The returned text is still encrypted; the caller decodes it.
		try {
			HttpPost pHttpPost = new HttpPost(serverUri);
			pHttpPost.setEntity(new UrlEncodedFormEntity(valueParametres, "UTF-8"));
			HttpResponse response = httpClientAck.execute(pHttpPost);
			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = in.readLine();
				while (line != null) {
					builder.append(line);
					line = in.readLine();
				}
				return builder.toString();
			}
			return null;
		} catch (Exception e) {
			throw HttpUtil.<RuntimeException>sneakyThrow(e);
		}
	}
	/**
	 * 监听获取消息
	 */	
	public static String sendprotoDateToServerAndListenerMessage(Context context,String serverUri, List<NameValuePair> valueParametres, int cTimeout) throws IOException, IllegalBlockSizeException, BadPaddingException {
		// The flag marks a listen in progress and is set back to false before each normal return.
		// cTimeout is the socket read timeout in milliseconds, so a server that stays silent that
		// long ends the blocking read with an exception.
		try {
			GlobalTools.isStartListenerMessage = true;
			Log.v("35AS", "> HTTPUtil 146 line >>start sendJsonDateToServerAndListenerMessage and send string is :"+ valueParametres.toString());
			HttpConnectionParams.setSoTimeout(httpClient.getParams(),cTimeout);
			httpPost = new HttpPost(serverUri);
			httpPost.setEntity(new UrlEncodedFormEntity(valueParametres, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = in.readLine();
				while (line != null) {
					// Marker lines are never appended, so only payload text reaches the decoder.
					// For example, the lines "A", "B", "{ENDTAG}" decrypt and dispatch "AB", after
					// which the buffer starts empty for the next batch.
					if(!line.trim().contains("{ENDTAG")){
						builder.append(line);
					}
					if(line.contains("{ENDTAG")){
						Log.v("35AS", "---->>>>>>>contains   ENDTAG>>>>>>>>>>");
						SharedPreferences sp = context.getSharedPreferences(
								"client_respond_sharedPreferences", Context.MODE_PRIVATE);
						// prepares EncryptMsg with the stored key
						new EncryptMsg(sp.getString("ecpKey",
								"0"));
						Log.i("35AS", ">>>>builder.toString  is  :>>"+ builder.toString());
						String protoBase64 = EncryptMsg.decode(builder.toString());
						Log.v("35AS", ">>>>format protoBuf string  is  :>>"+ protoBase64);
						// When decoding yields null the buffer is kept, so the next batch's lines
						// are appended to the undecoded text and decrypted together at the next
						// marker.
						if(protoBase64 != null){
							Log.v("35AS", "----->>>>>>>getPushMessageFromService>>>>>>>>>>>.");
							getPushMessageFromService(context, protoBase64);
							builder = new StringBuilder();
						}
					}					
					line = in.readLine();
				}
				// Any text after the last marker, or a batch whose decode returned null, is
				// returned as it is, undecrypted.
				GlobalTools.isStartListenerMessage = false;
				return builder.toString();
			}
			GlobalTools.isStartListenerMessage = false;
			return null;
		} catch (Exception e) {
			throw HttpUtil.<RuntimeException>sneakyThrow(e);
		}
	}
	
	/**
	 * 解析获取的protoBase64，获得push 消息，并做出不同处理
	 * @param context
	 * @param protobaseString
	 */
	public static void getPushMessageFromService(Context context,String protobaseString ) {
		// Parses the already decrypted Base64 payload as a client-messages response and handles
		// its messages in order. A type that is empty or "98" is a control message: its
		// nextTimeout, given in seconds, is stored as listenTimeout in milliseconds, so 300
		// becomes 300000. Type "99" is skipped. Every other type is counted, queued for an ack if
		// flagged, and dispatched. All acks of the batch are then posted in one request.
		Log.v("35AS", "---------->>>>>>>protobufBase64String >>>>>>>>>>>>>>>>"+ protobaseString);
		SharedPreferences sharedPreferences = context.getSharedPreferences(	"client_respond_sharedPreferences",	Context.MODE_PRIVATE);
		byte[] clientMessagedata = Base64.decode(protobaseString, Base64.DEFAULT);
		Log.v("35AS", "-------->>>>>>>clientMessagedata>>>>>>>>>>>>>>>>>>"+ clientMessagedata);
		try {
			ClientMessagesResponseProto.MsgClientMessagesResponse clientMessageResponse = ClientMessagesResponseProto.MsgClientMessagesResponse.parseFrom(clientMessagedata);
			Log.v("35AS", "-------->>>>>>clientMessageResponse>>>>>>>>>>>>>>"+ clientMessageResponse);
			List<AckBean> ackList = new ArrayList<AckBean>();
			// 解析content,appType,nextTimeout,needAck
			List<ClientMessagesResponseProto.MsgClientMessage> listMessage = clientMessageResponse
					.getMessagesList();
			Log.v("35AS", "------->>>>>>>>>push message for>>>>>>>>>>>>");
			for (ClientMessagesResponseProto.MsgClientMessage proto : listMessage) {
				// Types are compared after trimming, so " 98 " also counts as a control message.
				// An empty type is already caught here, so the empty check in the next branch
				// never changes the outcome.
				if (proto.getAppType().equals("") || proto.getAppType().trim().equals("98")) {
					Log.v("35AS", "----->>>>>>>>getAppType>>>>>>>>>>>>>>"+ proto.getAppType());
					Log.i("35AS", "next timeout time is .......:" + proto.getNextTimeout() + " 秒");
					sharedPreferences.edit().putInt("listenTimeout", (proto.getNextTimeout() * 1000)).commit();// 把service返回的listenTimeout
					Log.v("35AS", "---------->>>>>>>>appType == 98  listener time out>>>>>>>>>"+ (proto.getNextTimeout()));
					continue;
				} else if (!proto.getAppType().equals("") && proto.getAppType().trim().equals("99")) {
					Log.v("35AS", "--->>>>>>>AppType>>>>>>>>>>>" + proto.getAppType());
					continue;
				} else {
					String content = proto.getContent();
					// Each ack records the message id, subscriber, numeric app type, the current
					// formatted time and the status text "0".
					if (proto.getAck()) {// needAck
						ackList.add(new AckBean(proto.getMsgId(),
												proto.getSubscriber(),
												Integer.valueOf(proto.getAppType()),
												GlobalTools.foramtTime(),"0"));
					}
					GlobalTools.addPushMessageNumber(context);//统计获取push 消息总个数
					// 分发消息
					int apptype = Integer.valueOf(proto.getAppType());
					switch (apptype) {
					// Mail and OA messages go to their own broadcasts, and the last message id is
					// saved under "mail" or "oa". A notice with code 11001 or 11002 is then sent.
					case GlobalTools.MAIL_MSGTYPE_CODE:
						Log.v("tag", "---->>>>proto.getStringapp-----" + proto.getAppType());
						GlobalTools.sendSMSBroadCastTOMail(context, content);
						SharedPreferences.Editor editorHttpM = sharedPreferences.edit();
						editorHttpM.putString("mail",proto.getMsgId());
						editorHttpM.commit();
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 11001, "35mail push got");
						break;
					case GlobalTools.OA_MSGTYPE_CODE:
						GlobalTools.sendSMSBroadCastToOA(context, content);
						SharedPreferences.Editor editorHttpOA = sharedPreferences.edit();
						editorHttpOA.putString("oa", proto.getMsgId());
						editorHttpOA.commit();
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 11002, "OA push got");
						break;
					default:
						// Any other type is looked up among the registered apps. With no match the
						// content is dropped, although it was already counted and, if flagged,
						// queued for an ack.
						DBOperateImpl dbImple = new DBOperateImpl(context);
						ThridAppInfo thridAppInfo = dbImple.getThridAppInfoByAppType(apptype);
						if (thridAppInfo != null) {
							// 分发推送来的消息
							GlobalTools.brocastPushMessageToThridApp(context, content, thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.MESSAGE");
						}
						break;
					}
				}
			}
			// 第三方推送消息回执
			if (ackList.size() > 0) {
				// Dispatch has already happened, so a failed ack post is only reported with code
				// 11011 and does not undo any delivery.
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 11004, "回执list push got");
				try {
					// prepares EncryptMsg with the stored key
					new EncryptMsg(sharedPreferences.getString("ecpKey", "0"));
					// If no app-register reply has stored an ack URL, the literal "not find url"
					// is posted to. Building that request throws, and the error ends up reported
					// as 11011.
					String postURI = sharedPreferences.getString(ACK_URL_STRING, "not find url");
					String ackResponse = sendResponseToServer(context,postURI,ParametersUtil.ackDate(context, ackList));
					Log.v("35AS", ">>>>decocde: ack response >>>>>"+ EncryptMsg.decode(ackResponse));
				} catch (Exception e) {
					e.printStackTrace();
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 11011, e.getMessage());
				}
			}
		} catch (InvalidProtocolBufferException e1) {
			// A payload that fails to parse drops the whole batch: nothing is dispatched, no acks
			// are sent, and code 11012 is broadcast.
			e1.printStackTrace();
		    GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 11012, e1.toString());
		}
	}
	/**
	 * 获取push uri
	 * 
	 * @param context
	 * @return push uri
	 */
	public static String getPushServerUrl(Context context) {
		// Reads "pushURI" from another installed package's preference file through
		// createPackageContext. If that package is missing, NameNotFoundException leaves the
		// default address in place and code 10999 is broadcast. If the key is absent, the default
		// is returned as well.
		String pushURI = CLIENT_REGISTER_UNREGISTER_URI;
		try {
			SharedPreferences sharedPreferences=  context.createPackageContext("com.cynefen.net.mail", Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences("eyou_push_mail_pref_file", Context.MODE_PRIVATE);
			pushURI = sharedPreferences.getString("pushURI", CLIENT_REGISTER_UNREGISTER_URI);
			Log.v("35AS", ">>Get push URL: " + pushURI);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
	        GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10999, "Cannot read :eyou_push_mail_pref_file");
		}
		return pushURI;
	}

	private void showDialog(){
		
	}
	/**
	 * 解析返回的protobase64，获得client或app操作信息
	 * @param protobaseString
	 * @param commandCode
	 * @return SubscribeResult, protobaseString 为空时返回 null
	 */
	public static SubscribeResult protoToBean(Context context, String protobaseString,int commandCode) {
		// Picks a decoding by commandCode: 1 is a plain Base64 client-register reply; 2 is an
		// encrypted app-register reply; 3 is an encrypted listener reply; any other value is
		// treated as an unregister reply, and 4 additionally records the subscriber. resultCode
		// starts at 0. Branches 1 and 2 keep that value if parsing fails, while branch 3 and the
		// unregister branch set 9009 on failure.
		Log.v("35AS", ">>>>>>>>>>protoToBean>>>>>>>>>>");
		int resultCode = 0;
		SubscribeResult sResult = null;
		String  trialExpire = "";
		boolean isTrial = false;
		// Null or empty input broadcasts 10101 and returns null. Every other path returns a
		// non-null result.
		if (protobaseString != null&& !protobaseString.equals("")) {
			// commandCode 1---> client service ; 2---> app service;
			if (commandCode == 1) {
				byte[] clientdata = Base64.decode(protobaseString,	Base64.DEFAULT);
				Log.v("35AS", "------clientdata->>>>>>>" + clientdata);
				try {
					ClientRegisterResponseProto.MsgClientRegisterResponse clientResponse = ClientRegisterResponseProto.MsgClientRegisterResponse.parseFrom(clientdata);
					Log.v("35AS", "----->>>>clientRegister---->>>>"+ clientResponse);
					// 解析status
					resultCode = Integer.valueOf(clientResponse.getErrorCode());
					// Settings are saved only on the success code. listenTimeout comes in seconds
					// and is stored in milliseconds, so 60 is saved as 60000.
					if (resultCode == GlobalTools.SUCCESS_CODE) {
						Log.v("35AS", "--------->>>>>>>errorCode----" + resultCode);
						SharedPreferences sharedPreferencesClient = context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
						SharedPreferences.Editor editorClient = sharedPreferencesClient.edit();
						// 解析msgId
						editorClient.putString("msgId",clientResponse.getMsgId());
						// 解析appServiceURI
						editorClient.putString("appServiceURI",clientResponse.getServiceURI());
						// 解析ecpKey
						editorClient.putString("ecpKey",clientResponse.getEcpKey());
						// listenTimeout
						editorClient.putInt("listenTimeout",(clientResponse.getListenTimeout() * 1000));// service返回值是秒为单位的，要转换成毫秒；
						Log.v("35AS", "----------->editor>>>>>"+ editorClient);
						editorClient.commit();
						// The session id lives in its own preference file, separate from the keys
						// and URIs above.
						SharedPreferences.Editor editorSession = context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE).edit();
						editorSession.putString("sessionId",clientResponse.getSessionId());
						editorSession.commit();
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
		          GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10001, e.toString());
				}
			} else if (commandCode == 2) {
				SharedPreferences sharedPreferencesApp = context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
				try {
					Log.v("35AS", "--->>>>command == 2 protobase64>>>>>"+ protobaseString);
					Log.v("35AS", "----------->>>>command====2");
					// 解密
					new EncryptMsg(sharedPreferencesApp.getString("ecpKey", "0"));
					String formatprotoString = protobaseString;
					// If decryption throws IllegalArgumentException, the raw string is
					// Base64-decoded instead and code 10317 is broadcast. Other decryption
					// exceptions fall to the outer catch, which reports 10003.
					try {
						formatprotoString = EncryptMsg.decode(protobaseString);
					} catch (IllegalArgumentException e) {
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10317, "监听失败：解密异常,不解密再试。"+e.getMessage());
					}
					Log.v("35AS", "--->>>>>>>>formatprotoString>>>>>>"+ formatprotoString);
					byte[] appdata = Base64.decode(formatprotoString,Base64.DEFAULT);
					Log.v("35AS", "----->>>appdata ----" + appdata);
					try {
						AppRegisterResponseProto.MsgAppRegisterResponse appRegister = AppRegisterResponseProto.MsgAppRegisterResponse.parseFrom(appdata);
						Log.v("35AS", "--->>>>>>appRegister------>>>>>"+ appRegister);
						// The subscriber field is encrypted as well, with the same key. If this
						// decode throws, the outer catch runs before the error code is read, so
						// resultCode stays 0.
						GlobalTools.responseSubscriber = EncryptMsg.decode(appRegister.getSubscriber());
						Log.v("35AS", ">>>>>>>>>>getSubscriber>>>>"+ GlobalTools.responseSubscriber);
						resultCode = Integer.valueOf(appRegister.getErrorCode());
						trialExpire = appRegister.getTrialExpire();
						isTrial = appRegister.getIsTrial();
						Log.v("tag","--------->>>>>>>>>trialExpire>>>>>>"+ appRegister.getTrialExpire());
						Log.v("tag", ">>>>>>>>>>isTrial>>>>>>>>>>>>>"+ appRegister.getIsTrial());
						Log.v("35AS", "---->>>>>appRegister errorCode--->>>>>>"	+ resultCode);
						if (resultCode == GlobalTools.SUCCESS_CODE) {
							SharedPreferences.Editor editor = sharedPreferencesApp.edit();
							editor.putString("listenerServiceURI",appRegister.getServiceURI());
							// appRegister ACK URI
							String ackUri = appRegister.getAckUrl();
							// An empty ack URL leaves any previously stored one in place.
							if (!ackUri.equals("")) {
								Log.v("35AS", "--->>>>>>appRegister.getAckUrl----"+ appRegister.getAckUrl());
								editor.putString(ACK_URL_STRING,ackUri);
							}
							editor.commit();
						}
					} catch (InvalidProtocolBufferException e1) {
						e1.printStackTrace();
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10002, e1.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
		          GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10003, e.toString());
				}
			} else if (commandCode == 3) {
				Log.v("35AS", "------>>>>>>>>command== 3>>>>>>>>>>");
				SharedPreferences sharedPreferencesApp = context.getSharedPreferences("client_respond_sharedPreferences",Context.MODE_PRIVATE);
				try {
					new EncryptMsg(sharedPreferencesApp.getString("ecpKey", "0"));
					// Unlike branch 2 and the unregister branch, there is no fallback to
					// undecrypted text here: a decryption failure lands in one of the catches
					// below and yields 9009.
					byte[] messagedata = Base64.decode(EncryptMsg.decode(protobaseString),Base64.DEFAULT);
					Log.v("35AS", "------->>>>>messagedata>>>>>>>>>>>>"+ messagedata);
					try {
						ClientMessagesResponseProto.MsgClientMessagesResponse messageListener = ClientMessagesResponseProto.MsgClientMessagesResponse.parseFrom(messagedata);
						Log.v("35AS", "--->>>>>>>>>messageListener>>>>>>>>>>>>"+ messageListener);
						resultCode = Integer.valueOf(messageListener.getErrorCode());
						Log.v("35AS", "--------->>>>>>>>>messageListener errorCode >>>>>>>>>"+ resultCode);
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10004, e.toString());
						resultCode = 9009;//监听失败
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
		          GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10005, e.getMessage());
					resultCode = 9009;//监听失败
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
		          GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10305, e.getMessage());
					resultCode = 9009;//监听失败
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
		          GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10306, e.getMessage());
					resultCode = 9009;//监听失败
				} catch (Exception e) {
					e.printStackTrace();
					// For unexpected exceptions the full stack trace is captured as text and sent
					// with code 10318.
					StringWriter sw = new StringWriter();
					e.printStackTrace(new PrintWriter(sw, true));
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10318, sw.getBuffer().toString());
					resultCode = 9009;//监听失败
				}
			} else { // unregister
				SharedPreferences sharedPreferencesApp = context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
				byte[] unAppdata = null;
				try {
					new EncryptMsg(sharedPreferencesApp.getString("ecpKey", "0"));
					String formatprotoString = protobaseString;
					try {
						// Same fallback as branch 2: on IllegalArgumentException the raw string is
						// used and 10319 is broadcast.
						formatprotoString = EncryptMsg.decode(protobaseString);
					} catch (IllegalArgumentException e) {
						GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10319, "监听失败：解密异常,不解密再试。"+e.getMessage());
					}
					unAppdata = Base64.decode(formatprotoString,Base64.DEFAULT);
					Log.v("35AS", "--------->>>>>>>unAppdata>>>>>>>>>>>"+ unAppdata);
					AppUnregisterResponseProto.MsgAppUnregisterResponse unAppRegisterResponse = AppUnregisterResponseProto.MsgAppUnregisterResponse.parseFrom(unAppdata);
					Log.v("35AS", "---------->>>>>>>>>>>unAppRegister>>>>>>>>>>>>"+ unAppRegisterResponse);
					// Only command 4 reads the subscriber. Other unmatched codes parse the
					// unregister reply for its error code alone.
					if (commandCode == 4) {
						Log.v("35AS", "---->>>>>>>>>command == 4>>>>>>>>>>>>");
						try {
							// A failure here is reported as 10006 and swallowed, so the error code
							// below is still read.
							GlobalTools.responseSubscriber =EncryptMsg.decode(unAppRegisterResponse.getSubscriber());
							Log.v("35AS","--------->>>>>unAppRegister subscriber >>>>>>>>>>>>"+ EncryptMsg.decode(unAppRegisterResponse.getSubscriber()));
						} catch (Exception e) {
							e.printStackTrace();
							GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10006, e.toString());
						}
					}
					resultCode = Integer.valueOf(unAppRegisterResponse.getErrorCode());
					Log.v("35AS", "----->>>>>>>>unAppRegister>>>>>>>"+ resultCode);
				} catch (Exception e) {
					e.printStackTrace();
					GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10007, e.toString());
					resultCode = 9009;//监听失败
				}
			}
		}else {
	       GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10101, "not protobase64 != null && !protobase64.equals(==)");
	       return null;
		}
		// The code is also published globally, so it is visible outside the returned object.
		GlobalTools.CODE_RESPONSE_FROM_SERVER = resultCode;
		sResult = new SubscribeResult();
		sResult.setCode(resultCode);
		sResult.setTrial(isTrial);
		sResult.setTrialExpire(trialExpire);
		return sResult;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is to an erased type parameter, so no check happens at runtime and the original
		// Throwable is thrown unchanged. Because callers bind T to RuntimeException, they need not
		// declare checked exceptions.
		throw (T) thrown;
	}
}
