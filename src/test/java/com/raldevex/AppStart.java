/*
 * Runs the app's entry screen under Robolectric as a one-off tool with no assertions. It resolves
 * the launcher activity from the package manager and brings it through setup. It then prints every
 * visible text and the latest toast, and renders the window to a PNG. The qualifiers fix the
 * screen size and drawing uses native graphics, so the picture comes from real layout and
 * decoding.
 */
package com.raldevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would, with Robolectric as the host: the manifest's launcher
 * activity is created, its texts are printed and the screen is written to target/start.png.
 * Run through the README's start command, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.raldevex");
		// The launch intent only names the component, so the class is loaded by name and narrowed
		// to Activity before Robolectric builds it.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start, postCreate and resume, then makes the window visible, so the
		// decor view has been measured and laid out.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + launcher.getSimpleName());
		printTexts(root);
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		// Sized from the laid-out decor view. A zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// The relative path resolves against the working directory, so a target directory must
		// exist there.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
	}

	/**
	 * A depth-first walk that prints a view's own text before its children's. Visibility is
	 * checked per view only, so a visible text inside an invisible parent still prints.
	 */
	private void printTexts(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
