package unnamed;

import android.support.constraint.solver.ArrayRow;
import android.support.constraint.solver.LinearSystem;
import android.support.constraint.solver.SolverVariable;
import android.support.constraint.solver.widgets.Rectangle;

import java.util.ArrayList;

/**
 * Implements a constraints line used in a ConstraintWidgetContainer.
 * Guidelines can be horizontal or vertical and allow placing objects in relation to it.
 * The position of a guideline can be set as
 *
 *  - a Percent
 *  - a distance from the begining of the container
 *  - a distance from the end of the container
 */
public class Guideline extends ConstraintWidget {
    /**
     * -1 means unset; at most one of percent, begin and end is set at a time.
     */
    protected float guidePercent = -1f;
    protected int guideBegin = -1;
    protected int guideEnd = -1;
    private ConstraintAnchor anchor = top;
    // 0: horizontal, 1: vertical
    private int orientation = 0;
    private boolean inverted = false;
    private int mode = 0;
    private Rectangle head = new Rectangle();
    private int margin = 8;
    /**
     * Every anchor slot points at the single active anchor, so any lookup through the list yields
     * it.
     */
    public Guideline() {
        mAnchors.clear();
        mAnchors.add(anchor);
        final int len = mListAnchors.length;
        for (int i = 0; i < len; i ++) {
            mListAnchors[i] = anchor;
        }
    }

    /**
     * Orientation 1 uses the left anchor and any other value the top anchor; the lists are rebuilt
     * so that they follow the change.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        mAnchors.clear();
        if (this.orientation == 1) {
            anchor = left;
        } else {
            anchor = top;
        }

        mAnchors.add(anchor);
        final int len = mListAnchors.length;
        for (int i = 0; i < len; i ++) {
            mListAnchors[i] = anchor;
        }
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        // Left and right exist only when vertical, top and bottom only when horizontal; a
        // mismatched side falls through to the AssertionError.
        switch (anchorType) {
            case LEFT:
            case RIGHT: {
                if (orientation == 1) {
                    return anchor;
                }
                break;
            }
            case TOP:
            case BOTTOM: {
                if (orientation == 0) {
                    return anchor;
                }
                break;
            }
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE: {
                return null;
            }
        }
        throw new AssertionError(anchorType.name());
    }

    @Override
    public ArrayList<ConstraintAnchor> getAnchors() {
        return mAnchors;
    }

    /**
     * Set the relative percent position of the guideline.
     *
     * @param value the percent position of the guideline
     */
    public void setGuidePercent(float value) {
        // Negative values other than -1 are ignored, so a call cannot clear the current setting.
        if (value > -1) {
            guidePercent = value;
            guideBegin = -1;
            guideEnd = -1;
        }
    }

    /**
     * Set the begining position of the guideline in pixels.
     *
     * @param value the distance of the guideline from the begining of its container
     */
    public void setGuideBegin(int value) {
        if (value > -1) {
            guidePercent = -1f;
            guideBegin = value;
            guideEnd = -1;
        }
    }

    /**
     * Set the end position of the guideline in pixels.
     *
     * @param value the distance of the guideline from the end of its container
     */
    public void setGuideEnd(int value) {
        if (value > -1) {
            guidePercent = -1f;
            guideBegin = -1;
            guideEnd = value;
        }
    }

    @Override
    public void addToSolver(final LinearSystem system) {
        // The parent is cast to ConstraintWidgetContainer; without a parent no equations are
        // added.
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer) getParent();
        if (parent == null) {
            return;
        }
        ConstraintAnchor begin = parent.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor end = parent.getAnchor(ConstraintAnchor.Type.RIGHT);
        // The guide is clamped inside the parent only when the parent wraps content along the axis
        // the guide positions.
        boolean guideToParent = (this.mParent != null) && (this.mParent.mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT);
        if (orientation == 0) {
            begin = parent.getAnchor(ConstraintAnchor.Type.TOP);
            end = parent.getAnchor(ConstraintAnchor.Type.BOTTOM);
            guideToParent = (this.mParent != null) && (this.mParent.mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT);
        }
        // Begin takes precedence over end and end over percent, though the setters keep only one
        // set.
        if (guideBegin != -1) {
            SolverVariable guide = system.createObjectVariable(anchor);
            // Strength 6 fixes the offset; the strength 5 inequalities keep a wrap-content parent
            // from ending before the guide.
            system.addEquality(guide, system.createObjectVariable(begin), guideBegin, 6);
            if (guideToParent) {
                system.addGreaterThan(system.createObjectVariable(end), guide, 0, 5);
            }
        } else if (guideEnd != -1) {
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable parentBottom = system.createObjectVariable(end);
            // The offset is negative because it is measured back from the end: guideEnd 20 with
            // the end at 300 puts the guide at 280.
            system.addEquality(guide, parentBottom, -guideEnd, 6);

            if (guideToParent) {
                system.addGreaterThan(guide, system.createObjectVariable(begin), 0, 5);
                system.addGreaterThan(parentBottom, guide, 0, 5);
            }
        } else if (guidePercent != -1) {
            SolverVariable targetPercent = system.createObjectVariable(anchor);
            SolverVariable begin_ = system.createObjectVariable(begin);
            SolverVariable end_ = system.createObjectVariable(end);
            // The percent row places the guide between begin and end.
            ArrayRow r = LinearSystem.createRowDimensionPercent(system, targetPercent, begin_, end_, guidePercent, this.inverted);
            system.addConstraint(r);
        }
    }

    @Override
    public void updateFromSolver(LinearSystem system) {
        if (getParent() == null) {
            return;
        }
        // A vertical guide spans the parent's full height with zero width; a horizontal one spans
        // its full width with zero height.
        int position = system.getObjectVariableValue(anchor);
        if (orientation == 1) {
            setX(position);
            setY(0);
            setHeight(getParent().getHeight());
            setWidth(0);
        } else {
            setX(0);
            setY(position);
            setWidth(getParent().getWidth());
            setHeight(0);
        }
    }
}
