/*
 * Checks that a CustomProgressBar with a maximum width of 150 shows a reading of 25 as the text
 * -75 and sizes its progress view to 60.
 */
package com.zentevia.optimisme.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomProgressBarTest {

	@Test
	public void aWeakReadingGetsTheShortestBar() {
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final CustomProgressBar bar = new CustomProgressBar(host, null);
		bar.setMaxWidth(150);
		// -75 dBm: below the -60 dBm floor of the bar.
		bar.setProgress(25);
		// The progress view's layout width is fixed at 60 of the 150 allowed.
		assertEquals(60, bar.findViewById(R.id.custom_progress_bar_constraint_progression).getLayoutParams().width);
		assertEquals("-75", ((TextView) bar.findViewById(R.id.custom_progress_bar_txt_progress)).getText().toString());
	}
}
