/*
 * Shows twelve monthly values for one year in Chartview_year, read from the "data" preferences
 * under year, "y", 0-based month, "m", "year". A rightward swipe shows the previous year and a
 * leftward swipe the next one, up to the current year, where a toast is shown instead.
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

public class FragementPager_chartyear extends Activity {
	View rootView;
	Chartview_year chartview;
	float[] values = new float[12];
	Calendar calendar;
	int year;

	String backArrow = "< ";
	String forwardArrow = " >";

	int curyear;

	float downX = 0;// 触摸的x起点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_year);

		chartview = (Chartview_year) findViewById(R.id.chart_year);
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		curyear=year;
		for (int i = 0; i < 12; i++) {
			// Missing keys read as 0.01 here but as 0 after a swipe.
			values[i] = sp.getFloat(year + "y" + i + "m" + "year", 0.01f);
		}

		// Month index i becomes bar i with label i + 1, and values are scaled against 10.
		chartview.setValues(values, values.length, 10);
		chartview.setToptext("< " + year);

	}



	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (ev.getX() > downX) {
				// Stepping back stops at year 1.
				if (year > 1) {
					forwardArrow = " >";
					year--;
					SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
					for (int i = 0; i < 12; i++) {
						values[i] = sp.getFloat(year + "y" + i + "m" + "year", 0);
					}
					chartview.setValues(values, values.length, 10);
					chartview.setToptext(backArrow + year + forwardArrow);
				}
			}
			
			if (ev.getX() < downX) {
                if (year != curyear) {
                    forwardArrow = " >";
                    if (year < 3000) {
                        year++;
                        // Arriving at the current year drops the forward arrow.
                        if (year == curyear) {
                            forwardArrow = "";
                        }
                        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                        for (int i = 0; i < 12; i++) {
                            values[i] = sp.getFloat(year + "y" + i + "m" + "year", 0);
                        }
                        chartview.setValues(values, values.length, 10);
                        chartview.setToptext(backArrow + year + forwardArrow);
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
