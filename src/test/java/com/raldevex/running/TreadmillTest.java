/*
 * Exercises the Tcp link between the running screen and a Link on port 2001. open builds the
 * screen, waits for the app to connect and idles, so the opening frames have gone out. frames()
 * copies Link.received and splits it into 16-byte command frames, keeping bytes 2 and 5 of each as
 * hex. Button presses on any page are expected to produce a pair of frames, E2xx and E3xx. Status
 * frames written through Link.report change the speed and gradient labels when their checksum
 * matches.
 */
package com.raldevex.running;

import static com.raldevex.Screens.colour;
import static com.raldevex.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The running screen's treadmill link (Tcp) on 127.0.0.1:2001, as set for the tests. */
@RunWith(RobolectricTestRunner.class)
public class TreadmillTest {
	Link link;
	Activity_running running;
	ActivityController<Activity_running> controller;

	/** A run toward the farthest place, so it goes on through each test. */
	@Before
	public void longRun() {
		Media.serve();
		// Sets running_place, so the run keeps going through each test instead of ending by
		// itself.
		com.raldevex.Screens.data().edit().putString("running_place", "nanji").commit();
	}

	@After
	public void close() throws Exception {
		// Uses RunningTest's teardown: end the run through the popup, destroy the screen, close
		// the link.
		RunningTest.end(running, controller, link);
	}

	private void open() throws Exception {
		controller = Robolectric.buildActivity(Activity_running.class).setup();
		if (link != null) {
			// Without a Link there is nothing to wait for, and the connect attempt fails.
			link.awaitApp();
		}
		// 100 ms of real time, then idling, so work posted by the connect attempt runs, such as
		// the no-treadmill toast.
		Thread.sleep(100);
		idle();
		controller.windowFocusChanged(true);
		running = controller.get();
	}

	/** The main page's view with this id (the music and video pages hold the same ids). */
	private View main(int id) {
		// Looks up under the ring's parent, so an id shared with the other pages resolves to the
		// main page's view.
		return ((View) running.findViewById(R.id.myprogress).getParent()).findViewById(id);
	}

