/*
 * Tries to place the children of a ConstraintWidgetContainer directly from their anchors, without
 * solving the LinearSystem, when their edges are tied to the container's edges or follow from a
 * fixed size. solveSystem makes five ordered passes over mChildren: it resets anchor states,
 * resolves anchors that target the container, derives opposite sides from sizes, checks that every
 * side is resolved, and only then sets frames. The passes communicate through each anchor's
 * resolutionState, resolvedOffset and resolvedAnchor, so their order matters. applyMatchParent
 * separately adds equalities to the LinearSystem that pin a MATCH_PARENT child to the container's
 * edges.
 */
package unnamed;

import android.support.constraint.solver.LinearSystem;

public class ConstraintSolver {
    static boolean[] changedFlags = new boolean[3];

    /**
     * Pins each axis in which the child is MATCH_PARENT and the container is not WRAP_CONTENT. For
     * that axis it creates solver variables for both edges and fixes them with equalities.
     */
    static void applyMatchParent(ConstraintWidgetContainer container, LinearSystem system, ConstraintWidget child) {
        if (container.mListDimensionBehaviors[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && child.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            child.left.solverVariable = system.createObjectVariable(child.left);
            child.right.solverVariable = system.createObjectVariable(child.right);
            int lPos = child.left.position;
            // The right edge sits the right anchor's position in from the container's width. For
            // example, width 400 with positions 10 and 20 gives edges at 10 and 380.
            int rPos = container.getWidth() - child.right.position;
            system.addEquality(child.left.solverVariable, lPos);
            system.addEquality(child.right.solverVariable, rPos);
            child.setHorizontalDimension(lPos, rPos);
            child.horizontalChanged = 2;
        }

        if (container.mListDimensionBehaviors[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && child.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            child.top.solverVariable = system.createObjectVariable(child.top);
            child.bottom.solverVariable = system.createObjectVariable(child.bottom);
            int tPos = child.top.position;
            int bPos = container.getHeight() - child.bottom.position;
            system.addEquality(child.top.solverVariable, tPos);
            system.addEquality(child.bottom.solverVariable, bPos);
            // The baseline is pinned too, at the top plus baselineDistance, when that distance is
            // positive or the child's visibility equals 8.
            if (child.baselineDistance > 0 || child.getVisibility() == 8) {
                child.baseline.solverVariable = system.createObjectVariable(child.baseline);
                system.addEquality(child.baseline.solverVariable, tPos + child.baselineDistance);
            }
            child.setVerticalDimension(tPos, bPos);
            child.verticalChanged = 2;
        }
    }

    // resolution states: 0 = unresolved, 1 = resolved, 2 = not resolved here
    static boolean solveSystem(LinearSystem system, ConstraintWidgetContainer container) {
        int sizeChildren = container.mChildren.size();
        // A WRAP_CONTENT axis marks its anchors 2 below, and no later pass here calls resolve on
        // an anchor in state 2, while the completeness check requires state 1 on all four sides.
        boolean constrainedWidth = container.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        boolean constrainedHeight = container.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        boolean finishedSystem = true;

        for(int i = 0; i < sizeChildren; i++)
        {
            ConstraintWidget child = container.mChildren.get(i);
            if(constrainedWidth) // reset states on sub-children
            {
                child.left.resolutionState = 2;
                child.right.resolutionState = 2;
            }
            else
            {
                child.left.resolutionState = 0;
                child.right.resolutionState = 0;
            }
            if(constrainedHeight) // reset states on sub-children
            {
                child.top.resolutionState = 2;
                child.bottom.resolutionState = 2;
                child.baseline.resolutionState = 2;
            }
            else
            {
                child.top.resolutionState = 0;
                child.bottom.resolutionState = 0;
                child.baseline.resolutionState = 0;
            }
        }

        // Resolves anchors only when both sides of an axis are still 0, and only against the
        // container itself.
        for(int i = 0; i < sizeChildren; i++)
        {
            ConstraintWidget child = container.mChildren.get(i);
            ConstraintAnchor left = child.anchors[0];
            ConstraintAnchor right = child.anchors[1];

            // HORIZONTAL RESOLUTION
            if(left.resolutionState == 0 && right.resolutionState == 0)
            {
                // With both targets set, only a FIXED child centred between the container's own
                // edges in a non-wrapping axis is resolved; any other pairing is not resolved
                // here.
                if(left.target != null && right.target != null)
                {
                    if (!constrainedWidth && (left.target == container.left && right.target == container.right) && (child.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.FIXED)) {
                        int left_offset  = left.getMargin();
                        int right_offset = right.getMargin();
                        int width = child.width;
                        // For container width 400, child width 100 and margins 10 and 10, the
                        // available space is 280. A horizontalBias of 0.5 adds (int)(140 + 0.5) =
                        // 140, putting the left edge at 150 and the right edge at 250.
                        int available_space = container.width - width - left_offset - right_offset;
                        left_offset += (int) (available_space * child.horizontalBias + 0.5f);

                        left.resolve(system, left_offset, null);
                        right.resolve(system, left_offset + width, null);
                    }
                }
                else if(left.target != null && left.target == container.left)
                {
                    // A left edge tied only to the container's left sits at its margin.
                    left.resolve(system, left.getMargin(), null);
                }
                else if(right.target != null && right.target == container.right)
                {
                    // A right edge tied only to the container's right sits its margin in from the
                    // width, so a width of 400 with a margin of 16 gives 384.
                    right.resolve(system, container.width - right.getMargin(), null);
                }
            }

            // VERTICAL RESOLUTION
            ConstraintAnchor top = child.anchors[2];
            ConstraintAnchor bottom = child.anchors[3];
            if(top.resolutionState == 0 && bottom.resolutionState == 0)
            {
                if(top.target != null && bottom.target != null)
                {
                    if (!constrainedHeight && (top.target == container.top && bottom.target == container.bottom) && (child.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.FIXED)) {
                        int top_offset    = top.getMargin();
                        int bottom_offset = bottom.getMargin();
                        int height = child.height;
                        int available_space = container.height - height - top_offset - bottom_offset;
                        // Repeats the horizontal arithmetic with height, margins and verticalBias.
                        top_offset += (int) (available_space * child.verticalBias + 0.5f);

                        top.resolve(system, top_offset, null);
                        bottom.resolve(system, top_offset + height, null);
                    }
                }
                else if(top.target != null && top.target == container.top)
                {
                    top.resolve(system, top.getMargin(), null);
                }
                else if(bottom.target != null && bottom.target == container.bottom)
                {
                    bottom.resolve(system, container.height - bottom.getMargin(), null);
                }
            }
        }

        // Derives a missing side from the child's size when exactly one side of an axis is
        // resolved and the other is still 0.
        for(int i = 0; i < sizeChildren; i++)
        {
            ConstraintWidget child = container.mChildren.get(i);

            // The flag is true only for FIXED or WRAP_CONTENT horizontal behaviour; other
            // behaviours get no side derived here.
            boolean isMatchParent = child.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.FIXED || child.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            if(isMatchParent)
            {
                ConstraintAnchor left = child.anchors[0];
                ConstraintAnchor right = child.anchors[1];
                if(left.resolutionState == 1 && right.resolutionState == 0) {
                    // Without a resolvedAnchor the left offset is absolute, so a left edge at 150
                    // with width 100 puts the right edge at 250. Otherwise the right edge is
                    // resolved as width past the left anchor.
                    if(left.resolvedAnchor == null) {
                        right.resolve(system, left.resolvedOffset + child.getWidth(), null);
                    } else {
                        right.resolve(system, child.getWidth(), left);
                    }
                } else if(left.resolutionState == 0 && right.resolutionState == 1) {
                    if(right.resolvedAnchor == null) {
                        left.resolve(system, right.resolvedOffset - child.getWidth(), null);
                    } else {
                        // The width is negated because the left edge lies that far before the
                        // resolved right anchor.
                        left.resolve(system, -child.getWidth(), right);
                    }
                }
            }
            isMatchParent = child.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.FIXED || child.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            if(isMatchParent)
            {
                ConstraintAnchor top = child.top;
                ConstraintAnchor bottom = child.bottom;
                if(top.resolutionState == 1 && bottom.resolutionState == 0) {
                    if(top.resolvedAnchor == null) {
                        bottom.resolve(system, top.resolvedOffset + child.getHeight(), null);
                    } else {
                        bottom.resolve(system, child.getHeight(), top);
                    }
                } else if(top.resolutionState == 0 && bottom.resolutionState == 1) {
                    if(bottom.resolvedAnchor == null) {
                        top.resolve(system, bottom.resolvedOffset - child.getHeight(), null);
                    } else {
                        top.resolve(system, -child.getHeight(), bottom);
                    }
                }
            }
        }

        // Only left, right, top and bottom are checked, not the baseline, and the first child with
        // an unresolved side stops the scan.
        for(int i = 0; i < sizeChildren; i++)
        {
            ConstraintWidget child = container.mChildren.get(i);
            if(child.left.resolutionState != 1) {
                finishedSystem = false;
            }
            if(child.right.resolutionState != 1) {
                finishedSystem = false;
            }
            if(child.top.resolutionState != 1) {
                finishedSystem = false;
            }
            if(child.bottom.resolutionState != 1) {
                finishedSystem = false;
            }
            if(finishedSystem == false)
                break;
        }

        // On failure no child's frame has been set.
        if(!finishedSystem)
            return false;

        for(int i = 0; i < sizeChildren; i++)
        {
            ConstraintWidget child = container.mChildren.get(i);
            // setFrame takes left, top, right, bottom. With an empty child list the method reaches
            // this loop and returns true without doing anything.
            child.setFrame(child.left.resolvedOffset, child.top.resolvedOffset, child.right.resolvedOffset, child.bottom.resolvedOffset);
        }

        return true;
    }
}
