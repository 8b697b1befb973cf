// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, FloorSnapshot) call; only the called members.
package unnamed;

import java.util.ArrayList;

class BaseLayout extends ConstraintWidget {
	ArrayList<ConstraintWidget> aj = new ArrayList<>();

	void reset() { aj.clear(); }
	void layout() { }
}
