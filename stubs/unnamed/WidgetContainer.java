// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, WidgetSnapshot) call; only the called members.
package unnamed;

import java.util.ArrayList;

class WidgetContainer extends ConstraintWidget {
	ArrayList<ConstraintWidget> mChildren = new ArrayList<>();

	void reset() { mChildren.clear(); }
	/**
	 * An empty body here, unlike the solver's WidgetContainer, whose layout also lays out nested
	 * child containers.
	 */
	void layout() { }
}
