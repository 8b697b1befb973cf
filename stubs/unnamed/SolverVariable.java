// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, FloorSnapshot) call; only the called members.
package unnamed;

class SolverVariable {
	int value;
}
