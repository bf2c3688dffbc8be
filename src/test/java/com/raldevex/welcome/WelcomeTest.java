/*
 * Opens the welcome screen under Robolectric and checks the toast it shows on first launch. It
 * also checks that each of its two buttons writes the isFirst flag, starts the home activity and,
 * for login, finishes the welcome screen.
 */
package com.raldevex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldevex.R;
import com.raldevex.start.Activity_start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	/**
	 * Opens the same preferences file, named "data", that the screens read.
	 */
	private SharedPreferences data() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	@Test
	public void firstLaunchPromptsToRegister() {
		// With no isFirst stored, setup alone produces the toast asking the user to register.
		Robolectric.buildActivity(Activity_welcome.class).setup();
		assertEquals("请先进行注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginStoresNotFirstAndOpensHome() {
		Activity_welcome welcome = Robolectric.buildActivity(Activity_welcome.class).setup().get();
		welcome.findViewById(R.id.btn_login).performClick();
		assertFalse(data().getBoolean("isFirst", true));
		assertEquals(Activity_start.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void registerStoresFirstAndOpensHome() {
		// false is stored first, so reading true afterwards shows that register writes the flag
		// and that the value is not just the default.
		data().edit().putBoolean("isFirst", false).commit();
		Activity_welcome welcome = Robolectric.buildActivity(Activity_welcome.class).setup().get();
		ShadowToast.reset();
		welcome.findViewById(R.id.btn_register).performClick();
		assertTrue(data().getBoolean("isFirst", false));
		assertEquals(Activity_start.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
