/*
 * Runs the home screen under Robolectric and checks what it shows against what the preferences
 * hold. Each test first writes preferences through data(), then opens a fresh activity with
 * open(), because the screen reads the stored values while it is being set up. The tests read
 * private view fields by name with field(), compare drawables with colour(), and read which screen
 * a click started with next(). Window focus changes step the first-run hints, so the tests call
 * them in the same order a device would.
 */
package com.raldevex.start;

import static com.raldevex.Screens.colour;
import static com.raldevex.Screens.data;
import static com.raldevex.Screens.field;
import static com.raldevex.Screens.idle;
import static com.raldevex.Screens.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raldevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * setup() takes the activity through create, start and resume, and idle() runs before focus is
	 * given. The focus change is needed because the first-run test shows the screen changing its
	 * hints when it gains focus.
	 */
	private ActivityController<Activity_start> open() {
		ActivityController<Activity_start> controller = Robolectric.buildActivity(Activity_start.class).setup();
		idle();
		controller.windowFocusChanged(true);
		return controller;
	}

	@Test
	public void storedTotalsReachRingChartAndCalories() throws Exception {
		Calendar c = Calendar.getInstance();
		// The keys copy the app's format, with Calendar's zero-based month, so they must be built
		// the same way. Hour totals are stored under the day key plus the hour and "hday", and
		// weekday totals under the week key plus the weekday and "wdweek".
		String day = c.get(Calendar.YEAR) + "y" + c.get(Calendar.MONTH) + "m" + c.get(Calendar.DAY_OF_MONTH) + "md";
		String week = c.get(Calendar.YEAR) + "y" + c.get(Calendar.MONTH) + "m" + c.get(Calendar.WEEK_OF_MONTH) + "mw";
		// isFirst is set to false so the first-run state is not in play here. The firstRun test
		// covers that state.
		data().edit().putFloat(day + "3hday", 1.5f).putFloat(day + "23hday", 2f)
				.putFloat(week + "1wdweek", 4f).putFloat(week + "7wdweek", 6f)
				.putInt("consume", 320).putBoolean("isFirst", false).commit();
		ActivityController<Activity_start> controller = open();
		Activity_start home = controller.get();

		Startprogress1 ring = (Startprogress1) home.findViewById(R.id.startprogress1);
		// 3.5 is the sum of today's stored hours, 1.5 at hour 3 plus 2 at hour 23.
		assertEquals(3.5f, (Float) field(ring, "todayprogress"), 0.001f);
		assertEquals(50f, (Float) field(ring, "maxtodayProgress"), 0.001f);
		// Sunday (1) and Saturday (7), the days the running screen stores, both count
		assertEquals(10f, (Float) field(ring, "weekprogress"), 0.001f);
		assertEquals(100f, (Float) field(ring, "maxweekProgress"), 0.001f);
		// The chart's values are indexed by hour of the day, so index 3 holds hour 3's 1.5 and
		// index 23 holds 2.
		float[] hours = (float[]) field(home.findViewById(R.id.chartview), "values");
		assertEquals(1.5f, hours[3], 0.001f);
		assertEquals(2f, hours[23], 0.001f);
		// The stored consume count is shown with a "J" after it: 320 becomes "320J".
		assertEquals("320J", ((android.widget.TextView) home.findViewById(R.id.tv_consume)).getText().toString());

		// the page's view made again, as a pager does when the page leaves and comes back
		android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) field(home, "fragment1");
		// Detaching and then attaching the fragment throws away its view and builds a new one.
		// executePendingTransactions makes each step happen now rather than later on the main
		// looper.
		home.getSupportFragmentManager().beginTransaction().detach(page).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		home.getSupportFragmentManager().beginTransaction().attach(page).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		controller.windowFocusChanged(true);
		// The ring is looked up again because the earlier reference belongs to the view that was
		// thrown away.
		ring = (Startprogress1) page.getView().findViewById(R.id.startprogress1);
		assertEquals(3.5f, (Float) field(ring, "todayprogress"), 0.001f);

		// a device applies the canvas rules of the manifest's target; the ring must draw under them
		Field compatibility = Canvas.class.getDeclaredField("sCompatibilityVersion");
		compatibility.setAccessible(true);
		compatibility.setInt(null, home.getPackageManager().getPackageInfo(home.getPackageName(), 0)
				.applicationInfo.targetSdkVersion);
		try {
			View screen = home.getWindow().getDecorView();
			// The whole window is drawn into a bitmap of its own size. The test fails if drawing
			// throws under those rules.
			screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		} finally {
			// Put back in finally, even when drawing throws, because the field is static and would
			// otherwise carry into later tests.
			compatibility.setInt(null, 0);
		}
	}

	@Test
	public void secondPageShowsTheRunningPlaceOrNone() throws Exception {
		// The stored place key is shown under its display name, and haverun becomes the ring's
		// progress.
		data().edit().putString("running_place", "beijing").putFloat("haverun", 2.5f).commit();
		Activity_start home = open().get();
		Startprogress2 place = (Startprogress2) home.findViewById(R.id.startprogress2);
		assertEquals(View.VISIBLE, place.getVisibility());
		assertEquals("北京", field(place, "firstText"));
		assertEquals("目标任务6000km", field(place, "secondText"));
		assertEquals(2.5f, (Float) field(place, "progress"), 0.001f);
		// The maximum is 6000, the same number that appears in the target text.
		assertEquals(6000f, (Float) field(place, "maxProgress"), 0.001f);
		assertNotNull(field(place, "place_bitmap"));

		// With the place removed, a newly opened activity hides the ring and offers the choose
		// button instead.
		data().edit().remove("running_place").commit();
		home = open().get();
		assertEquals(View.INVISIBLE, home.findViewById(R.id.startprogress2).getVisibility());
		View choose = home.findViewById(R.id.button1);
		assertEquals(View.VISIBLE, choose.getVisibility());
		choose.performClick();
		assertEquals("com.raldevex.myrunningapp.Activity_time", next(home));
	}

	@Test
	public void swipingSwitchesTitleAndIndicators() {
		Activity_start home = open().get();
		View first = home.findViewById(R.id.startcircle1), second = home.findViewById(R.id.startcircle2);
		// On the first page, the first indicator shows the change_opposite drawable. Switching
		// pages swaps the two indicators and changes the title.
		assertEquals(colour(R.drawable.change_opposite), colour(first));
		((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
		assertEquals("纵筹任务", ((android.widget.TextView) home.findViewById(R.id.tv_top)).getText().toString());
		assertEquals(colour(R.drawable.change), colour(first));
		assertEquals(colour(R.drawable.change_opposite), colour(second));
		((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(0);
		assertEquals("今日任务", ((android.widget.TextView) home.findViewById(R.id.tv_top)).getText().toString());
		assertEquals(colour(R.drawable.change_opposite), colour(first));
	}

	@Test
	public void buttonsOpenTheirScreensAndIconsToggle() {
		Activity_start home = open().get();
		home.findViewById(R.id.btn_paobu).performClick();
		assertEquals("com.raldevex.running.Activity_running", next(home));
		home.findViewById(R.id.btn_intask).performClick();
		assertEquals("com.raldevex.food.Activity_food", next(home));
		home.findViewById(R.id.btn_rank).performClick();
		assertEquals("com.raldevex.rank.Activity_rank", next(home));
		home.findViewById(R.id.chartview).performClick();
		assertEquals("com.raldevex.chart.Activity_chart", next(home));

		// The two bottom buttons act as a pair. Clicking one gives it its _opposite drawable and
		// gives the other its plain one.
		View main = home.findViewById(R.id.btn_main), center = home.findViewById(R.id.btn_center);
		center.performClick();
		assertEquals(colour(R.drawable.shouye), colour(main));
		assertEquals(colour(R.drawable.zhongxin_opposite), colour(center));
		main.performClick();
		assertEquals(colour(R.drawable.shouye_opposite), colour(main));
		assertEquals(colour(R.drawable.zhongxin), colour(center));
	}

	@Test
	public void firstRunHintsThenBackTwiceLeaves() {
		ActivityController<Activity_start> controller = open();
		Activity_start home = controller.get();
		// With nothing stored, the screen opens showing the first hint and not the second.
		assertArrayEquals(new int[] {View.VISIBLE, View.INVISIBLE}, hints(home));
		// Losing focus and gaining it again moves on to the second hint and writes isFirst as
		// false. A further focus gain hides both hints.
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		assertArrayEquals(new int[] {View.INVISIBLE, View.VISIBLE}, hints(home));
		assertEquals(false, data().getBoolean("isFirst", true));
		controller.windowFocusChanged(true);
		assertArrayEquals(new int[] {View.INVISIBLE, View.INVISIBLE}, hints(home));

		// The first back press only shows a toast. The second press, made straight after it,
		// finishes the activity. The event is passed as null, so only the key code is used.
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次返回桌面", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(!home.isFinishing());
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(home.isFinishing());
	}

	/**
	 * Returns the visibility of the first hint, then the second, in the same order as the expected
	 * arrays.
	 */
	private int[] hints(Activity_start home) {
		return new int[] {home.findViewById(R.id.handGO_start).getVisibility(),
				home.findViewById(R.id.hand_start).getVisibility()};
	}
}
