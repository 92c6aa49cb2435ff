/*
 * Shows a full-screen, swipeable run of intro pages in a ViewPager. The intent extra "intro"
 * chooses the set of pages: "showintro" gives four, "showintrotryuser" gives five, and anything
 * else, including no extras, gives three. Only the last page of each set gets a click listener,
 * and each set uses a different listener class built with this activity. The adapter is attached
 * before mListViews is filled, and notifyDataSetChanged at the end makes the pager query the
 * adapter again.
 */
package com.cynefen.net.mail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cynefen.net.mail.R;

import java.util.ArrayList;
import java.util.List;

public class NaviIntroActivity extends Activity {

	/**
	 * A raw, package-visible list of page views, filled in onCreate in the order the pages should
	 * appear.
	 */
	List mListViews; // 需要展示的视图数组
	private ViewPager myViewPager;
	private NaviIntroPagerAdapter myAdapter;

	private static final String TAG = "ViewPager";
	private LayoutInflater mInflater; // 布局加载器
	private View layout1 = null;
	private View layout2 = null;
	private View layout3 = null;
	private View layout4 = null;
	private View layout5 = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.navi_intro);

		myAdapter = new NaviIntroPagerAdapter(this);
		myViewPager = (ViewPager) findViewById(R.id.navi_intro_viewpager);

		mListViews = new ArrayList();

		// The adapter is attached while the page list is still empty; the pages are added below.
		myViewPager.setAdapter(myAdapter);

		mInflater = getLayoutInflater();

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Calling equals on the constant avoids a NullPointerException when the "intro" extra is
		// missing.
		if (extras != null && "showintro".equals(extras.getString("intro"))) {

			layout1 = this.mInflater.inflate(R.layout.intro_1_mailbox,
					null);
			layout2 = this.mInflater.inflate(R.layout.intro_2_add,
					null);

			layout3 = this.mInflater.inflate(R.layout.intro_5_push,
					null);
			layout4 = this.mInflater.inflate(R.layout.intro_done, null);

			mListViews.add(layout1);
			mListViews.add(layout2);

			mListViews.add(layout3);
			mListViews.add(layout4);

			// Only the final page of this four-page set reacts to a tap.
			layout4.setOnClickListener(new NaviIntroCloseListener(
					NaviIntroActivity.this));
		} else if (extras != null && "showintrotryuser".equals(extras.getString("intro"))) {
			layout1 = this.mInflater.inflate(R.layout.intro_try_4_an_hang,
					null);
			layout2 = this.mInflater.inflate(R.layout.intro_try_7,
					null);

			layout3 = this.mInflater.inflate(R.layout.intro_try_5_compose,
					null);
			layout4 = this.mInflater.inflate(R.layout.intro_try_6_settting,
					null);
			layout5 = this.mInflater.inflate(R.layout.try_intro_done, null);

			mListViews.add(layout1);
			mListViews.add(layout2);

			mListViews.add(layout3);
			mListViews.add(layout4);
			mListViews.add(layout5);

			// Here the fifth page carries the tap listener.
			layout5.setOnClickListener(new NaviIntroSkipListener(
					NaviIntroActivity.this));
		} else {

			layout1 = this.mInflater.inflate(
					R.layout.intro_app_for_mailbox_boss, null);
			layout2 = this.mInflater.inflate(
					R.layout.intro_app_for_messagebox_free, null);
			layout3 = this.mInflater.inflate(
					R.layout.intro_app_for_message_mobil, null);

			mListViews.add(layout1);
			mListViews.add(layout2);

			mListViews.add(layout3);

			// In the default three-page set, the third page carries the tap listener.
			layout3.setOnClickListener(new NaviIntroDoneListener(
					NaviIntroActivity.this));
		}
		// Needed because the pages were added after setAdapter; without it the pager can keep
		// showing the empty state it first saw.
		myAdapter.notifyDataSetChanged();
	}
}
