package com.raldevex.running;

import static com.raldevex.Screens.colour;
import static com.raldevex.Screens.data;
import static com.raldevex.Screens.field;
import static com.raldevex.Screens.idle;
import static com.raldevex.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raldevex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RunningTest {

	@Before
	public void noMedia() {
		Media.serve();
	}

	Activity_running running;
	ActivityController<Activity_running> controller;

	Activity_running open() {
		controller = Robolectric.buildActivity(Activity_running.class).setup();
		idle();
		controller.windowFocusChanged(true);
		return running = controller.get();
	}

	/** Every run is ended the user's way, with 结束, so it stops sending updates. */
	@After
	public void end() {
		if (running != null && !running.isFinishing()) {
			running.findViewById(R.id.back).performClick();
			running.popup.getContentView().findViewById(R.id.btn_dialogstart).performClick();
		}
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** Lets the run go on, handling its updates as the main thread would, until the screen closes. */
	static void runUntilFinished(Activity_running running) throws InterruptedException {
		for (int i = 0; i < 300 && !running.isFinishing(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(running.isFinishing());
	}

	static String text(Activity_running running, int id) {
		return ((TextView) running.findViewById(id)).getText().toString();
	}

	@Test
	public void freeRunMarksFoodsAndSavesPast700Kcal() throws Exception {
		open();
		runUntilFinished(running);
		assertEquals("com.raldevex.start.Activity_start", next(running));
		assertTrue(data().getInt("consume", 0) >= 700);
		assertEquals(colour(R.drawable.candy_finish), colour(running.findViewById(R.id.candy)));
		assertEquals(colour(R.drawable.hamburger_finish), colour(running.findViewById(R.id.hamburger)));
		Calendar c = Calendar.getInstance();
		String month = c.get(Calendar.YEAR) + "y" + c.get(Calendar.MONTH) + "m";
		float run = data().getFloat("haverun", 0);
		assertTrue(run >= 700);
		assertEquals(run, data().getFloat(month + c.get(Calendar.DAY_OF_MONTH) + "md" + c.get(Calendar.HOUR_OF_DAY) + "hday", 0), 0);
		assertEquals(run, data().getFloat(month + c.get(Calendar.WEEK_OF_MONTH) + "mw" + c.get(Calendar.DAY_OF_WEEK) + "wdweek", 0), 0);
		assertEquals(run, data().getFloat(month + "year", 0), 0);
		// no later update saves the run again or opens Home a second time
		Thread.sleep(300);
		idle();
		assertEquals(run, data().getFloat("haverun", 0), 0);
		assertNull(next(running));
	}

	@Test
	public void placeRunFinishesThePlaceAndOpensTheTimeline() throws Exception {
		data().edit().putString("running_place", "baiyunshan").putFloat("haverun", 0).commit();
		open();
		assertEquals(colour(R.drawable.baiyunshan_running), colour(running.findViewById(R.id.image_place)));
		runUntilFinished(running);
		assertEquals(1, data().getInt("baiyunshan_status", 0));
		assertNull(data().getString("running_place", null));
		assertEquals("com.raldevex.myrunningapp.Activity_time", next(running));
		// the run is saved once: the day total is the distance covered, not twice it
		Calendar c = Calendar.getInstance();
		float day = data().getFloat(c.get(Calendar.YEAR) + "y" + c.get(Calendar.MONTH) + "m"
				+ c.get(Calendar.DAY_OF_MONTH) + "md" + c.get(Calendar.HOUR_OF_DAY) + "hday", 0);
		assertTrue(day > 3 && day < 30);
		Thread.sleep(300);
		idle();
		assertNull(next(running));
	}

	@Test
	public void modeMenuOpensThePickersAndTheLabelsFollowThem() throws Exception {
		open();
		View panel = running.findViewById(R.id.rl_Mode), distance = running.findViewById(R.id.ll_julipao),
				time = running.findViewById(R.id.ll_shijianpao);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		((View) running.findViewById(R.id.myprogress).getParent()).findViewById(R.id.menu_btn).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		running.findViewById(R.id.smallcircle_btn4).performClick();
		assertEquals(View.VISIBLE, distance.getVisibility());
		assertEquals(View.INVISIBLE, panel.getVisibility());
		((android.widget.NumberPicker) running.findViewById(R.id.picker_julipao)).setValue(5);
		Thread.sleep(600);
		idle();
		assertEquals("5km", text(running, R.id.num_julipao));
		running.findViewById(R.id.ok_btn_julipao).performClick();
		assertEquals(View.INVISIBLE, distance.getVisibility());
		assertEquals(View.VISIBLE, running.findViewById(R.id.back).getVisibility());

		running.findViewById(R.id.smallcircle_btn3).performClick();
		assertEquals(View.VISIBLE, time.getVisibility());
		((android.widget.NumberPicker) running.findViewById(R.id.picker_shijianpao)).setValue(30);
		Thread.sleep(600);
		idle();
		assertEquals("30分钟", text(running, R.id.num_shijianpao));
		running.findViewById(R.id.btn_shijianpao_back).performClick();
		assertEquals(View.INVISIBLE, time.getVisibility());
	}

	@Test
	public void backAsksToContinueOrEndAndEndSavesAndGoesHome() throws Exception {
		open();
		running.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(running.popup.isShowing());
		running.popup.getContentView().findViewById(R.id.btn_dialogback).performClick();
		assertFalse(running.popup.isShowing());
		assertFalse(running.isFinishing());

		Thread.sleep(300);
		idle();
		running.findViewById(R.id.back).performClick();
		assertTrue(running.popup.isShowing());
		running.popup.getContentView().findViewById(R.id.btn_dialogstart).performClick();
		assertTrue(running.isFinishing());
		assertEquals("com.raldevex.start.Activity_start", next(running));
		assertTrue(data().contains("haverun"));
	}

	private String volume(android.support.v4.app.Fragment page) {
		return ((TextView) page.getView().findViewById(R.id.tx_music)).getText().toString();
	}

	@Test
	public void volumeButtonsChangeTheMusicVolumeOnAllPages() throws Exception {
		android.media.AudioManager audio = (android.media.AudioManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, max - 1, 0);
		open();
		android.support.v4.app.Fragment[] pages = {(android.support.v4.app.Fragment) field(running, "fragment1"),
				(android.support.v4.app.Fragment) field(running, "fragment2"),
				(android.support.v4.app.Fragment) field(running, "fragment3")};
		View up = pages[0].getView().findViewById(R.id.bt_music_up);
		View down = pages[0].getView().findViewById(R.id.bt_music_down);
		up.performClick();
		assertEquals(max, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
		for (android.support.v4.app.Fragment page : pages) {
			assertEquals(String.valueOf(max), volume(page));
		}
		up.performClick();
		assertEquals("已为最大音量", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < max; i++) {
			down.performClick();
		}
		assertEquals(0, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
		assertEquals("0", volume(pages[2]));
		down.performClick();
		assertEquals("已为最小音量", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
