/*
 * Lays out a container of constraint widgets by feeding their constraints into a LinearSystem and
 * reading the solved positions back. layout() first lays out nested containers, then loops: it
 * resets the solver, calls applyConstraints, minimizes when child constraints were added, reads
 * results through updateFromSolver or measureChildren, and adjusts its own size for WRAP_CONTENT
 * growth, minimum sizes and capping. The loop repeats while any of those steps asks for another
 * pass. Chain heads recorded by addChain since the last resetChains are kept per axis,
 * deduplicated by identity, and applied through Chain.applyChainConstraints. Index 2 of the shared
 * ConstraintSolver.changedFlags array carries the "needs another pass" signal from measureChildren
 * to layout().
 */
package unnamed;

import android.support.constraint.solver.LinearSystem;

import java.util.Arrays;

/**
 * Defines a ConstraintWidgetContainer. The manager of a constraint layout system
 * solving the constraints of its children.
 */
public class ConstraintWidgetContainer extends WidgetContainer {
    /**
     * Padding moves the container's origin while solving when it has a parent, and is added to the
     * final width and height in layout().
     */
    int paddingLeft, paddingTop, paddingRight, paddingBottom; // used in layout
    /**
     * Created lazily on the first layout where mParent is non-null, then reused.
     */
    private WidgetSnapshot snapshot;
    /**
     * One solver is reused across passes, and each pass resets it before constraints are added.
     */
    protected LinearSystem system = new LinearSystem();
    /**
     * Number of valid entries in the chain arrays; slots past these counts are ignored.
     */
    int horizontalChainCount = 0;
    int verticalChainCount = 0;
    /**
     * Chain-head arrays start with 4 slots and are doubled as needed by addHorizontalChain and
     * addVerticalChain.
     */
    ConstraintWidget[] verticalChains = new ConstraintWidget[4];
    ConstraintWidget[] horizontalChains = new ConstraintWidget[4];

    /**
     * Only the values 2 and 4 let applyConstraints try ConstraintSolver.solveSystem first; with
     * any other value every child's constraints are added.
     */
    public void setMeasureStrategy(int measureStrategy) {
        this.measureStrategy = measureStrategy;
    }

    /**
     * The default of 2 means the direct solveSystem attempt is on unless changed.
     */
    private int measureStrategy = 2;

    @Override
    public void reset() {
        // The solver and padding are cleared here, then the superclass resets the rest.
        system.reset();
        paddingLeft = 0;
        paddingRight = 0;
        paddingTop = 0;
        paddingBottom = 0;
        super.reset();
    }

    /**
     * Set in layout() when a WRAP_CONTENT width grew past the starting width and was capped to it.
     */
    private boolean horizontalWrapped = false;

    public boolean isHorizontalWrapped() {
        return horizontalWrapped;
    }

    private boolean verticalWrapped = false;

    public boolean isVerticalWrapped() {
        return verticalWrapped;
    }

    int layoutState = 0;

    /**
     * Whether the layout can be optimized; always false.
     */
    public boolean canOptimize() {
        return false;
    }

