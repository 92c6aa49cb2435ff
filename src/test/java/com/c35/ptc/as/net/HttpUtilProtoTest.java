/*
 * Feeds Base64-encoded protobuf replies straight to HttpUtil, with no server, and checks what they
 * leave in shared preferences and broadcasts. A register reply's listenTimeout of 30 is expected
 * to be stored as 30000, and a batch's nextTimeout of 60 as 60000. In the batch, a timeout entry
 * comes ahead of a mail, and the mail must still be broadcast with its content unchanged. The last
 * test round-trips a string through AesUtil's encrypt and decrypt.
 */
package com.c35.ptc.as.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.c35.ippush.clients.response.protobuf.ClientMessagesResponseProto.MsgClientMessage;
import com.c35.ippush.clients.response.protobuf.ClientMessagesResponseProto.MsgClientMessagesResponse;
import com.c35.ippush.clients.response.protobuf.ClientRegisterResponseProto.MsgClientRegisterResponse;
import com.c35.ptc.as.util.SubscribeResult;
import com.c35.ptc.util.AesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilProtoTest {

	@Test
	public void clientRegisterReplyIsParsedIntoThePrefs() {
		Context context = RuntimeEnvironment.getApplication();
		byte[] reply = MsgClientRegisterResponse.newBuilder().setErrorCode("100").setMsgId("m1")
				.setServiceURI("http://app.example/app").setEcpKey("12345678").setListenTimeout(30)
				.setSessionId("s1").build().toByteArray();

		SubscribeResult result = HttpUtil.protoToBean(context, Base64.encodeToString(reply, Base64.DEFAULT), 1);

		assertEquals(100, result.getCode());
		SharedPreferences client = context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE);
		assertEquals("http://app.example/app", client.getString("appServiceURI", null));
		assertEquals("12345678", client.getString("ecpKey", null));
		// The reply's listenTimeout of 30 is expected in the preferences as 30000, that is 30 ×
		// 1000.
		assertEquals(30000, client.getInt("listenTimeout", 0));
		assertEquals("s1", context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE)
				.getString("sessionId", null));
	}

	@Test
	public void aTimeoutAheadOfAMailInABatchLeavesTheMailDelivered() {
		Context context = RuntimeEnvironment.getApplication();
		byte[] batch = MsgClientMessagesResponse.newBuilder().setErrorCode("100")
				.addMessages(MsgClientMessage.newBuilder().setAppType("98").setNextTimeout(60))
				.addMessages(MsgClientMessage.newBuilder().setAppType("0").setContent("{!@#anna@mail.example$INBOX$7")
						.setMsgId("m7").setSubscriber("anna@mail.example"))
				.build().toByteArray();

		HttpUtil.getPushMessageFromService(context, Base64.encodeToString(batch, Base64.DEFAULT));

		assertEquals(60000, context.getSharedPreferences("client_respond_sharedPreferences", Context.MODE_PRIVATE)
				.getInt("listenTimeout", 0));
		String mail = null;
		// The loop keeps the last matching broadcast; with one mail in the batch, there is one to
		// find.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.cynefen.net.mail.pushsmsbroadcast".equals(intent.getAction())) {
				mail = intent.getStringExtra("SmsData");
			}
		}
		assertEquals("{!@#anna@mail.example$INBOX$7", mail);
	}

	@Test
	public void aLocallyEncryptedValueDecryptsLater() {
		assertEquals("anna-pw", AesUtil.decrypt(AesUtil.encrypt("anna-pw")));
	}
}