	private void press(int id, int action) {
		// Sends one event straight to the view, so a press can be held between its ACTION_DOWN and
		// its ACTION_UP.
		main(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	/** The (E2|E3, code) pairs of the command frames received so far. */
	private List<String> frames() throws Exception {
		// 200 ms lets the link thread record bytes the app has just written.
		Thread.sleep(200);
		byte[] bytes;
		synchronized (link.received) {
			bytes = link.received.toByteArray();
		}
		List<String> frames = new ArrayList<String>();
		// each command is one 16-byte frame AA 55 ..., back to back
		assertEquals(0, bytes.length % 16);
		for (int i = 0; i < bytes.length; i += 16) {
			assertEquals("AA55", String.format("%02X%02X", bytes[i], bytes[i + 1]));
			// A frame starting AA 55 E2 with 01 at byte 5 becomes "E201".
			frames.add(String.format("%02X%02X", bytes[i + 2], bytes[i + 5]));
		}
		return frames;
	}

	private String text(int id) {
		return ((TextView) main(id)).getText().toString();
	}

	/** The main page's text once the run's updates have shown the expected one, or after 3 s. */
	private String shown(int id, String expected) throws Exception {
		for (int i = 0; i < 60 && !text(id).equals(expected); i++) {
			Thread.sleep(50);
			idle();
		}
		return text(id);
	}

	@Test
	public void buttonsSendTheirFramesAndStatusFramesShow() throws Exception {
		link = new Link(false);
		open();
		// On connecting, the app sends E201 then E301.
		assertEquals(List.of("E201", "E301"), frames());

		press(R.id.bt_speed_up, MotionEvent.ACTION_DOWN);
		press(R.id.bt_speed_up, MotionEvent.ACTION_UP);
		press(R.id.bt_gradient_down, MotionEvent.ACTION_DOWN);
		press(R.id.bt_gradient_down, MotionEvent.ACTION_UP);
		// A quick press on speed up adds E206 and E306, and one on gradient down adds E205 and
		// E305.
		assertEquals(List.of("E201", "E301", "E206", "E306", "E205", "E305"), frames());

		main(R.id.btn_stop).performClick();
		assertEquals(colour(R.drawable.stop), colour(main(R.id.btn_stop)));
		// Stop adds E202 and E302 as frames 6 and 7 and changes the button's image.
		assertEquals(List.of("E202", "E302"), frames().subList(6, 8));

		// Byte 7 = 0x03, and bytes 10 and 11 = 0x08 and 0x05. The screen shows speed 8.5 and
		// gradient 3.
		link.report(true, 7, 3, 10, 8, 11, 5);
		assertEquals("8.5", shown(R.id.tx_speed, "8.5"));
		assertEquals("3", shown(R.id.tx_gradient, "3"));
		// A frame with a wrong checksum and new values; after 1.5 s the labels still show the last
		// good frame.
		link.report(false, 7, 7, 10, 9, 11, 9);
		Thread.sleep(1500);
		idle();
		assertEquals("8.5", text(R.id.tx_speed));
		assertEquals("3", text(R.id.tx_gradient));

		// the treadmill closes the link: the app stops reading it
		link.peer.close();
		Thread.sleep(1500);
		FragmentPager_main page = (FragmentPager_main) com.raldevex.Screens.field(running, "fragment1");
		// Reads fragment1's Tcp reader thread mPacket by name; once the peer has closed, that
		// thread has ended.
		assertFalse(((Thread) com.raldevex.Screens.field(page.tcp, "mPacket")).isAlive());
	}

	@Test
	public void standInTreadmillSpeedsUpWhileTheButtonIsHeld() throws Exception {
		// This Link hands the connection to Treadmill.serve instead of recording it.
		link = new Link(true);
		open();
		press(R.id.bt_speed_up, MotionEvent.ACTION_DOWN);
		press(R.id.bt_gradient_up, MotionEvent.ACTION_DOWN);
		// Both buttons are held down for 1.2 s before release, then 2 s pass for status frames to
		// arrive.
		Thread.sleep(1200);
		press(R.id.bt_speed_up, MotionEvent.ACTION_UP);
		press(R.id.bt_gradient_up, MotionEvent.ACTION_UP);
		Thread.sleep(2000);
		idle();
		assertTrue(Float.parseFloat(text(R.id.tx_speed)) > 1.0f);
		assertTrue(Integer.parseInt(text(R.id.tx_gradient)) >= 1);
	}

	@Test
	public void withNoTreadmillTheButtonsSaySo() throws Exception {
		// No Link is listening, so the connect attempt fails and a toast says so.
		open();
		assertEquals("无法连接到跑步机", ShadowToast.getTextOfLatestToast());
		// Clears the toast, so the next assertion proves that the press itself showed a new one.
		ShadowToast.reset();
		press(R.id.bt_speed_up, MotionEvent.ACTION_DOWN);
		assertEquals("无法连接到跑步机", ShadowToast.getTextOfLatestToast());
		// ending the run sends the stop frames, which fail with no link, and says so
		RunningTest.end(running, null, null);
		assertEquals("发送失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void musicAndVideoPagesButtonsCallTheRunningScreen() throws Exception {
		((android.media.AudioManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.AUDIO_SERVICE))
				.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 5, 0);
		// The volume was set to 5, so one step down and one step up both stay in range.
		link = new Link(false);
		open();
		View music = ((android.support.v4.app.Fragment) com.raldevex.Screens.field(running, "fragment2")).getView();
		View video = ((android.support.v4.app.Fragment) com.raldevex.Screens.field(running, "fragment3")).getView();
		touch(music, R.id.bt_speed_up);
		touch(music, R.id.bt_gradient_down);
		touch(video, R.id.bt_speed_down);
		touch(video, R.id.bt_gradient_up);
		// subList(2, 10) skips the two opening frames. Music: speed up E206/E306, gradient down
		// E205/E305. Video: speed down E207/E307, gradient up E204/E304.
		assertEquals(List.of("E206", "E306", "E205", "E305", "E207", "E307", "E204", "E304"), frames().subList(2, 10));

		String before = ((TextView) main(R.id.tx_music)).getText().toString();
		touch(video, R.id.bt_music_down);
		// A step down on the video page lowers the volume label on the main and music pages by
		// one.
		String after = String.valueOf(Integer.parseInt(before) - 1);
		assertEquals(after, ((TextView) main(R.id.tx_music)).getText().toString());
		assertEquals(after, ((TextView) music.findViewById(R.id.tx_music)).getText().toString());
		touch(music, R.id.bt_music_up);
		// A step up on the music page brings the video page's label back to its starting value.
		assertEquals(before, ((TextView) video.findViewById(R.id.tx_music)).getText().toString());
	}

	private void touch(View page, int id) {
		// A down and an up event with nothing in between give a single quick press.
		page.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		page.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
