// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, WidgetSnapshot) call; only the called members.
package unnamed;

import android.support.constraint.solver.LinearSystem;

final class Chain {
	/**
	 * This does nothing here; the library's version adds each chain's constraints to the system.
	 */
	static void applyChainConstraints(ConstraintWidgetContainer container, LinearSystem system, int orientation) { }
}
