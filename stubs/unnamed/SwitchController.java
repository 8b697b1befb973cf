package unnamed;

/** Stand-in for the library switch whose state BooleanForwarder forwards to; it keeps the last state. */
final class SwitchController {
	static boolean state;

	static void onStateChanged(boolean value) {
		state = value;
	}
}
