// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, FloorSnapshot) call; only the called members.
package unnamed;

import android.support.constraint.solver.Cache;
import android.support.constraint.solver.LinearSystem;

import java.util.ArrayList;

class ConstraintWidget extends ai {
	enum DimensionBehaviour { FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT }

	DimensionBehaviour[] y = { DimensionBehaviour.FIXED, DimensionBehaviour.FIXED };
	ConstraintAnchor left = new ConstraintAnchor(this), right = new ConstraintAnchor(this), top = new ConstraintAnchor(this),
			bottom = new ConstraintAnchor(this), baseline = new ConstraintAnchor(this);
	ConstraintAnchor[] anchors = { left, right, top, bottom, baseline };
	ConstraintAnchor[] mListAnchors = { left, right, top, bottom };
	ArrayList<ConstraintAnchor> mAnchors = new ArrayList<>(java.util.Arrays.asList(anchors));
	ConstraintWidget mParent;
	Object z;
	int width, height, baselineDistance, horizontalChanged, verticalChanged, visibility, E, F, J, K;
	float horizontalBias = 0.5f, verticalBias = 0.5f;

	int getWidth() { return width; }
	int getHeight() { return height; }
	int getVisibility() { return visibility; }
	ConstraintWidget getParent() { return mParent; }
	ConstraintWidget C() { return mParent == null ? this : mParent.C(); }
	ArrayList<ConstraintAnchor> getAnchors() { return mAnchors; }
	void setX(int x) { E = x; }
	void setY(int y) { F = y; }
	void setWidth(int w) { width = w; }
	void setHeight(int h) { height = h; }
	void setHorizontalDimension(int left, int right) { E = left; width = right - left; }
	void setVerticalDimension(int top, int bottom) { F = top; height = bottom - top; }
	void setFrame(int left, int top, int right, int bottom) { setHorizontalDimension(left, right); setVerticalDimension(top, bottom); }
	void a(DimensionBehaviour behaviour) { y[0] = behaviour; }
	void b(DimensionBehaviour behaviour) { y[1] = behaviour; }
	void a(LinearSystem system) { }
	void b(LinearSystem system) { }
	void a(Cache cache) { }
	void u() { }
	void v() { }

	ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
		switch (type) {
			case LEFT: return left;
			case RIGHT: return right;
			case TOP: return top;
			case BOTTOM: return bottom;
			case BASELINE: return baseline;
			default: return null;
		}
	}
}
