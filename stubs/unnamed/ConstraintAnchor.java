// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, FloorSnapshot) call; only the called members.
package unnamed;

import android.support.constraint.solver.LinearSystem;
import android.support.constraint.solver.SolverVariable;

class ConstraintAnchor {
	enum Type { NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE, CENTER, CENTER_X, CENTER_Y }

	final ConstraintWidget owner;
	ConstraintAnchor target, resolvedAnchor;
	SolverVariable solverVariable;
	int position, resolutionState, resolvedOffset, margin;

	ConstraintAnchor(ConstraintWidget owner) {
		this.owner = owner;
	}

	int getMargin() { return margin; }

	void resolve(LinearSystem system, int offset, ConstraintAnchor anchor) {
		resolvedAnchor = anchor;
		resolvedOffset = offset;
		resolutionState = 1;
	}
}