    /**
     * Returns false when solveSystem succeeds, skipping the per-child constraints. layout() then
     * skips system.minimize() and runs the updateFromSolver(system) branch instead of measureChildren.
     */
    public boolean applyConstraints(LinearSystem system) {
        // The container's own constraints are added before either path runs.
        addToSolver(system);
        int count = mChildren.size();
        // With strategy 2 or 4, a successful solveSystem ends here without adding child or chain
        // constraints.
        if (measureStrategy == 2 || measureStrategy == 4) {
            if (ConstraintSolver.solveSystem(system, this)) {
                return false;
            }
        }
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = mChildren.get(i);
            // For a nested container, any WRAP_CONTENT axis is switched to FIXED only while
            // widget.addToSolver(system) runs, then restored.
            if (widget instanceof ConstraintWidgetContainer) {
                ConstraintWidget.DimensionBehaviour horizontalBehavior = widget.mListDimensionBehaviors[0];
                ConstraintWidget.DimensionBehaviour verticalBehavior = widget.mListDimensionBehaviors[1];
                if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                }
                if (verticalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                }
                widget.addToSolver(system);
                if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.setHorizontalDimensionBehaviour(horizontalBehavior);
                }
                if (verticalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.setVerticalDimensionBehaviour(verticalBehavior);
                }
            } else {
                ConstraintSolver.applyMatchParent(this, system, widget);
                widget.addToSolver(system);
            }
        }
        // Chain constraints are added after all children, only on axes with recorded heads; 0 is
        // horizontal and 1 is vertical.
        if (horizontalChainCount > 0) {
            Chain.applyChainConstraints(this, system, 0);
        }
        if (verticalChainCount > 0) {
            Chain.applyChainConstraints(this, system, 1);
        }
        // true tells layout() to minimize the system and read results through measureChildren.
        return true;
    }

    // allWidgetsAreResolved[2] marks that a child needs another pass
    public void measureChildren(LinearSystem system, boolean allWidgetsAreResolved[]) {
        // The flag is cleared first, so its value reflects only the children read in this call.
        allWidgetsAreResolved[2] = false;
        // The container's own solved values are read before those of each child.
        updateFromSolver(system);
        int count = mChildren.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = mChildren.get(i);
            widget.updateFromSolver(system);
            // A MATCH_CONSTRAINT child solved smaller than its wrap size, such as width 40 against
            // a wrap width of 60, sets the flag; either axis is enough.
            if ((widget.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                    && (widget.getWidth() < widget.getWrapWidth())) {
                allWidgetsAreResolved[2] = true;
            }
            if ((widget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                    && (widget.getHeight() < widget.getWrapHeight())) {
                allWidgetsAreResolved[2] = true;
            }
        }
    }

    /**
     * Solves the container in passes, where done means "run another pass". Sizes forced during the
     * loop are marked by hardCoded so the original behaviours can be restored.
     */
    @Override
    public void layout() {
        // Kept so mX and mY can be restored at the end when mParent is null.
        int prex = mX;
        int prey = mY;
        // The starting size, floored at 0, becomes the cap for WRAP_CONTENT later; a value of 0
        // turns the cap off.
        int maxX = Math.max(0, getWidth());
        int maxY = Math.max(0, getHeight());
        // The wrapped flags describe only this call, so they are cleared up front.
        horizontalWrapped = false;
        verticalWrapped = false;
        if (mParent != null) {
            // The snapshot is updated from the container before its origin and anchors are changed
            // for solving, and is applied back after the loop.
            if (snapshot == null) {
                snapshot = new WidgetSnapshot(this);
            }
            snapshot.updateFrom(this);
            // The origin is set to the top-left padding before solving.
            setX(paddingLeft);
            setY(paddingTop);
            resetAnchors();
            resetSolverVariables(system.getCache());
        } else {
            mX = 0;
            mY = 0;
        }
        // The original behaviours are saved because passes below may overwrite them; they are put
        // back at the end if hardCoded is set.
        ConstraintWidget.DimensionBehaviour widthBehavior = mListDimensionBehaviors[0];
        ConstraintWidget.DimensionBehaviour heightBehavior = mListDimensionBehaviors[1];
        // Chain counts restart at zero on each layout, so heads from an earlier layout are not
        // reused.
        resetChains();
        int count = mChildren.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = mChildren.get(i);
            // Nested containers are laid out before this one is solved.
            if (widget instanceof WidgetContainer) {
                ((WidgetContainer) widget).layout();
            }
        }

        int pass = 0;
        boolean done = true;
        boolean hardCoded = false;
        // done starts true, so at least one pass runs.
        while (done) {
            pass++;
            try {
                system.reset();
                done = applyConstraints(system);
                if (done) {
                    system.minimize();
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("EXCEPTION : " + e);
            }
            // solveSystem succeeded: read the results and set changedFlags[2] at the first
            // MATCH_CONSTRAINT child smaller than its wrap size.
            if (!done) {
                updateFromSolver(system);
                for (int i = 0; i < count; i++) {
                    ConstraintWidget widget = mChildren.get(i);
                    if ((widget.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                            && (widget.getWidth() < widget.getWrapWidth())) {
                        ConstraintSolver.changedFlags[2] = true;
                        break;
                    }
                    if ((widget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                            && (widget.getHeight() < widget.getWrapHeight())) {
                        ConstraintSolver.changedFlags[2] = true;
                        break;
                    }
                }
            } else {
                measureChildren(system, ConstraintSolver.changedFlags);
            }
            // Growing to fit children happens only while pass is below 8 and a child asked for it.
            // For example, children ending at x 70 and 120 with mMinWidth 100 give maxWidth 120,
            // so a WRAP_CONTENT width of 90 becomes 120 and another pass runs.
            if ((pass < 8) && (ConstraintSolver.changedFlags[2])) {
                int maxWidth = 0;
                int maxHeight = 0;
                for (int i = 0; i < count; i++) {
                    ConstraintWidget widget = mChildren.get(i);
                    // Largest child extent, then floored by mMinWidth and mMinHeight.
                    maxWidth = Math.max(maxWidth, widget.mX + widget.getWidth());
                    maxHeight = Math.max(maxHeight, widget.mY + widget.getHeight());
                }
                maxWidth = Math.max(mMinWidth, maxWidth);
                maxHeight = Math.max(mMinHeight, maxHeight);
                if ((widthBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) && (getWidth() < maxWidth)) {
                    setWidth(maxWidth);
                    mListDimensionBehaviors[0] = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                    done = true;
                    hardCoded = true;
                } else {
                    // Without width growth done becomes false here, but a height change below can
                    // set it back to true.
                    done = false;
                }
                if ((heightBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) && (getHeight() < maxHeight)) {
                    setHeight(maxHeight);
                    mListDimensionBehaviors[1] = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                    done = true;
                    hardCoded = true;
                }
            } else {
                done = false;
            }
            // mMinWidth and mMinHeight act as minimums. Raising the size here fixes the behaviour and asks for
            // another pass; the next pass no longer differs.
            int prevW = Math.max(mMinWidth, getWidth());
            // For example, mMinWidth 100 with a solved width of 80 sets width 100 and FIXED.
            if (prevW > getWidth()) {
                setWidth(prevW);
                mListDimensionBehaviors[0] = ConstraintWidget.DimensionBehaviour.FIXED;
                done = true;
                hardCoded = true;
            }
            int prevH = Math.max(mMinHeight, getHeight());
            if (prevH > getHeight()) {
                setHeight(prevH);
                mListDimensionBehaviors[1] = ConstraintWidget.DimensionBehaviour.FIXED;
                done = true;
                hardCoded = true;
            }
            // Skipped once any step has hard-coded a size. Otherwise a WRAP_CONTENT size above the
            // starting getWidth() or getHeight() is capped to it and the wrapped flag is set.
            if (!hardCoded) {
                // For example, a starting width of 300 and a solved WRAP_CONTENT width of 420 give
                // width 300, FIXED and horizontalWrapped set to true.
                if ((mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
                        && (maxX > 0) && (getWidth() > maxX)) {
                    horizontalWrapped = true;
                    mListDimensionBehaviors[0] = ConstraintWidget.DimensionBehaviour.FIXED;
                    setWidth(maxX);
                    done = true;
                    hardCoded = true;
                }
                if ((mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
                        && (maxY > 0) && (getHeight() > maxY)) {
                    verticalWrapped = true;
                    mListDimensionBehaviors[1] = ConstraintWidget.DimensionBehaviour.FIXED;
                    setHeight(maxY);
                    done = true;
                    hardCoded = true;
                }
            }
        }
        // The sizes are read, floored by the minimums, before the snapshot is applied, so the
        // solved size is kept; for example, width 200 with padding 8 and 8 gives 216.
        if (mParent != null) {
            int width = Math.max(mMinWidth, getWidth());
            int height = Math.max(mMinHeight, getHeight());
            // Applied before padding is added, so the applied state excludes it.
            snapshot.applyTo(this);
            setWidth(width + paddingLeft + paddingRight);
            setHeight(height + paddingTop + paddingBottom);
        } else {
            // Without a parent, the origin saved at the start is put back.
            mX = prex;
            mY = prey;
        }
        // Behaviours changed to FIXED or WRAP_CONTENT during the loop are restored to the ones
        // saved before it.
        if (hardCoded) {
            mListDimensionBehaviors[0] = widthBehavior;
            mListDimensionBehaviors[1] = heightBehavior;
        }
        resetSolverVariables(system.getCache());
        // Only the root container updates draw positions.
        if (this == getRootConstraintContainer()) {
            updateDrawPosition();
        }
    }

    private void resetChains() {
        horizontalChainCount = 0;
        verticalChainCount = 0;
    }

    /**
     * Adds the first widget of the chain containing the given widget
     *
     * @param widget
     * @param type   0 for horizontal, 1 for vertical
     */
    void addChain(ConstraintWidget widget, int type) {
        // Walks back while the left neighbour's right anchor targets this widget's left anchor, so
        // both are linked to each other. The owner != widget check stops at a widget linked to
        // itself. The widget reached is recorded as the chain head.
        if (type == 0) {
            // Searching for the first widget of the chain
            while (widget.left.target != null
                    && widget.left.target.owner.right.target != null
                    && widget.left.target.owner.right.target == widget.left
                    && widget.left.target.owner != widget) {
                widget = widget.left.target.owner;
            }
            addHorizontalChain(widget);
        } else if (type == 1) {
            // Searching for the first widget of the chain
            while (widget.top.target != null
                    && widget.top.target.owner.bottom.target != null
                    && widget.top.target.owner.bottom.target == widget.top
                    && widget.top.target.owner != widget) {
                widget = widget.top.target.owner;
            }
            addVerticalChain(widget);
        }
    }

    /**
     * Add a widget to the horizontal chain
     *
     * @param widget first widget of the horizontal chain
     */
    private void addHorizontalChain(ConstraintWidget widget) {
        // Duplicate heads are skipped by identity, so calling addChain from any member of a chain
        // records it once.
        for (int i = 0; i < horizontalChainCount; i++) {
            if (horizontalChains[i] == widget) {
                return;
            }
        }
        // The array grows before the slot is filled, once count + 1 reaches the length: with
        // length 4 and count 3 it doubles to 8 before the fourth head is stored.
        if ((horizontalChainCount + 1) >= horizontalChains.length) {
            horizontalChains = Arrays.copyOf(horizontalChains, horizontalChains.length * 2);
        }
        horizontalChains[horizontalChainCount] = widget;
        horizontalChainCount++;
    }

    /**
     * Add a widget to the vertical chain
     *
     * @param widget first widget of the vertical chain
     */
    private void addVerticalChain(ConstraintWidget widget) {
        // Same identity check and doubling rule as the horizontal list.
        for (int i = 0; i < verticalChainCount; i++) {
            if (verticalChains[i] == widget) {
                return;
            }
        }
        if ((verticalChainCount + 1) >= verticalChains.length) {
            verticalChains = Arrays.copyOf(verticalChains, verticalChains.length * 2);
        }
        verticalChains[verticalChainCount] = widget;
        verticalChainCount++;
    }

}
