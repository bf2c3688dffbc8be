/*
 * Static helpers shared by the screen tests: the preferences store, draining the main looper, one
 * pixel from a background or resource, the next started activity, and reflective field reads.
 */
package com.raldevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Helpers the screen tests share: the app's "data" file, colours on screen, started screens. */
public class Screens {

	public static SharedPreferences data() {
		// Tests write keys here and commit them before building an activity, so the screen reads
		// them during setup.
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	public static void idle() {
		// Runs the tasks already posted to the main looper, such as layout passes, so a test can
		// check their effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The colour of a view's decoded background. */
	public static int colour(View view) {
		// Only the top-left pixel is compared, which is enough to tell the images apart. This
		// throws if the background is missing or is not a BitmapDrawable.
		return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
	}

	/** The colour a drawable resource decodes to, as the app decodes it. */
	public static int colour(int drawable) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 matches the decoding in Rankadapter.background. Both sides lose the same colour
		// precision, so equal images compare equal.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable, opt)
				.getPixel(0, 0);
	}

	/** The class name of the next screen the activity started, or null. */
	public static String next(Activity activity) {
		android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so two calls in a row report two different
		// starts.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	public static Object field(Object target, String name) throws Exception {
		Class<?> type = target.getClass();
		// Searches the runtime class first, then each superclass, so fields declared in a base
		// class are found and the first match by name wins. NoSuchFieldException is rethrown once
		// the superclass chain runs out.
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					throw e;
				}
			}
		}
	}
}
