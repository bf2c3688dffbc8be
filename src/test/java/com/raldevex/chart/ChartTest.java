/*
 * Checks the day, week and year chart screens against values seeded in the preferences store, and
 * checks that horizontal swipes step the shown period. Each test writes keys in the chart's key
 * format and builds the screen. It then reads chartview's private values array by reflection and
 * its public topText. A trailing " >" in topText appears only when a newer period exists. Stepping
 * past the newest period shows a toast and leaves the period unchanged. The last test covers the
 * tab host and its radio buttons.
 */
package com.raldevex.chart;

import static com.raldevex.Screens.colour;
import static com.raldevex.Screens.data;
import static com.raldevex.Screens.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.raldevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	/** A horizontal swipe: right (true) steps back in time, left steps forward. */
	private void swipe(Activity chart, boolean right) {
		// Both events share a time and y. Only the 200-pixel x change between down and up sets the
		// direction: up at x 400 is right, at x 0 is left.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, right ? 400 : 0, 100, 0));
	}

	private static String day(Calendar c) {
		// Calendar months start at 0, so this adds 1 to match the chart's title; month index 0
		// prints as 1.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static String dayKey(Calendar c, int hour) {
		// Keys keep the zero-based month, unlike day(). Hour 7 of day 9 in month index 0 of year Y
		// is "Yy0m9md7hday".
		return c.get(Calendar.YEAR) + "y" + c.get(Calendar.MONTH) + "m" + c.get(Calendar.DAY_OF_MONTH) + "md" + hour + "hday";
	}

	@Test
	public void dayChartStepsThroughStoredDaysAcrossMonthsAndYears() throws Exception {
		Calendar date = Calendar.getInstance();
		Calendar lastYearEnd = Calendar.getInstance();
		// The last day of the previous year, so stepping back from today always crosses a month
		// boundary and the year boundary.
		lastYearEnd.set(date.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);
		data().edit().putFloat(dayKey(date, 7), 3f).putFloat(dayKey(lastYearEnd, 20), 5f).commit();
		FragementPager_chartday chart = Robolectric.buildActivity(FragementPager_chartday.class).setup().get();
		// values is indexed by hour, so today's 3 at hour 7 sits in slot 7.
		assertEquals(3f, ((float[]) field(chart.chartview, "values"))[7], 0);
		// No trailing arrow, because today is the newest day.
		assertEquals("< " + day(date), chart.chartview.topText);

		int back = 0;
		// Steps back one day per swipe until date reaches the previous year, checking both arrows
		// at each step. back counts the swipes so the return trip can match them.
		while (date.get(Calendar.YEAR) == lastYearEnd.get(Calendar.YEAR) + 1) {
			swipe(chart, true);
			date.add(Calendar.DAY_OF_MONTH, -1);
			back++;
			assertEquals("< " + day(date) + " >", chart.chartview.topText);
		}
		// The 5 stored at hour 20 of that last day now shows in slot 20.
		assertEquals(5f, ((float[]) field(chart.chartview, "values"))[20], 0);

		// Swiping left the same number of times must land exactly on today again.
		for (int i = 0; i < back; i++) {
			swipe(chart, false);
			date.add(Calendar.DAY_OF_MONTH, 1);
		}
		assertEquals("< " + day(date), chart.chartview.topText);
		assertEquals(3f, ((float[]) field(chart.chartview, "values"))[7], 0);
		// One more step forward is refused with the toast, and the title stays on today.
		swipe(chart, false);
		assertEquals("已经是最新数据", ShadowToast.getTextOfLatestToast());
		assertEquals("< " + day(date), chart.chartview.topText);
	}

	@Test
	public void weekChartShowsMondayToSundayAndStepsWeeks() throws Exception {
		Calendar c = Calendar.getInstance();
		// WEEK_OF_MONTH follows the default locale's week rules. The key uses it as it is,
		// together with the zero-based month.
		int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH), week = c.get(Calendar.WEEK_OF_MONTH);
		String key = year + "y" + month + "m" + week + "mw";
		// the week before: in this month, or the last of the month before
		int prevYear = week > 1 || month > 0 ? year : year - 1, prevMonth = week > 1 ? month : (month + 11) % 12;
		Calendar prev = Calendar.getInstance();
		prev.set(prevYear, prevMonth, 1);
		// The previous month's last week number is its actual maximum WEEK_OF_MONTH, read from a
		// calendar set to that month's first day.
		int prevWeek = week > 1 ? week - 1 : prev.getActualMaximum(Calendar.WEEK_OF_MONTH);
		// Weekday keys use Calendar's day numbers (1 Sunday, 2 Monday, 3 Tuesday, 7 Saturday), and
		// the chart lays them out Monday first. So 2 goes to slot 0, 7 to slot 5 and 1 to slot 6,
		// and the previous week's 3 is expected in slot 1.
		data().edit().putFloat(key + "2wdweek", 1f).putFloat(key + "7wdweek", 6f).putFloat(key + "1wdweek", 7f)
				.putFloat(prevYear + "y" + prevMonth + "m" + prevWeek + "mw3wdweek", 2f).commit();
		FragementPager_chartweek chart = Robolectric.buildActivity(FragementPager_chartweek.class).setup().get();
		float[] values = (float[]) field(chart.chartview, "values");
		assertEquals(1f, values[0], 0);
		assertEquals(6f, values[5], 0);
		assertEquals(7f, values[6], 0);
		// This first title has no space after "<". Titles written after a swipe have one, as the
		// later asserts show.
		assertEquals("<" + year + "-" + (month + 1) + "  第" + week + "周", chart.chartview.topText);

		swipe(chart, true);
		assertEquals("< " + prevYear + "-" + (prevMonth + 1) + "  第" + prevWeek + "周 >", chart.chartview.topText);
		assertEquals(2f, ((float[]) field(chart.chartview, "values"))[1], 0);
		swipe(chart, false);
		assertEquals("< " + year + "-" + (month + 1) + "  第" + week + "周", chart.chartview.topText);
		swipe(chart, false);
		assertEquals("已经是最新数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weekStepsReachTheLastWeekOfLeapFebruaryAndOfASixWeekMonth() {
		FragementPager_chartweek chart = Robolectric.buildActivity(FragementPager_chartweek.class).setup().get();
		// as if today were in the first week of March 2028: back lands on leap February's fifth week
		chart.year = chart.curyear = 2028;
		chart.month = chart.curmonth = 2;
		chart.monthWeek = chart.curmonthWeek = 1;
		swipe(chart, true);
		// Month 2 here is zero-based March, and the title prints the one-based month, so February
		// shows as 2. By WEEK_OF_MONTH, February 2028's 27th to 29th form its fifth week.
		assertEquals("< 2028-2  第5周 >", chart.chartview.topText);

		// as if today were in the first week of September 2026: August 2026 spans six weeks
		chart.year = chart.curyear = 2026;
		chart.month = chart.curmonth = 8;
		chart.monthWeek = chart.curmonthWeek = 1;
		swipe(chart, true);
		// August 2026 begins on a Saturday, so its 30th and 31st form a sixth week.
		assertEquals("< 2026-8  第6周 >", chart.chartview.topText);
		// Back to week 5 and forward again must return to week 6, so forward steps inside a month
		// also reach its last week.
		swipe(chart, true);
		swipe(chart, false);
		assertEquals("< 2026-8  第6周 >", chart.chartview.topText);
		swipe(chart, false);
		// Forward from August's last week reaches September's week 1. That is the set current
		// week, so the right arrow is gone.
		assertEquals("< 2026-9  第1周", chart.chartview.topText);
		swipe(chart, false);
		assertEquals("已经是最新数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void yearChartShowsMonthsAndStopsAtThisYear() throws Exception {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Year keys hold a zero-based month: 0 and 11 map to values slots 0 and 11, and the
		// previous year's 5 to slot 5.
		data().edit().putFloat(year + "y0myear", 4f).putFloat(year + "y11myear", 9f)
				.putFloat((year - 1) + "y5myear", 2f).commit();
		FragementPager_chartyear chart = Robolectric.buildActivity(FragementPager_chartyear.class).setup().get();
		float[] values = (float[]) field(chart.chartview, "values");
		assertEquals(4f, values[0], 0);
		assertEquals(9f, values[11], 0);
		assertEquals("< " + year, chart.chartview.topText);

		swipe(chart, true);
		assertEquals("< " + (year - 1) + " >", chart.chartview.topText);
		assertEquals(2f, ((float[]) field(chart.chartview, "values"))[5], 0);
		swipe(chart, false);
		assertEquals("< " + year, chart.chartview.topText);
		swipe(chart, false);
		assertEquals("已经是最新数据", ShadowToast.getTextOfLatestToast());
		assertEquals("< " + year, chart.chartview.topText);
	}

	@Test
	public void radioButtonsSwitchTabsAndHighlightAndBackFinishes() {
		Activity_chart chart = Robolectric.buildActivity(Activity_chart.class).setup().get();
		// The day tab is selected at start.
		assertEquals("day", chart.getTabHost().getCurrentTabTag());
		RadioGroup group = (RadioGroup) chart.findViewById(R.id.radiogroup);
		group.check(R.id.btn_week);
		assertEquals("week", chart.getTabHost().getCurrentTabTag());
		// Only the checked button gets the chart_button_choosed background; the others are cleared
		// to null.
		assertEquals(colour(R.drawable.chart_button_choosed), colour(chart.findViewById(R.id.btn_week)));
		assertNull(chart.findViewById(R.id.btn_day).getBackground());
		group.check(R.id.btn_year);
		assertEquals("year", chart.getTabHost().getCurrentTabTag());
		assertNull(chart.findViewById(R.id.btn_week).getBackground());
		group.check(R.id.btn_day);
		assertEquals("day", chart.getTabHost().getCurrentTabTag());
		assertEquals(colour(R.drawable.chart_button_choosed), colour(chart.findViewById(R.id.btn_day)));
		// Checking the back entry in the group finishes the activity instead of switching tabs.
		group.check(R.id.back);
		assertTrue(chart.isFinishing());
	}
}
