package com.c35.ptc.as.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.TextView;

import com.c35.ptc.as.PushFixture;
import com.c35.ptc.as.global.AsApplication;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestRegActivityTest {

	private PushFixture push;

	@Before
	public void setUp() throws Exception {
		push = new PushFixture();
	}

	@After
	public void tearDown() throws Exception {
		push.close();
	}

	@Test
	public void showsItsLayoutAndRegistersItsTestAccount() throws Exception {
		TestRegActivity activity = Robolectric.buildActivity(TestRegActivity.class).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), AsApplication.getInstance());
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(com.c35.ptc.as.R.string.app_name), ((TextView) layout.getChildAt(0)).getText());

		assertEquals(RegisterIPPush.class, push.runStartedService().get().getClass());
		push.awaitBroadcast("com.c35.ptc.as.intent.SUBSCRIBER");
		assertEquals(100, push.broadcasts("com.c35.ptc.as.intent.SUBSCRIBER").get(0).getIntExtra("result_state", 0));
		assertEquals(Collections.singleton("test.user@mail.example"), push.server.subscribers());
	}
}
