// Plain stand-in for a constraint-layout solver internal that the dead solver copies (ConstraintWidgetContainer, ConstraintSolver, Guideline, WidgetSnapshot) call; only the called members.
package unnamed;

import android.support.constraint.solver.Cache;
import android.support.constraint.solver.LinearSystem;

import java.util.ArrayList;

class ConstraintWidget {
	enum DimensionBehaviour { FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT }

	DimensionBehaviour[] mListDimensionBehaviors = { DimensionBehaviour.FIXED, DimensionBehaviour.FIXED };
	ConstraintAnchor left = new ConstraintAnchor(this, ConstraintAnchor.Type.LEFT), right = new ConstraintAnchor(this, ConstraintAnchor.Type.RIGHT),
			top = new ConstraintAnchor(this, ConstraintAnchor.Type.TOP), bottom = new ConstraintAnchor(this, ConstraintAnchor.Type.BOTTOM),
			baseline = new ConstraintAnchor(this, ConstraintAnchor.Type.BASELINE);
	ConstraintAnchor[] anchors = { left, right, top, bottom, baseline };
	ConstraintAnchor[] mListAnchors = { left, right, top, bottom };
	ArrayList<ConstraintAnchor> mAnchors = new ArrayList<>(java.util.Arrays.asList(anchors));
	ConstraintWidget mParent;
	int width, height, wrapWidth, wrapHeight, baselineDistance, horizontalChanged, verticalChanged, visibility, mX, mY, mMinWidth, mMinHeight;
	float horizontalBias = 0.5f, verticalBias = 0.5f;

	int getX() { return mX; }
	int getY() { return mY; }
	int getWidth() { return width; }
	int getWrapWidth() { return wrapWidth; }
	int getHeight() { return height; }
	int getWrapHeight() { return wrapHeight; }
	int getVisibility() { return visibility; }
	ConstraintWidget getParent() { return mParent; }
	ConstraintWidget getRootConstraintContainer() { return mParent == null ? this : mParent.getRootConstraintContainer(); }
	ArrayList<ConstraintAnchor> getAnchors() { return mAnchors; }
	void setX(int x) { mX = x; }
	void setY(int y) { mY = y; }
	void setWidth(int w) { width = w; }
	void setHeight(int h) { height = h; }
	void setHorizontalDimension(int left, int right) { mX = left; width = right - left; }
	void setVerticalDimension(int top, int bottom) { mY = top; height = bottom - top; }
	void setFrame(int left, int top, int right, int bottom) { setHorizontalDimension(left, right); setVerticalDimension(top, bottom); }
	void setHorizontalDimensionBehaviour(DimensionBehaviour behaviour) { mListDimensionBehaviors[0] = behaviour; }
	void setVerticalDimensionBehaviour(DimensionBehaviour behaviour) { mListDimensionBehaviors[1] = behaviour; }
	/**
	 * These do nothing here; the library's versions add the widget's equations to the system and
	 * read the solved frame back.
	 */
	void addToSolver(LinearSystem system) { }
	void updateFromSolver(LinearSystem system) { }
	void resetSolverVariables(Cache cache) { }
	void updateDrawPosition() { }
	void resetAnchors() { }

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
