package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that accepts an edit only if the resulting text parses to an integer within the
 * bounds.
 */
public class IntRangeFilter implements InputFilter {
	private int min, max;
	
	public IntRangeFilter(int min, int max){
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	    try {
	        // Current text with the edited range replaced by the entered characters
	        String newVal = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
	                + dest.subSequence(dend, dest.length());

	        // Keep the change (null) when the value is in range, reject it otherwise
	        int input = Integer.parseInt(newVal);
	        if (isInRange(this.min, this.max, input))
	            return null;
	    } catch (NumberFormatException ignored) { }

	    // The empty string rejects the typed characters; non-numeric text, including a lone "-",
	    // is rejected as well.
	    return "";
	}

	/**
	 * Checks if an integer value it's between a range of two integer values "a" and "b" without matter
	 * if "a" is greatest than "b" or vice versa.
	 *
	 * @param a first value of the range
	 * @param b second value of the range
	 * @param c the value it has to be check if it's between the others two values
	 * @return true if c it's between "a" and "b", false in every other case.
	 */
	private boolean isInRange(int a, int b, int c) {
	    return b > a ? c >= a && c <= b : c >= b && c <= a;
	}
}
