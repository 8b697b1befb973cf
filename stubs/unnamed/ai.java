// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, FloorSnapshot) call; only the called members.
package unnamed;

import java.util.ArrayList;

class ai {
	int x, y, width, height, wrapWidth, wrapHeight;
	final ArrayList<ah> anchorList = new ArrayList<>();

	ArrayList<ah> t() { return anchorList; }
	int e() { return x; }
	int f() { return y; }
	int g() { return width; }
	int h() { return wrapWidth; }
	int i() { return height; }
	int j() { return wrapHeight; }
	void e(int value) { x = value; }
	void f(int value) { y = value; }
	void g(int value) { width = value; }
	void h(int value) { height = value; }

	ah a(ConstraintAnchor.Type type) {
		for (ah anchor : anchorList) {
			if (anchor.c() == type) {
				return anchor;
			}
		}
		return null;
	}
}
