// Stand-in for the library switch whose state BooleanForwarder forwards to; it keeps the last state.
package unnamed;

final class SwitchController {
	static boolean state;

	static void onStateChanged(boolean value) {
		state = value;
	}
}
