/*
 * Checks the place timeline screen, built from per-place status keys and the running place in the
 * preferences store. The first place is open with nothing stored, and a finished place opens the
 * one above it. A rocket marks progress up the column of places, and bars grow to meet it. The
 * helpers express both as offsets from the column's bottom, so expected positions can be computed
 * from the place rows' own translations. Tapping a place's name or image opens Activity_task with
 * that place's extras.
 */
package com.raldevex.myrunningapp;

import static com.raldevex.Screens.colour;
import static com.raldevex.Screens.data;
import static com.raldevex.Screens.field;
import static com.raldevex.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.raldevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

	private Activity_time open() {
		ActivityController<Activity_time> controller = Robolectric.buildActivity(Activity_time.class).setup();
		// Window focus is sent after setup, as a screen the user can see would receive it.
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/** The rocket's centre as an offset from the bottom of the place column. */
	private float rocket(Activity_time time) {
		View rocket = time.findViewById(R.id.rocket);
		// The translationY minus half the height, so a rocket centred on a row compares equal to
		// that row's translationY.
		return rocket.getTranslationY() - rocket.getHeight() / 2f;
	}

	/** Asserts that each bar, scaled about its centre, has its top edge at the given offset above its place. */
	private void assertBarsReach(Activity_time time, float offset, int... bars) throws Exception {
		// textHeight and lineHeight are private ints of the activity, read by reflection. The
		// expected top lies that far beyond the given offset.
		float top = offset - (Integer) field(time, "textHeight") - (Integer) field(time, "lineHeight");
		for (int id : bars) {
			View bar = time.findViewById(id);
			float half = bar.getHeight() / 2f;
			// Measured like rocket(): the bar's centre is translationY − half, and scaling about
			// the centre puts its top |scaleY| × half past that. With a height of 100, a scaleY of
			// 3 and a translationY of 0, the top is at −50 − 150 = −200. The tolerance is 2
			// pixels.
			assertEquals(top, bar.getTranslationY() - half - Math.abs(bar.getScaleY()) * half, 2);
		}
	}

	@Test
	public void nothingStoredUnlocksBaiyunshanOnly() {
		Activity_time time = open();
		View baiyunshan = time.findViewById(R.id.iv_baiyunshan);
		// With nothing stored, the first place shows its finish image and takes clicks. The next
		// place shows its plain image and has no click listener.
		assertEquals(colour(R.drawable.baiyunshan_finish), colour(baiyunshan));
		assertTrue(baiyunshan.hasOnClickListeners());
		assertEquals(colour(R.drawable.xiaomanyao), colour(time.findViewById(R.id.iv_xiaomanyao)));
		assertFalse(time.findViewById(R.id.iv_xiaomanyao).hasOnClickListeners());

		// The name label opens the task just as the image does.
		time.findViewById(R.id.tv_baiyunshan).performClick();
		Intent task = shadowOf(time).getNextStartedActivity();
		assertEquals(Activity_task.class.getName(), task.getComponent().getClassName());
		assertEquals("白云山", task.getStringExtra("placename"));
		assertEquals("3km", task.getStringExtra("distance"));
		assertEquals(R.drawable.baiyunshan, task.getIntExtra("placeimage", 0));
		assertEquals("baiyunshan", task.getStringExtra("placename_pinyin"));
		assertEquals("baiyunshan_status", task.getStringExtra("status"));
		assertEquals(0, task.getIntExtra("button_tv", -1));
	}

	@Test
	public void finishedPlaceUnlocksTheOneAbove() throws Exception {
		// Three places are marked finished and xiaomanyao is not. The rocket should end on
		// madajiasijia's row, with the finish line and background reaching it.
		data().edit().putInt("baiyunshan_status", 1).putInt("madajiasijia_status", 1).putInt("sahala_status", 1).commit();
		Activity_time time = open();
		assertEquals(colour(R.drawable.time_finish), colour(time.findViewById(R.id.baiyunshan_point)));
		assertEquals(Color.WHITE, ((TextView) time.findViewById(R.id.tv_baiyunshan)).getCurrentTextColor());
		// A finished place gets the finish point, white name text and a gold badge background.
		assertNotNull(time.findViewById(R.id.gold_baiyunshan).getBackground());
		View xiaomanyao = time.findViewById(R.id.iv_xiaomanyao);
		assertEquals(colour(R.drawable.xiaomanyao_finish), colour(xiaomanyao));
		xiaomanyao.performClick();
		Intent task = shadowOf(time).getNextStartedActivity();
		assertEquals("小蛮腰", task.getStringExtra("placename"));
		// xiaomanyao is open because the place below it is finished, but it is unfinished itself,
		// so button_tv is 0. baiyunshan's own tap sends 1.
		assertEquals(0, task.getIntExtra("button_tv", -1));
		time.findViewById(R.id.iv_baiyunshan).performClick();
		assertEquals(1, shadowOf(time).getNextStartedActivity().getIntExtra("button_tv", -1));
		assertEquals(time.findViewById(R.id.ll_madajiasijia).getTranslationY(), rocket(time), 1);
		assertBarsReach(time, rocket(time), R.id.finish_line1, R.id.iv_finish_background);

		time.findViewById(R.id.tv_nanji).performClick();
		assertEquals(R.drawable.nanji, shadowOf(time).getNextStartedActivity().getIntExtra("placeimage", 0));
		time.findViewById(R.id.iv_nanji).performClick();
		Intent nanji = shadowOf(time).getNextStartedActivity();
		assertEquals("南极", nanji.getStringExtra("placename"));
		// The nanji intent builds a real task screen, to check that its placeimage extra is what
		// the screen shows.
		Activity_task nanjiTask = Robolectric.buildActivity(Activity_task.class, nanji).setup().get();
		assertEquals(colour(R.drawable.nanji), colour(nanjiTask.findViewById(R.id.iv_place)));

		time.findViewById(R.id.tv_danxiashan).performClick();
		assertEquals("danxiashan_status", shadowOf(time).getNextStartedActivity().getStringExtra("status"));
		time.findViewById(R.id.iv_danxiashan).performClick();
		assertEquals("danxiashan_status", shadowOf(time).getNextStartedActivity().getStringExtra("status"));
	}

	@Test
	public void runningPlaceShowsItsImageAndTheRocketPartWay() throws Exception {
		// xiaomanyao runs with 2500 stored, and the expected rocket position lies between the last
		// finished row and the running row. With below at −100 and target at −300, the rocket
		// should be at −200.
		data().edit().putInt("baiyunshan_status", 1).putString("running_place", "xiaomanyao")
				.putFloat("haverun", 2500).commit();
		Activity_time time = open();
		assertEquals(colour(R.drawable.xiaomanyao_running), colour(time.findViewById(R.id.iv_xiaomanyao)));
		float below = time.findViewById(R.id.ll_baiyunshan).getTranslationY();
		float target = time.findViewById(R.id.ll_xiaomanyao).getTranslationY();
		assertEquals((below + target) / 2, rocket(time), 1);
		// finish_line and the background follow the rocket, while finish_line1 stops at the last
		// finished place.
		assertBarsReach(time, rocket(time), R.id.finish_line, R.id.iv_finish_background);
		assertBarsReach(time, below, R.id.finish_line1);
	}

	@Test
	public void goOpensTheRunAndBackOpensHome() {
		Activity_time time = open();
		time.findViewById(R.id.btn_go).performClick();
		assertEquals("com.raldevex.running.Activity_running", next(time));
		// Go finishes the timeline as it opens the run screen, so the back check opens a fresh
		// activity.
		assertTrue(time.isFinishing());
		time = open();
		time.findViewById(R.id.btn_back).performClick();
		assertEquals("com.raldevex.start.Activity_start", next(time));
	}
}
