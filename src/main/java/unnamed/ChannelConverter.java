package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts channel numbers between the int arrays the constraints store and the lists the wizard
 * and the simulators work on.
 */
public final class ChannelConverter {

	public static List<Integer> toIntegerList(int[] channels) {
		List<Integer> list = new ArrayList<>(channels.length);
		for (int channel : channels) {
			list.add(channel);
		}
		return list;
	}

	/**
	 * Each element is unboxed, so a null entry throws NullPointerException.
	 */
	public static int[] fromIntegerList(List<Integer> channels) {
		int[] array = new int[channels.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = channels.get(i);
		}
		return array;
	}
}
