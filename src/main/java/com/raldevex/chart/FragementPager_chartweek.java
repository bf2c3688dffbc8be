/*
 * Shows seven values for one week of a month in Chartview_week, read from the "data" preferences,
 * and changes week on a swipe. A week is named by year, 0-based month and its WEEK_OF_MONTH
 * number, so a week that spans two months is shown once under each. onCreate starts on the current
 * week and remembers it in curyear, curmonth and curmonthWeek. dispatchTouchEvent steps back on a
 * rightward swipe and forward on a leftward one, never past the current week. The shared calendar
 * is moved to the first day of each newly shown month so that maxweek matches that month.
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

public class FragementPager_chartweek extends Activity {
    View rootView;
    Chartview_week chartview;
    float[] values = new float[7];
    Calendar calendar;
    int year, month, monthWeek;
    int curmonth, curmonthWeek, curyear;
    /**
     * Number of weeks the displayed month spans; a forward step goes to the next month after this
     * week. The initial 5 is replaced in onCreate.
     */
    int maxweek = 5;
    String backArrow = "< ";
    String forwardArrow = " >";
    float downX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_week);

        chartview = (Chartview_week) findViewById(R.id.chart_week);
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH); // 0-11
        // WEEK_OF_MONTH depends on the default locale's first day of the week and its minimal days
        // in the first week.
        monthWeek = calendar.get(Calendar.WEEK_OF_MONTH);
        curmonth = month;
        curmonthWeek = monthWeek;
        curyear = year;
        // Slots 0 to 5 read day codes 2 to 7 and slot 6 reads day code 1, so the code-1 day is
        // drawn last. Keys are year, "y", month, "m", week, "mw", day code, "wd", "week", and a
        // missing key reads as 0.
        for (int i = 0; i < 7; i++) {
            if (i == 6) {
                values[i] = sp.getFloat(year + "y" + month + "m" + monthWeek
                        + "mw" + 1 + "wd" + "week", 0);
            } else {
                values[i] = sp.getFloat(year + "y" + month + "m" + monthWeek
                        + "mw" + (i + 2) + "wd" + "week", 0);
            }
        }

        // Bar heights are scaled against 10.
        chartview.setValues(values, values.length, 10);
        // The opening title has no forward arrow, since the current week is the newest one.
        chartview.setToptext("<" + year + "-" + (month + 1) + "  " + "第"
                + monthWeek + "周");

        // maxweek is the number of weeks the displayed month spans, as WEEK_OF_MONTH counts them.
        maxweek = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
    }

    // 滑动换星期
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (ev.getX() > downX) {
                // Within the month this just steps back a week. From week 1 it moves to the last
                // week of the previous month, wrapping from January to December of the year
                // before.
                if (monthWeek > 1) {
                    forwardArrow = " >";
                    monthWeek--;
                    SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                    for (int i = 0; i < 7; i++) {
                        if (i == 6) {
                            values[i] = sp.getFloat(year + "y" + month + "m"
                                    + monthWeek + "mw" + 1 + "wd" + "week", 0);
                        } else {
                            values[i] = sp.getFloat(year + "y" + month + "m"
                                    + monthWeek + "mw" + (i + 2) + "wd"
                                    + "week", 0);
                        }
                    }
                    chartview.setValues(values, values.length, 10);
                    chartview.setToptext(backArrow + year + "-" + (month + 1)
                            + "  " + "第" + monthWeek + "周" + forwardArrow);
                } else {
                    month--;
                    if (month < 0) {
                        year--;
                        month = 11;
                    }
                    // The step lands on the last week of the month it moves to.
                    calendar.set(year, month, 1);
                    // maxweek is read only after calendar.set, so it measures the month being
                    // entered, not the one being left.
                    maxweek = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                    monthWeek = maxweek;
                    SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                    for (int i = 0; i < 7; i++) {
                        if (i == 6) {
                            values[i] = sp.getFloat(year + "y" + month + "m"
                                    + monthWeek + "mw" + 1 + "wd" + "week", 0);
                        } else {
                            values[i] = sp.getFloat(year + "y" + month + "m"
                                    + monthWeek + "mw" + (i + 2) + "wd"
                                    + "week", 0);
                        }
                    }
                    chartview.setValues(values, values.length, 10);
                    chartview.setToptext(backArrow + year + "-" + (month + 1)
                            + "  " + "第" + monthWeek + "周" + forwardArrow);
                }

            }

            if (ev.getX() < downX) {
                // Forward steps are refused once the shown week equals the current one.
                if (year != curyear || month != curmonth
                        || monthWeek != curmonthWeek) {
                    forwardArrow = " >";
                    if (monthWeek < maxweek) {
                        monthWeek++;
                        // Arriving at the current week removes the forward arrow.
                        if (year == curyear && month == curmonth
                                && monthWeek == curmonthWeek) {
                            forwardArrow = "";
                        }
                        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                        for (int i = 0; i < 7; i++) {
                            if (i == 6) {
                                values[i] = sp.getFloat(year + "y" + month + "m"
                                        + monthWeek + "mw" + 1 + "wd" + "week", 0);
                            } else {
                                values[i] = sp.getFloat(year + "y" + month + "m"
                                        + monthWeek + "mw" + (i + 2) + "wd"
                                        + "week", 0);
                            }
                        }
                        chartview.setValues(values, values.length, 10);
                        chartview.setToptext(backArrow + year + "-" + (month + 1)
                                + "  " + "第" + monthWeek + "周" + forwardArrow);
                    } else {
                        // Past maxweek, the view moves to week 1 of the next month, wrapping from
                        // December to January of the following year.
                        month++;
                        if (month > 11) {
                            year++;
                            month = 0;
                        }
                        monthWeek = 1;
                        // The calendar is moved before maxweek is recomputed, so the next forward
                        // step uses the new month's week count.
                        calendar.set(year, month, 1);
                        maxweek = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
                        if (year == curyear && month == curmonth
                                && monthWeek == curmonthWeek) {
                            forwardArrow = "";
                        }
                        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                        for (int i = 0; i < 7; i++) {
                            if (i == 6) {
                                values[i] = sp.getFloat(year + "y" + month + "m"
                                        + monthWeek + "mw" + 1 + "wd" + "week", 0);
                            } else {
                                values[i] = sp.getFloat(year + "y" + month + "m"
                                        + monthWeek + "mw" + (i + 2) + "wd"
                                        + "week", 0);
                            }
                        }
                        chartview.setValues(values, values.length, 10);
                        chartview.setToptext(backArrow + year + "-" + (month + 1)
                                + "  " + "第" + monthWeek + "周" + forwardArrow);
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
