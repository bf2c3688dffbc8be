/*
 * Shows 24 hourly values for one day in Chartview_day, read from the "data" preferences, and
 * changes day on a swipe. onCreate starts on today and remembers it in curyear, curmonth and
 * curmonthday. dispatchTouchEvent compares the release x with the press x: a rightward swipe steps
 * one day back and a leftward one steps one day forward, stopping at today with a toast. Each step
 * updates year, month, monthday and maxday together, refills the same values array, and pushes it
 * and a new title to the chart.
 */
package com.raldevex.chart;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.raldevex.R;

import java.util.Calendar;

public class FragementPager_chartday extends Activity {
	View rootView;
	/**
	 * Only slots 0 to 23 are filled. Slot 24 stays 0 and is still sent to the chart, because
	 * setValues is given values.length, which is 25.
	 */
	float[] values = new float[25];
	/**
	 * Days in the displayed month. A forward swipe moves to the next month once monthday reaches
	 * this value.
	 */
	int maxday = 30;
	String backArrow = "< ";
	String forwardArrow = " >";
	Chartview_day chartview;
	Calendar curcalendar;

	Calendar calendar;
	int year, month, monthday, hour;
	int curyear, curmonth, curmonthday;
	float downX = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_day);

		chartview = (Chartview_day) findViewById(R.id.chart_day);
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH); // 0-11
		monthday = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		curyear = year;
		curmonth = month;
		curmonthday = monthday;

		for (int i = 0; i < 24; i++) {
			// Each hour's key is year, "y", 0-based month, "m", day, "md", hour, "h", "day". A
			// missing key reads as 0.
			values[i] = sp.getFloat(year + "y" + month + "m" + monthday + "md"
					+ i + "h" + "day", 0);
		}

		chartview.setValues(values, values.length, 20f);
		// The first title has no forward arrow, since today is the newest day that can be shown.
		chartview.setToptext(backArrow + year + "-" + (month + 1) + "-" + monthday);

		// These are the 0-based indexes of the 31-day months; February is overridden just below.
		if (month == 0 || month == 2 || month == 4 || month == 6 || month == 7
				|| month == 9 || month == 11) {
			maxday = 31;
		} else {
			maxday = 30;
		}
		if (month == 1) {
			if (year % 4 == 0 && (year % 100) != 0 || (year % 40 == 0)) {
				maxday = 29;
			} else {
				maxday = 28;
			}
		}
	}

	// 滑动换日期
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// downX keeps the press x position; on release a larger x means a rightward swipe, and an
		// equal x does nothing.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (ev.getX() > downX) {
				forwardArrow = " >";
				if (monthday > 1) {
					monthday--;
					SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
					for (int i = 0; i < 24; i++) {
						values[i] = sp.getFloat(year + "y" + month + "m"
								+ monthday + "md" + i + "h" + "day", 0);
					}
					chartview.setValues(values, values.length, 20);
					chartview.setToptext(backArrow + year + "-" + (month + 1) + "-"
							+ monthday + forwardArrow);
				} else {
					// Stepping back from day 1 moves to the previous month, and from January to
					// December of the previous year.
					month--;
					if (month < 0) {
						year--;
						month = 11;
					}
					// monthday is set to the month's length, so the step lands on that month's
					// last day.
					if (month == 0 || month == 2 || month == 4 || month == 6
							|| month == 7 || month == 9 || month == 11) {
						maxday = 31;
						monthday = 31;
					} else {
						maxday = 30;
						monthday = 30;
					}
					if (month == 1) {
						if (year % 4 == 0 && (year % 100) != 0
								|| (year % 40 == 0)) {
							maxday = 29;
							monthday = 29;
						} else {
							maxday = 28;
							monthday = 28;
						}
					}
					SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
					for (int i = 0; i < 24; i++) {
						values[i] = sp.getFloat(year + "y" + month + "m"
								+ monthday + "md" + i + "h" + "day", 0);
					}
					chartview.setValues(values, values.length, 20);
					chartview.setToptext(backArrow + year + "-" + (month + 1) + "-"
							+ monthday + forwardArrow);
				}
			}

			if (ev.getX() < downX) {
				if (year != curyear || month != curmonth
						|| monthday != curmonthday) {
					forwardArrow = " >";
					if (monthday < maxday) {
						monthday++;

						// Arriving at today drops the forward arrow from the title.
						if (year == curyear && month == curmonth
								&& monthday == curmonthday) {
							forwardArrow = "";
						}
						SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
						for (int i = 0; i < 24; i++) {
							values[i] = sp.getFloat(year + "y" + month + "m"
									+ monthday + "md" + i + "h" + "day", 0);
						}
						chartview.setValues(values, values.length, 20);
						chartview.setToptext(backArrow + year + "-" + (month + 1)
								+ "-" + monthday + forwardArrow);
					} else {
						// Past the last day, the view moves to day 1 of the next month, and maxday
						// is recomputed for that month.
						month++;
						if (month > 11) {
							year++;
							month = 0;
						}
						monthday = 1;
						if (month == 0 || month == 2 || month == 4
								|| month == 6 || month == 7 || month == 9
								|| month == 11) {
							maxday = 31;
						} else {
							maxday = 30;
						}
						if (month == 1) {
							if (year % 4 == 0 && (year % 100) != 0
									|| (year % 40 == 0)) {
								maxday = 29;
							} else {
								maxday = 28;
							}
						}
						if (year == curyear && month == curmonth
								&& monthday == curmonthday) {
							forwardArrow = "";
						}
						SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
						for (int i = 0; i < 24; i++) {
							values[i] = sp.getFloat(year + "y" + month + "m"
									+ monthday + "md" + i + "h" + "day", 0);
						}
						chartview.setValues(values, values.length, 20);
						chartview.setToptext(backArrow + year + "-" + (month + 1)
								+ "-" + monthday + forwardArrow);
					}
				} else {
					Toast.makeText(this, "已经是最新数据", Toast.LENGTH_SHORT).show();
				}

			}

		}

		// Returning true without calling super keeps the touch events from reaching the window's
		// views.
		return true;
	}
}
