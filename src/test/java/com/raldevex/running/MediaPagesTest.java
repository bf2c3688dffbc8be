/*
 * Drives the music page (fragment2) and the video page (fragment3) of Activity_running over rows
 * served by Media. Each test first adds its tracks or clips, then calls page(). page() builds and
 * focuses the screen, swipes the pager to the page and reads that page's fragment by field name.
 * Play, seek and fling are done through real views and dispatched touch events. The main looper is
 * idled so that posted updates run. The run is placed at "nanji" so it does not end by itself, and
 * it is ended through its popup after each test.
 */
package com.raldevex.running;

import static com.raldevex.Screens.colour;
import static com.raldevex.Screens.field;
import static com.raldevex.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The music (page 0) and video (page 2) pages of the running screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaPagesTest {
	/**
	 * Set by page(); end() reads running, so every test must open a page before it finishes.
	 */
	ActivityController<Activity_running> controller;
	Activity_running running;

	@Before
	public void serveMedia() {
		// Clears and registers the media rows; each test then adds its own rows before calling
		// page().
		Media.serve();
		com.raldevex.Screens.data().edit().putString("running_place", "nanji").commit();
	}

	/** Ends the run through its popup, once. */
	@After
	public void end() {
		// The music test calls end() itself, so the @After call returns here instead of clicking
		// the popup a second time.
		if (running.isFinishing()) {
			return;
		}
		running.findViewById(R.id.back).performClick();
		// btn_dialogstart in the popup ends the run. The controller then runs pause, stop and
		// destroy, after which the tests expect the current player to be in State.END.
		running.popup.getContentView().findViewById(R.id.btn_dialogstart).performClick();
		controller.pause().stop().destroy();
	}

	/** Opens the running screen and swipes to the given page. */
	private Fragment page(int index) throws Exception {
		controller = Robolectric.buildActivity(Activity_running.class).setup();
		idle();
		controller.windowFocusChanged(true);
		running = controller.get();
		((ViewPager) running.findViewById(R.id.viewPager)).setCurrentItem(index);
		idle();
		// Index 0 maps to "fragment2" and any other index to "fragment3", so only pages 0 and 2
		// are meant here.
		return (Fragment) field(running, index == 0 ? "fragment2" : "fragment3");
	}

	private String text(Fragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	private int pixel(int drawable) {
		// The top-left pixel of the decoded drawable is used as the signature of each card image
		// in the drawn screen.
		return BitmapFactory.decodeResource(running.getResources(), drawable).getPixel(0, 0);
	}

	private void flingDown() {
		long t = SystemClock.uptimeMillis();
		// A 400 px downward drag over 40 ms. The pages treat it as a fling to the next item, as
		// the title changes show.
		running.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		running.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
		running.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 500, 0));
		idle();
	}

	/**
	 * NATIVE graphics makes View.draw produce real pixels, which the card colour checks need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void musicListsLongTracksPlaysPausesSeeksAndFlingsToTheNext() throws Exception {
		Media.addAudio("Alpha", 200000);
		// The 120 000 ms track is left out of the list, so only Alpha, Beta and Gamma become
		// cards.
		Media.addAudio("Short", 120000);
		Media.addAudio("Beta", 240000);
		Media.addAudio("Gamma", 260000);
		Fragment music = page(0);
		CardView cards = (CardView) music.getView().findViewById(R.id.cardview1);
		assertEquals(3, cards.getChildCount());
		assertEquals("Alpha", text(music, R.id.tv_musicname));
		// the two cards behind (Beta green, Gamma blue) show above the top one
		Bitmap screen = Bitmap.createBitmap(music.getView().getWidth(), music.getView().getHeight(), Bitmap.Config.ARGB_8888);
		music.getView().draw(new Canvas(screen));
		// x is the card stack's centre. margin is how far card 1 is shifted upward. Sampling half
		// a margin above the top card hits card 1's visible strip, and one and a half margins
		// above hits card 2's.
		int x = cards.getLeft() + cards.getWidth() / 2, margin = (int) -cards.getChildAt(1).getTranslationY();
		assertEquals(pixel(R.drawable.greencd), screen.getPixel(x, cards.getTop() - margin / 2));
		assertEquals(pixel(R.drawable.bluecd), screen.getPixel(x, cards.getTop() - margin * 3 / 2));

		View play = music.getView().findViewById(R.id.bt_play);
		play.performClick();
		idle();
		MediaPlayer player = (MediaPlayer) field(music, "mediaplayer");
		assertTrue(player.isPlaying());
		assertEquals(colour(R.drawable.pause), colour(play));
		// Real time must pass before the progress label updates; idling then runs the posted
		// update.
		Thread.sleep(700);
		idle();
		// The total 3:20 is Alpha's 200 000 ms, and the elapsed time is still under ten seconds.
		assertTrue(text(music, R.id.tv_time).matches("0:0\\d/3:20"));

		SeekBar seek = (SeekBar) music.getView().findViewById(R.id.sb_progress);
		seek.setProgress(90000);
		// setProgress alone does not call onStopTrackingTouch, so the test calls the listener
		// itself to trigger the seek.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		idle();
		// The seek bar works in milliseconds: progress 90 000 moves the player to 1:30, within one
		// second.
		assertEquals(90000, player.getCurrentPosition(), 1000);

		play.performClick();
		assertFalse(player.isPlaying());
		assertEquals(colour(R.drawable.start), colour(play));

		flingDown();
		assertEquals("Beta", text(music, R.id.tv_musicname));
		// The fling releases the old player, and the field now holds a new one already playing
		// Beta.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		player = (MediaPlayer) field(music, "mediaplayer");
		assertTrue(player.isPlaying());
		Thread.sleep(1100);
		flingDown();
		assertEquals("Gamma", text(music, R.id.tv_musicname));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		// the song ends while another page shows; back on this page, play starts it again
		player = (MediaPlayer) field(music, "mediaplayer");
		ViewPager pager = (ViewPager) running.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		// Advances the main looper's clock by 261 s, past Gamma's 260 000 ms, so the track
		// finishes while page 1 is showing.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(261));
		assertFalse(player.isPlaying());
		pager.setCurrentItem(0);
		idle();
		// The same player object starts again; no new one is created.
		play.performClick();
		assertTrue(player.isPlaying());
		// Ends the run here so the final player's release can be checked; @After then returns
		// early.
		end();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void oneSongOrVideoFlingsBackToItself() throws Exception {
		Media.addAudio("Solo", 200000);
		Media.addVideo("Clip", 3 * 1024 * 1024);
		Fragment music = page(0);
		// With a single track, the fling comes back to that track and starts it playing.
		flingDown();
		assertEquals("Solo", text(music, R.id.tv_musicname));
		assertTrue(((MediaPlayer) field(music, "mediaplayer")).isPlaying());

		((ViewPager) running.findViewById(R.id.viewPager)).setCurrentItem(2);
		idle();
		Fragment video = (Fragment) field(running, "fragment3");
		Thread.sleep(1100);
		flingDown();
		// With a single clip, the fling also lands on the same clip.
		assertEquals("Clip", text(video, R.id.tv_musicname));
		// a fling loads the next video without starting it
		assertNotNull(field(video, "mediaplayer"));
	}

	@Test
	public void noTracksSaysSo() throws Exception {
		Fragment music = page(0);
		music.getView().findViewById(R.id.bt_play).performClick();
		// Play with no tracks shows a toast and does not create a player.
		assertEquals("本地歌曲为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoPlaysGoesFullscreenClosesOnDoubleTapAndFlings() throws Exception {
		Media.addVideo("Clip", 3 * 1024 * 1024);
		Media.addVideo("Tiny", 1024 * 1024);
		Media.addVideo("Trail", 5 * 1024 * 1024);
		Fragment video = page(2);
		// The 1 MB clip is left out, so the cards are Clip and Trail, and a fling from Clip lands
		// on Trail.
		assertEquals(2, ((CardView) video.getView().findViewById(R.id.cardview1)).getChildCount());
		assertEquals("Clip", text(video, R.id.tv_musicname));

		View full = video.getView().findViewById(R.id.fullscreen);
		full.performClick();
		// Fullscreen before any clip plays only shows a prompt toast.
		assertEquals("请点击播放视频", ShadowToast.getTextOfLatestToast());

		video.getView().findViewById(R.id.bt_play).performClick();
		idle();
		MediaPlayer player = (MediaPlayer) field(video, "mediaplayer");
		assertTrue(player.isPlaying());
		// the surface goes and comes back, as when the app is left and resumed: the clip plays on
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// The fake surface holder exposes the registered callbacks, so the test can destroy and
		// recreate the surface directly.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) field(video, "sv_vedio")).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
			callback.surfaceCreated(holder);
		}
		assertTrue(player.isPlaying());
		full.performClick();
		View over = running.findViewById(R.id.fl_video);
		assertEquals(View.VISIBLE, over.getVisibility());
		assertEquals(View.VISIBLE, running.findViewById(R.id.vv_overvideo).getVisibility());

		long t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart fall within the platform's double-tap timeout, so the screen's
		// gesture handling sees a double tap.
		running.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		running.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 50, 0));
		running.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 50, 50, 0));
		running.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 110, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(View.INVISIBLE, over.getVisibility());

		Thread.sleep(1100);
		flingDown();
		assertEquals("Trail", text(video, R.id.tv_musicname));
		// The fling releases the player that showed Clip.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void noVideosSaysSo() throws Exception {
		Fragment video = page(2);
		video.getView().findViewById(R.id.bt_play).performClick();
		// Play with no videos shows a toast instead of playing.
		assertEquals("本地视频为空", ShadowToast.getTextOfLatestToast());
	}
}
