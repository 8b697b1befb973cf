// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, FloorSnapshot) call; only the called members.
package unnamed;

import java.util.HashMap;

class LinearSystem {
	private final HashMap<Object, SolverVariable> variables = new HashMap<>();

	SolverVariable createObjectVariable(Object anchor) {
		SolverVariable variable = variables.get(anchor);
		if (variable == null) {
			variable = new SolverVariable();
			variables.put(anchor, variable);
		}
		return variable;
	}

	void addEquality(SolverVariable a, int value) { a.value = value; }
	void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) { a.value = b.value + margin; }
	void addGreaterThan(SolverVariable a, SolverVariable b, int margin, int strength) { a.value = Math.max(a.value, b.value + margin); }

	static ArrayRow createRowDimensionPercent(LinearSystem system, SolverVariable target, SolverVariable begin, SolverVariable end, float percent, boolean inverted) {
		target.value = (int) (begin.value + (end.value - begin.value) * (inverted ? 1 - percent : percent));
		return new ArrayRow();
	}

	void addConstraint(ArrayRow row) { }
	int getObjectVariableValue(Object anchor) { return createObjectVariable(anchor).value; }
	void a() { variables.clear(); }
	void e() throws Exception { }
	Cache f() { return new Cache(); }
}
