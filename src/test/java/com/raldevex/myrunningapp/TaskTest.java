/*
 * Checks the place task screen against the "running_place" and "haverun" preferences. Each test
 * opens Activity_task with the extras the timeline sends and gives it window focus. It then checks
 * which buttons show and what each one writes to the stored state. A button_tv of 0 comes with an
 * unfinished place and 1 with a finished one.
 */
package com.raldevex.myrunningapp;

import static com.raldevex.Screens.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	/** The task screen as the timeline opens it for 白云山 with the given stored status. */
	private Activity_task open(int status) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_task.class)
				.putExtra("placename", "白云山").putExtra("distance", "3km")
				.putExtra("placeimage", R.drawable.baiyunshan).putExtra("placename_pinyin", "baiyunshan")
				.putExtra("status", "baiyunshan_status").putExtra("button_tv", status);
		ActivityController<Activity_task> controller = Robolectric.buildActivity(Activity_task.class, intent).setup();
		// Window focus is sent after setup, as a screen the user can see would receive it.
		controller.windowFocusChanged(true);
		return controller.get();
	}

	private String percent(Activity_task task) {
		return ((TextView) task.findViewById(R.id.tv_progressnumber_red)).getText().toString();
	}

	@Test
	public void startStoresTheRunningPlaceFromZero() {
		// A leftover distance, so the test can show that starting a place resets it.
		data().edit().putFloat("haverun", 7f).commit();
		Activity_task task = open(0);
		assertEquals("白云山", ((TextView) task.findViewById(R.id.tv_place)).getText().toString());
		assertEquals("3km", ((TextView) task.findViewById(R.id.tv_distance)).getText().toString());
		task.findViewById(R.id.btn_start).performClick();
		assertEquals("baiyunshan", data().getString("running_place", null));
		// haverun goes back to 0 when a new place starts.
		assertEquals(0f, data().getFloat("haverun", -1), 0);
		assertTrue(task.isFinishing());
	}

	@Test
	public void runningPlaceShowsProgressAndGiveUpClearsIt() {
		// baiyunshan is running with 1.5 stored against its 3km. The bar's max is therefore 3000
		// and its progress 1500, which shows as 50%.
		data().edit().putString("running_place", "baiyunshan").putFloat("haverun", 1.5f).commit();
		Activity_task task = open(0);
		assertEquals(View.VISIBLE, task.findViewById(R.id.btn_continue).getVisibility());
		assertEquals(View.VISIBLE, task.findViewById(R.id.btn_giveup).getVisibility());
		assertEquals(View.INVISIBLE, task.findViewById(R.id.btn_start).getVisibility());
		ProgressBar bar = (ProgressBar) task.findViewById(R.id.progress_red);
		assertEquals(3000, bar.getMax());
		assertEquals(1500, bar.getProgress());
		assertEquals("50%", percent(task));
		// Giving up removes running_place entirely, so reading it returns the null default.
		task.findViewById(R.id.btn_giveup).performClick();
		assertNull(data().getString("running_place", null));
		assertTrue(task.isFinishing());
	}

	@Test
	public void finishedPlaceOffersRestartAtFullProgress() {
		// Status 1 with nothing stored: the finished layout shows 100% even though no distance has
		// been run.
		Activity_task task = open(1);
		assertEquals(View.VISIBLE, task.findViewById(R.id.btn_restart).getVisibility());
		assertEquals(View.INVISIBLE, task.findViewById(R.id.btn_start).getVisibility());
		assertEquals("100%", percent(task));
		task.findViewById(R.id.btn_restart).performClick();
		// Restart makes the finished place the running one again.
		assertEquals("baiyunshan", data().getString("running_place", null));
	}
}
