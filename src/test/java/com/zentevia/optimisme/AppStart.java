/*
 * Robolectric smoke run of the app's start screen. It resolves the launcher activity from the
 * package manager, drives it through setup and visibility, prints the text the screen shows and
 * renders the window into a PNG. print walks the view tree depth first, so lines appear in each
 * group's child order.
 */
package com.zentevia.optimisme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app from its manifest's launcher activity, prints what the screen shows and saves a
 * picture of it to target/app-start.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the app's manifest, so the test needs no change when the
		// start activity changes; its component names the class loaded below.
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Class<? extends Activity> screen =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(screen, launch).setup().visible().get();
		// Runs the tasks queued on the main looper, so posted layout and UI updates land before
		// the screen is read.
		shadowOf(Looper.getMainLooper()).idle();

		final View decor = activity.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getName());
		print(decor);

		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		final File png = new File("target", "app-start.png").getAbsoluteFile();
		// Creates the target directory if it is missing, since FileOutputStream cannot create it.
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png);
	}

	/** Prints the text of every shown text view, buttons included, in screen order. */
	private static void print(View view) {
		// A view that is not shown hides its whole subtree, so returning here skips all of its
		// children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
