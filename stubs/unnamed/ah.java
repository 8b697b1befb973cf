// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, FloorSnapshot) call; only the called members.
package unnamed;

class ah {
	enum b { STRONG, WEAK }

	ConstraintAnchor.Type type;
	ah target;
	int margin, connection;
	b strength = b.STRONG;

	ConstraintAnchor.Type c() { return type; }
	ah f() { return target; }
	int d() { return margin; }
	b e() { return strength; }
	int g() { return connection; }

	void a(ah target, int margin, b strength, int connection) {
		this.target = target;
		this.margin = margin;
		this.strength = strength;
		this.connection = connection;
	}
}
