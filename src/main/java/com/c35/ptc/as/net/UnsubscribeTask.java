/*
 * Unregisters a third-party app on a background thread. Its local record is deleted first, then
 * the app unregistration is posted to the stored app service URI. When that succeeds and no app
 * records remain, the client itself is unregistered from the push server. Errors are caught and
 * broadcast, and onPostExecute always broadcasts the shared status code to the app, whether the
 * work succeeded or not.
 */
package com.c35.ptc.as.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.GlobalTools;
import com.c35.ptc.as.util.SubscribeResult;

final class UnsubscribeTask extends AsyncTask {
	final UnSubscribeMessage message;

	UnsubscribeTask(UnSubscribeMessage message) {
		this.message = message;
	}

	private Void unregisterWithServer() {
		try {

			SharedPreferences sharedPreferences = message.context.getSharedPreferences("client_respond_sharedPreferences",
					Context.MODE_PRIVATE);

			// The record is removed before any server call, so it is gone locally even if the
			// unregister request fails.
			message.dbOperate.deleteThridAppInfo(message.thridAppInfo);

			Log.v("35AS", "------>>>>>>>>>>>>>unAppRegister>>>>>>>>>>>>>>>>>>");
			SubscribeResult appResult = HttpUtil
					.protoToBean(
							message.context,
							HttpUtil.sendJsonDateToServer(
									sharedPreferences.getString("appServiceURI", "0"),
									ParametersUtil.unRegisterAppDate(message.thridAppInfo, message.context)),
							4);
			if (appResult != null && appResult.getCode() == GlobalTools.SUCCESS_CODE) {
				// Only removal of the last remaining app triggers client unregistration; while
				// other apps are still recorded, the client stays registered.
				if (message.dbOperate.getAllThridAppInfos().size() <= 0) {
					SubscribeResult clientResult = HttpUtil
							.protoToBean(
									message.context,
									HttpUtil.sendJsonDateToServer(HttpUtil.getPushServerUrl(message.context),
											ParametersUtil.unRegister35ClientDate(message.context)),
									5);
					if (clientResult != null && clientResult.getCode() == GlobalTools.SUCCESS_CODE) {
						SharedPreferences.Editor editor = message.context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE)
								.edit();
						editor.clear();
						editor.commit();
					} else {
						// 重试一次
						SubscribeResult retryResult = HttpUtil
								.protoToBean(
										message.context,
										HttpUtil.sendJsonDateToServer(HttpUtil.getPushServerUrl(message.context),
												ParametersUtil.unRegister35ClientDate(message.context)),
										5);
						// The client_respond_sharedPreferences file is emptied whether the retry
						// succeeds or fails, and also when the first attempt succeeds.
						if (retryResult != null && retryResult.getCode() == GlobalTools.SUCCESS_CODE) {
							SharedPreferences.Editor editor = message.context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE)
									.edit();
							editor.clear();
							editor.commit();
						} else {
							SharedPreferences.Editor editor = message.context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE)
									.edit();
							editor.clear();
							editor.commit();
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The exception broadcast goes through the application instance. The method still
			// returns null and onPostExecute still broadcasts afterwards.
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					10037, e.toString());
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return unregisterWithServer();
	}

	/**
	 * 返回给第三方注销结果（广播）
	 */
	@Override
	protected final void onPostExecute(Object result) {

		GlobalTools.brocastMessageToThridAppRegAndUnReg(message.context, GlobalTools.CODE_RESPONSE_FROM_SERVER,
				GlobalTools.responseSubscriber, message.thridAppInfo.getPackageName(), "com.c35.ptc.as.intent.UNSUBSCRIBER");

		super.onPostExecute(result);
	}

}
