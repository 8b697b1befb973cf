// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, WidgetSnapshot) call; only the called members.
package unnamed;

import android.support.constraint.solver.LinearSystem;
import android.support.constraint.solver.SolverVariable;

class ConstraintAnchor {
	enum Type { NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE, CENTER, CENTER_X, CENTER_Y }

	enum Strength { NONE, STRONG, WEAK }

	final ConstraintWidget owner;
	final Type type;
	ConstraintAnchor target, resolvedAnchor;
	Strength strength = Strength.STRONG;
	SolverVariable solverVariable;
	int position, resolutionState, resolvedOffset, margin, connectionCreator;

	ConstraintAnchor(ConstraintWidget owner, Type type) {
		this.owner = owner;
		this.type = type;
	}

	Type getType() { return type; }
	ConstraintAnchor getTarget() { return target; }
	int getMargin() { return margin; }
	Strength getStrength() { return strength; }
	int getConnectionCreator() { return connectionCreator; }

	/**
	 * Any target and any margin are kept here; the library refuses invalid targets and stores a
	 * negative margin as 0.
	 */
	void connect(ConstraintAnchor target, int margin, Strength strength, int connectionCreator) {
		this.target = target;
		this.margin = margin;
		this.strength = strength;
		this.connectionCreator = connectionCreator;
	}

	void resolve(LinearSystem system, int offset, ConstraintAnchor anchor) {
		resolvedAnchor = anchor;
		resolvedOffset = offset;
		resolutionState = 1;
	}
}
