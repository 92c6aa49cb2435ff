package com.c35.ptc.as.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.c35.ippush.clients.response.protobuf.ClientRegisterResponseProto.MsgClientRegisterResponse;
import com.c35.ptc.as.util.SubscribeResult;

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
		assertEquals(30000, client.getInt("listenTimeout", 0));
		assertEquals("s1", context.getSharedPreferences("sessionid_sharedPreferences", Context.MODE_PRIVATE)
				.getString("sessionId", null));
	}
}
