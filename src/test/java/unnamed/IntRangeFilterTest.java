/*
 * Checks that an IntRangeFilter for 0 to 35 judges the whole text that an edit would leave, not
 * just the typed characters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntRangeFilterTest {

	@Test
	public void checksTheTextThatTheEditLeaves() {
		final Editable floor = new SpannableStringBuilder("3");
		floor.setFilters(new InputFilter[]{new IntRangeFilter(0, 35)});
		// Typing 4 before the 3 would give 43.
		floor.insert(0, "4");
		// 43 is over 35, so the insert is dropped and "3" stays.
		assertEquals("3", floor.toString());
		// Typing 9 over the selected 3 gives 9.
		floor.replace(0, 1, "9");
		// 9 lies within 0 to 35, so the replacement is kept.
		assertEquals("9", floor.toString());
	}
}
