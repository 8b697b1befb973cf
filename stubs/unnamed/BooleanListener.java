package unnamed;

/** Stand-in for a library's boolean callback interface that BooleanForwarder implements. */
interface BooleanListener {
	void accept(boolean value);
}
