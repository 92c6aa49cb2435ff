package com.c35.ptc.as.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.TextView;

import com.c35.ptc.as.global.AsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TestRegActivityTest {

	@Test
	public void showsItsLayoutAndAsksForRegistration() {
		TestRegActivity activity = Robolectric.buildActivity(TestRegActivity.class).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), AsApplication.getInstance());
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(com.c35.ptc.as.R.string.app_name), ((TextView) layout.getChildAt(0)).getText());
		android.content.Intent started = Shadows.shadowOf(activity).getNextStartedService();
		assertEquals(RegisterIPPush.class.getName(), started.getComponent().getClassName());
		assertEquals("0", started.getStringExtra("msgType"));
	}
}
