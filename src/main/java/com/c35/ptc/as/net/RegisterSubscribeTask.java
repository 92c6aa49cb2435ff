/*
 * Registers a third-party app for push delivery on a background thread and reports the outcome to
 * that app by broadcast. When the local database holds no app records, the client itself is first
 * registered with the push server, and only a success there leads to the app registration against
 * the stored app service URI. Otherwise the app is registered directly. The app record is saved
 * only after a success response. The shared GlobalTools status code then decides whether to start
 * the message listener or broadcast an error, and a 400 schedules a later re-registration.
 */
package com.c35.ptc.as.net;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.c35.ptc.as.util.GlobalTools;
import com.c35.ptc.as.util.SubscribeResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

final class RegisterSubscribeTask extends AsyncTask {
	final SubscribeMessage message;

	RegisterSubscribeTask(SubscribeMessage message) {
		this.message = message;
	}

	/**
	 * Returns the successful app registration results, with zero or one entry, or null after an
	 * exception, which has already been broadcast by then.
	 */
	private List<SubscribeResult> registerWithServer() {
		List<SubscribeResult> respondBeanList = null;
		try {
			respondBeanList = new ArrayList<SubscribeResult>();

			// An empty app table means the client is not registered yet. If client registration
			// fails, no app request is sent and the list stays empty.
			if (message.dbOperate.getAllThridAppInfos().size() <= 0) {
				Log.v("tag", "----->>>>>>>>>MailUtil.clientR>>>>>>>>>>"
						+ HttpUtil.getPushServerUrl(message.context));
				SubscribeResult clientResult = HttpUtil
						.protoToBean(
								message.context,
								HttpUtil.sendJsonDateToServer(
										HttpUtil.getPushServerUrl(message.context),
										ParametersUtil.register35ClientDate(message.context)),
								1);
				if (clientResult != null && clientResult.getCode() == GlobalTools.SUCCESS_CODE) {
					Log.v("35AS", "--->>>>>>>>appRegister>>>>>>>>>>>>");
					SubscribeResult appResult = HttpUtil
							.protoToBean(
									message.context,
									HttpUtil.sendJsonDateToServer(
											message.sharedPreferences.getString("appServiceURI", "null"),
											ParametersUtil.registerAppDate(message.thridAppInfo,
													message.context)), 2);
					if (appResult != null && appResult.getCode() == GlobalTools.SUCCESS_CODE) {
						message.dbOperate.insertOrUpdateThridAppInfo(message.thridAppInfo);
						respondBeanList.add(appResult);
					}

				}
			} else {
				SubscribeResult appResult = HttpUtil
						.protoToBean(
								message.context,
								HttpUtil.sendJsonDateToServer(
										message.sharedPreferences.getString("appServiceURI", "null"),
										ParametersUtil.registerAppDate(message.thridAppInfo, message.context)),
								2);
				if (appResult != null && appResult.getCode() == GlobalTools.SUCCESS_CODE) { // 第三方应用成功提交到服务器
					message.dbOperate.insertOrUpdateThridAppInfo(message.thridAppInfo); // 成功提交到服务器后
																			// 返回给第三方，写入数据库
					respondBeanList.add(appResult); // 添加到响应列表
				}
			}

			// Branches on the shared status field rather than on the local results, so whatever
			// code that field holds at this point chooses between starting the listener and
			// broadcasting an error.
			if (GlobalTools.CODE_RESPONSE_FROM_SERVER == GlobalTools.SUCCESS_CODE) { // AS注册成功 启动长链接
				Log.v("35AS", "--------->>>>>>RegisterSuss Listener>>>>>>>>>>>>>");
				SystemClock.sleep(100);

				// An existing listener is passed to a new Thread and run there. Otherwise the
				// named instance is obtained, stored in GlobalTools and started.
				if (GlobalTools.messageListenerThread != null)
					new Thread(GlobalTools.messageListenerThread).start();
				else {
					GlobalTools.messageListenerThread = MessageListenerThread
							.getMessageListenerThreadInstance("messagelistenerthread", message.context);
					GlobalTools.messageListenerThread.start();
				}
			}
			else { // 向服务器注册的过程中遇到错误
				GlobalTools.brocastMessageToThridAppRegAndUnReg(message.context, GlobalTools.CODE_RESPONSE_FROM_SERVER,
						GlobalTools.responseSubscriber, message.thridAppInfo.getPackageName(),
						"com.c35.ptc.as.intent.SUBSCRIBER");
			}

			// 若服务器返回400 则1分钟后重新注册
			if (GlobalTools.CODE_RESPONSE_FROM_SERVER == 400) {
				Log.v("35AS", "---->>>>>>>>>>>>>400>>>>ReRegisterToServer>>>>>>");
				// The 60000 ms wait runs on its own thread so this task finishes without blocking.
				// An interruption only cuts the wait short and re-registration still follows.
				new Thread() { public void run() {
				try {
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				GlobalTools.reRegisterToServer(message.context);
				} }.start();
			}

		} catch (Exception e) {
			// Captures the full stack trace as text so it can be both logged and carried in the
			// exception broadcast.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw, true));
			String errorMessage = sw.toString();

			Log.e("35AS", "SubscribeMessage SendRegisterToServer error and error message is :" + errorMessage);

			GlobalTools.CODE_RESPONSE_FROM_SERVER = GlobalTools.CODE_SERVER_ERROR;
			GlobalTools.brocastMessageToThridAppException(message.context, "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					90011, errorMessage);
			GlobalTools.brocastMessageToThridAppRegAndUnReg(message.context,
					90001, GlobalTools.responseSubscriber,
					message.thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.SUBSCRIBER");
			// 出现异常时返回null，onPostExecute中不再广播
			return null;
		}
		return respondBeanList;
	}

	@Override
	protected final Object doInBackground(Object... params) {

		return registerWithServer();
	}

	@Override
	protected final void onPostExecute(Object result) {

		// The cast is unchecked; registerWithServer, the only producer, returns either a list of
		// SubscribeResult or null.
		List<SubscribeResult> respondBeanList = (List<SubscribeResult>) result;
		if (respondBeanList != null && !respondBeanList.isEmpty()) {
			for (SubscribeResult subscribeResult : respondBeanList) {
				// Both broadcasts send the shared status code, not the result's own code. A trial
				// expiry of only spaces, such as "  ", counts as absent.
				if (subscribeResult.getTrialExpire() != null && !subscribeResult.getTrialExpire().trim().equals("")) {
					// trialExpire字段存在返回第三方

					GlobalTools.brocastMessageToThridAppReg(message.context, GlobalTools.CODE_RESPONSE_FROM_SERVER,
							GlobalTools.responseSubscriber, message.thridAppInfo.getPackageName(),
							"com.c35.ptc.as.intent.SUBSCRIBER", subscribeResult.getTrialExpire(), subscribeResult.isTrial());
					Log.v("tag", "----------->>>>>>>>>>trialExpire>>>>>>brocast>>>>>>");
				} else {

					// 否则返回普通的注册结果
					GlobalTools.brocastMessageToThridAppRegAndUnReg(message.context,
							GlobalTools.CODE_RESPONSE_FROM_SERVER, GlobalTools.responseSubscriber,
							message.thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.SUBSCRIBER");
					Log.v("tag", "-------->>>>>>else>>>>>brocast>>>>>>>>>>>>>>");
				}
			}
		}// 结果集合为null或为空时 不向第三方广播
		super.onPostExecute(respondBeanList);
	}

}
