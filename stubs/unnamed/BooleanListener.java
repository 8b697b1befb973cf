// Stand-in for a library's boolean callback interface that BooleanForwarder implements.
package unnamed;

interface BooleanListener {
	void accept(boolean value);
}
