/*
 * Exercises Activity_running against a Link that records what the app sends while the test writes
 * status frames. The report helper sends a distance and calories and then idles until the
 * Myprogress ring shows them. The tests check the ring, the food strip, the totals saved when a
 * run ends, place runs, the mode pickers, the back popup and the volume buttons. The static end is
 * shared with TreadmillTest, so every run is torn down the same way.
 */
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.raldevex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RunningTest {

	@Before
	public void noMedia() {
		// Serves an empty media library, so the music and video pages have nothing to load.
		Media.serve();
	}

	Activity_running running;
	ActivityController<Activity_running> controller;
	Link link;

	Activity_running open() {
		controller = Robolectric.buildActivity(Activity_running.class).setup();
		idle();
		controller.windowFocusChanged(true);
		// Keeps the activity in the field that @After passes to end.
		return running = controller.get();
	}

	@After
	public void end() throws Exception {
		end(running, controller, link);
	}

	/** Every run is ended the user's way, with 结束, so it stops sending updates; then its link closes. */
	static void end(Activity_running running, ActivityController<Activity_running> controller, Link link)
			throws Exception {
		// running is null if a test failed before open, and the popup is skipped when the run
		// already finished by itself.
		if (running != null && !running.isFinishing()) {
			running.findViewById(R.id.back).performClick();
			running.popup.getContentView().findViewById(R.id.btn_dialogstart).performClick();
		}
		if (controller != null) {
			// controller is null when a test has already torn the screen down.
			controller.pause().stop().destroy();
		}
		if (link != null) {
			// Closing frees port 2001 for the next test's Link.
			link.close();
		}
	}

	/** The treadmill reports a distance and calories; the run's updates go on until the ring shows them. */
	void report(float km, int kcal) throws Exception {
		// Rounding, rather than truncating, keeps a float product just under a whole number on the
		// intended hundredths. For example, 4.26 km becomes fields 12 = 4 and 13 = 26, and 705
		// kcal becomes 14 = 7 and 15 = 5.
		int hundredths = Math.round(km * 100);
		link.report(true, 12, hundredths / 100, 13, hundredths % 100, 14, kcal / 100, 15, kcal % 100);
		// Polls for up to 60 × 50 ms = 3 s, idling the main looper each time. It stops early if
		// the screen finishes, because the last report of a run ends it.
		for (int i = 0; i < 60 && ring().getCal() != kcal && !running.isFinishing(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(kcal, ring().getCal());
	}

	/** Lets the run go on, handling its updates as the main thread would, until the screen closes. */
	void runUntilFinished() throws InterruptedException {
		// Up to 3 s of real time, idled in 50 ms steps.
		for (int i = 0; i < 60 && !running.isFinishing(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(running.isFinishing());
	}

	Myprogress ring() {
		return (Myprogress) running.findViewById(R.id.myprogress);
	}

	static String text(Activity_running running, int id) {
		return ((TextView) running.findViewById(id)).getText().toString();
	}

	@Test
	public void freeRunFollowsTheTreadmillMarksFoodsAndSavesPast700Kcal() throws Exception {
		link = new Link(false);
		open();
		// 0.5 km and 95 kcal are sent, which should mark the candy as finished.
		report(0.5f, 95);
		assertEquals(0.5f, ring().getprogress(), 0.001f);
		// the bar over the food strip follows the calories
		assertEquals(95, ((SeekBar) running.findViewById(R.id.seekbar_running)).getProgress());
		assertEquals(colour(R.drawable.candy_finish), colour(running.findViewById(R.id.candy)));
		// the window loses and regains focus (the notification shade): the finished food stays
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		assertEquals(colour(R.drawable.candy_finish), colour(running.findViewById(R.id.candy)));
		// paused, the treadmill reports nothing new and the ring stays
		running.findViewById(R.id.btn_stop).performClick();
		// 1.2 s of updates pass after the stop click; the ring keeps 95 kcal and 0.5 km.
		Thread.sleep(1200);
		idle();
		assertEquals(95, ring().getCal());
		assertEquals(0.5f, ring().getprogress(), 0.001f);

		report(2.5f, 305);
		assertEquals(colour(R.drawable.noodle_finish), colour(running.findViewById(R.id.noodle)));
		// a stage the count jumped over is not marked
		assertEquals(colour(R.drawable.icecream), colour(running.findViewById(R.id.icecream)));
		// At exactly 700 kcal the run goes on, and the update to 705 ends it.
		report(4.25f, 700);
		assertFalse(running.isFinishing());
		report(4.26f, 705);
		assertEquals(colour(R.drawable.chicken_finish), colour(running.findViewById(R.id.chicken)));
		assertTrue(running.isFinishing());
		assertEquals("com.raldevex.start.Activity_start", next(running));
		// the totals saved are the treadmill's, as of the update before the one that ended the run
		assertEquals(700, data().getInt("consume", 0));
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so this prefix uses the month index as Calendar gives it.
		String month = c.get(Calendar.YEAR) + "y" + c.get(Calendar.MONTH) + "m";
		assertEquals(4.25f, data().getFloat("haverun", 0), 0.001f);
		// The hourly key is the month prefix + day + "md" + hour + "hday". The weekly key uses
		// WEEK_OF_MONTH + "mw" + DAY_OF_WEEK + "wdweek", and the yearly key is the prefix +
		// "year". All three hold 4.25 km.
		assertEquals(4.25f, data().getFloat(month + c.get(Calendar.DAY_OF_MONTH) + "md" + c.get(Calendar.HOUR_OF_DAY) + "hday", 0), 0.001f);
		assertEquals(4.25f, data().getFloat(month + c.get(Calendar.WEEK_OF_MONTH) + "mw" + c.get(Calendar.DAY_OF_WEEK) + "wdweek", 0), 0.001f);
		assertEquals(4.25f, data().getFloat(month + "year", 0), 0.001f);
		// no later update saves the run again or opens Home a second time
		Thread.sleep(700);
		idle();
		assertNull(next(running));
	}

	@Test
	public void placeRunAddsTheTreadmillsDistanceAndTheNextRunStartsFromZero() throws Exception {
		// A place run, with 1.5 km already saved toward baiyunshan from earlier runs.
		data().edit().putString("running_place", "baiyunshan").putFloat("haverun", 1.5f).commit();
		link = new Link(false);
		open();
		assertEquals(colour(R.drawable.baiyunshan_running), colour(running.findViewById(R.id.image_place)));
		report(1.0f, 60);
		// The ring shows the saved 1.5 km plus the treadmill's 1.0 km.
		assertEquals(2.5f, ring().getprogress(), 0.001f);
		assertFalse(running.isFinishing());
		report(1.6f, 96);
		// 1.5 + 1.6 = 3.1 km, and this time the screen finishes without the popup.
		runUntilFinished();
		assertEquals(1, data().getInt("baiyunshan_status", 0));
		assertNull(data().getString("running_place", null));
		// The default of -1 tells a reset to 0 apart from a missing key.
		assertEquals(0f, data().getFloat("haverun", -1), 0);
		assertEquals("com.raldevex.myrunningapp.Activity_time", next(running));
		// the run is saved once: the day total is the distance covered on the treadmill
		Calendar c = Calendar.getInstance();
		// The day total is the treadmill's 1.6 km, not the 3.1 km place total.
		assertEquals(1.6f, data().getFloat(c.get(Calendar.YEAR) + "y" + c.get(Calendar.MONTH) + "m"
				+ c.get(Calendar.DAY_OF_MONTH) + "md" + c.get(Calendar.HOUR_OF_DAY) + "hday", 0), 0.001f);

		// Tears down by hand and clears link, so @After does not close it a second time.
		controller.pause().stop().destroy();
		link.close();
		link = null;
		data().edit().putString("running_place", "baiyunshan").putFloat("haverun", 1.5f).commit();
		open();
		Thread.sleep(1200);
		idle();
		// With no treadmill reporting, the new run starts from the saved 1.5 km alone and does not
		// finish.
		assertEquals(1.5f, ring().getprogress(), 0.001f);
		assertFalse(running.isFinishing());
	}

	@Test
	public void theFirstFoodsAnimationEndsWhileTheCountStaysAt90() throws Exception {
		// No Link exists, so this test drives the ring directly.
		open();
		Myprogress ring = ring();
		// Draws the ring into an off-screen bitmap, so each draw call steps its drawing once.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
				ring.getWidth(), ring.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
		ring.setCal(90);
		for (int i = 0; i < 120; i++) {
			// 120 frames at a count of 90, then 50 more after the count moves to 150. After that,
			// the ring's anim1 flag must read false.
			ring.draw(canvas);
		}
		// the next food's stage is drawn again once the count moves on
		ring.setCal(150);
		for (int i = 0; i < 50; i++) {
			ring.draw(canvas);
		}
		assertFalse((Boolean) field(ring, "anim1"));
	}

	@Test
	public void modeMenuOpensThePickersAndTheLabelsFollowThem() throws Exception {
		open();
		View panel = running.findViewById(R.id.rl_Mode), distance = running.findViewById(R.id.ll_julipao),
				time = running.findViewById(R.id.ll_shijianpao);
		// The menu button is looked up under the ring's parent, because the music and video pages
		// use the same view ids.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		((View) running.findViewById(R.id.myprogress).getParent()).findViewById(R.id.menu_btn).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		// smallcircle_btn4 opens the ll_julipao picker and hides the mode panel.
		running.findViewById(R.id.smallcircle_btn4).performClick();
		assertEquals(View.VISIBLE, distance.getVisibility());
		assertEquals(View.INVISIBLE, panel.getVisibility());
		((android.widget.NumberPicker) running.findViewById(R.id.picker_julipao)).setValue(5);
		// The label follows the picker only after real time passes and the main looper runs.
		Thread.sleep(600);
		idle();
		assertEquals("5km", text(running, R.id.num_julipao));
		running.findViewById(R.id.ok_btn_julipao).performClick();
		assertEquals(View.INVISIBLE, distance.getVisibility());
		// Confirming with ok_btn_julipao closes the picker and shows the back button.
		assertEquals(View.VISIBLE, running.findViewById(R.id.back).getVisibility());

		// smallcircle_btn3 opens the ll_shijianpao picker the same way.
		running.findViewById(R.id.smallcircle_btn3).performClick();
		assertEquals(View.VISIBLE, time.getVisibility());
		((android.widget.NumberPicker) running.findViewById(R.id.picker_shijianpao)).setValue(30);
		Thread.sleep(600);
		idle();
		assertEquals("30分钟", text(running, R.id.num_shijianpao));
		// btn_shijianpao_back closes the picker, keeping the label already shown.
		running.findViewById(R.id.btn_shijianpao_back).performClick();
		assertEquals(View.INVISIBLE, time.getVisibility());

		// the run ends with the distance panel open: once the screen is gone, its label stays
		running.findViewById(R.id.smallcircle_btn4).performClick();
		end(running, controller, null);
		// Cleared so @After does not destroy the activity a second time.
		controller = null;
		Thread.sleep(100); // a tick already running when the timer was cancelled still posts once
		idle();
		((android.widget.NumberPicker) running.findViewById(R.id.picker_julipao)).setValue(7);
		Thread.sleep(600);
		idle();
		// After the run ends, the picker's new value never reaches the label.
		assertEquals("5km", text(running, R.id.num_julipao));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backAsksToContinueOrEndAndEndSavesAndGoesHome() throws Exception {
		open();
		// Calls onKeyDown directly with the back key, which opens the same popup as the back
		// button.
		running.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(running.popup.isShowing());
		// btn_dialogback closes the popup, and the run goes on.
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
		// Ending through the popup writes haverun even though no treadmill reported anything.
		assertTrue(data().contains("haverun"));
		// the closing screen's food strip still draws, with none of its freed images
		View strip = (View) running.findViewById(R.id.chicken).getParent();
		// Passes as long as drawing the strip does not throw.
		strip.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(strip.getWidth(),
				strip.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
	}

	private String volume(android.support.v4.app.Fragment page) {
		return ((TextView) page.getView().findViewById(R.id.tx_music)).getText().toString();
	}

	@Test
	public void volumeButtonsChangeTheMusicVolumeOnAllPages() throws Exception {
		android.media.AudioManager audio = (android.media.AudioManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
		// Starting one step below the maximum lets a single up press reach it.
		audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, max - 1, 0);
		open();
		android.support.v4.app.Fragment[] pages = {(android.support.v4.app.Fragment) field(running, "fragment1"),
				(android.support.v4.app.Fragment) field(running, "fragment2"),
				(android.support.v4.app.Fragment) field(running, "fragment3")};
		View up = pages[0].getView().findViewById(R.id.bt_music_up);
		View down = pages[0].getView().findViewById(R.id.bt_music_down);
		up.performClick();
		// One press on page 0 changes the stream volume, and all three pages' labels update.
		assertEquals(max, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
		for (android.support.v4.app.Fragment page : pages) {
			assertEquals(String.valueOf(max), volume(page));
		}
		up.performClick();
		// A further press at the maximum shows a toast and leaves the volume as it is.
		assertEquals("已为最大音量", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < max; i++) {
			// max presses take the volume from max down to 0.
			down.performClick();
		}
		assertEquals(0, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
		assertEquals("0", volume(pages[2]));
		down.performClick();
		// A press at 0 shows the minimum-volume toast.
		assertEquals("已为最小音量", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
