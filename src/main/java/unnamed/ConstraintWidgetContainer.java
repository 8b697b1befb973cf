package unnamed;

import android.support.constraint.solver.LinearSystem;

import java.util.Arrays;

/**
 * Defines a ConstraintWidgetContainer. The manager of a constraint layout system
 * solving the constraints of its children.
 */
public class ConstraintWidgetContainer extends BaseLayout {
    int paddingLeft, paddingTop, paddingRight, paddingBottom; // used in layout
    /**
     * Created lazily on the first layout where z is non-null, then reused.
     */
    private FloorSnapshot solver;
    protected LinearSystem system = new LinearSystem();
    int horizontalChainCount = 0;
    int verticalChainCount = 0;
    /**
     * Both chain arrays start with 4 slots and double as needed. Their counts reset at each
     * layout.
     */
    ConstraintWidget[] verticalChains = new ConstraintWidget[4];
    ConstraintWidget[] horizontalChains = new ConstraintWidget[4];

    public void setMeasureStrategy(int measureStrategy) {
        this.measureStrategy = measureStrategy;
    }

    /**
     * Strategies 2 and 4 try ConstraintSolver.solveSystem before adding child constraints.
     */
    private int measureStrategy = 2;

    @Override
    public void reset() {
        system.reset();
        paddingLeft = 0;
        paddingRight = 0;
        paddingTop = 0;
        paddingBottom = 0;
        super.reset();
    }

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
     * skips system.minimize() and runs the b(system) branch instead of measureChildren.
     */
    public boolean applyConstraints(LinearSystem system) {
        a(system);
        int count = aj.size();
        if (measureStrategy == 2 || measureStrategy == 4) {
            if (ConstraintSolver.solveSystem(system, this)) {
                return false;
            }
        }
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = aj.get(i);
            // For a nested container, any WRAP_CONTENT axis is switched to FIXED only while
            // widget.a(system) runs, then restored.
            if (widget instanceof ConstraintWidgetContainer) {
                ConstraintWidget.DimensionBehaviour horizontalBehavior = widget.y[0];
                ConstraintWidget.DimensionBehaviour verticalBehavior = widget.y[1];
                if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.a(ConstraintWidget.DimensionBehaviour.FIXED);
                }
                if (verticalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.b(ConstraintWidget.DimensionBehaviour.FIXED);
                }
                widget.a(system);
                if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.a(horizontalBehavior);
                }
                if (verticalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.b(verticalBehavior);
                }
            } else {
                ConstraintSolver.applyMatchParent(this, system, widget);
                widget.a(system);
            }
        }
        // Chains are added only if addChain recorded heads since resetChains.
        if (horizontalChainCount > 0) {
            ChainSolver.applyChainConstraints(this, system, 0);
        }
        if (verticalChainCount > 0) {
            ChainSolver.applyChainConstraints(this, system, 1);
        }
        return true;
    }

    // allWidgetsAreResolved[2] marks that a child needs another pass
    public void measureChildren(LinearSystem system, boolean allWidgetsAreResolved[]) {
        allWidgetsAreResolved[2] = false;
        b(system);
        int count = aj.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = aj.get(i);
            widget.b(system);
            if ((widget.y[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                    && (widget.g() < widget.h())) {
                allWidgetsAreResolved[2] = true;
            }
            if ((widget.y[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                    && (widget.i() < widget.j())) {
                allWidgetsAreResolved[2] = true;
            }
        }
    }

    @Override
    public void layout() {
        // Kept so E and F can be restored at the end when z is null.
        int prex = E;
        int prey = F;
        // Clamping at 0 also disables the wrap caps below, since they require maxX or maxY above
        // 0.
        int maxX = Math.max(0, g());
        int maxY = Math.max(0, i());
        horizontalWrapped = false;
        verticalWrapped = false;
        if (z != null) {
            if (solver == null) {
                solver = new FloorSnapshot(this);
            }
            solver.restore(this);
            e(paddingLeft);
            f(paddingTop);
            v();
            a(system.getCache());
        } else {
            E = 0;
            F = 0;
        }
        ConstraintWidget.DimensionBehaviour widthBehavior = y[0];
        ConstraintWidget.DimensionBehaviour heightBehavior = y[1];
        resetChains();
        int count = aj.size();
        // Nested layouts run first, before this container's constraint passes.
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = aj.get(i);
            if (widget instanceof BaseLayout) {
                ((BaseLayout) widget).layout();
            }
        }

        int pass = 0;
        boolean done = true;
        boolean hardCoded = false;
        // done means "run another pass". hardCoded is never reset inside the loop, so the capping
        // step below runs at most until something is hard-coded.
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
            if (!done) {
                b(system);
                for (int i = 0; i < count; i++) {
                    ConstraintWidget widget = aj.get(i);
                    if ((widget.y[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                            && (widget.g() < widget.h())) {
                        // changedFlags is shared static state on ConstraintSolver. Only the first
                        // matching child is needed.
                        ConstraintSolver.changedFlags[2] = true;
                        break;
                    }
                    if ((widget.y[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                            && (widget.i() < widget.j())) {
                        ConstraintSolver.changedFlags[2] = true;
                        break;
                    }
                }
            } else {
                measureChildren(system, ConstraintSolver.changedFlags);
            }
            // Wrap growth is allowed only on passes 1 to 7, which bounds that source of extra
            // passes.
            if ((pass < 8) && (ConstraintSolver.changedFlags[2])) {
                int maxWidth = 0;
                int maxHeight = 0;
                for (int i = 0; i < count; i++) {
                    ConstraintWidget widget = aj.get(i);
                    // Largest child extent, then floored by J and K.
                    maxWidth = Math.max(maxWidth, widget.E + widget.g());
                    maxHeight = Math.max(maxHeight, widget.F + widget.i());
                }
                maxWidth = Math.max(J, maxWidth);
                maxHeight = Math.max(K, maxHeight);
                if ((widthBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) && (g() < maxWidth)) {
                    g(maxWidth);
                    y[0] = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                    done = true;
                    hardCoded = true;
                } else {
                    done = false;
                }
                if ((heightBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) && (i() < maxHeight)) {
                    h(maxHeight);
                    y[1] = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                    done = true;
                    hardCoded = true;
                }
            } else {
                done = false;
            }
            // J and K act as minimums. Raising the size here fixes the behaviour and asks for
            // another pass; the next pass no longer differs.
            int prevW = Math.max(J, g());
            if (prevW > g()) {
                g(prevW);
                y[0] = ConstraintWidget.DimensionBehaviour.FIXED;
                done = true;
                hardCoded = true;
            }
            int prevH = Math.max(K, i());
            if (prevH > i()) {
                h(prevH);
                y[1] = ConstraintWidget.DimensionBehaviour.FIXED;
                done = true;
                hardCoded = true;
            }
            // Skipped once any step has hard-coded a size. Otherwise a WRAP_CONTENT size above the
            // starting g() or i() is capped to it and the wrapped flag is set.
            if (!hardCoded) {
                if ((y[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
                        && (maxX > 0) && (g() > maxX)) {
                    horizontalWrapped = true;
                    y[0] = ConstraintWidget.DimensionBehaviour.FIXED;
                    g(maxX);
                    done = true;
                    hardCoded = true;
                }
                if ((y[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
                        && (maxY > 0) && (i() > maxY)) {
                    verticalWrapped = true;
                    y[1] = ConstraintWidget.DimensionBehaviour.FIXED;
                    h(maxY);
                    done = true;
                    hardCoded = true;
                }
            }
        }
        if (z != null) {
            int width = Math.max(J, g());
            int height = Math.max(K, i());
            // Saved before padding is added, so the saved state excludes it.
            solver.save(this);
            g(width + paddingLeft + paddingRight);
            h(height + paddingTop + paddingBottom);
        } else {
            E = prex;
            F = prey;
        }
        if (hardCoded) {
            // Behaviours changed during the passes are put back to their values before the loop.
            y[0] = widthBehavior;
            y[1] = heightBehavior;
        }
        a(system.getCache());
        if (this == C()) {
            u();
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
        // Walks back while the previous widget links back to this one, stopping if the link points
        // to itself. Only the chain head is recorded. Types other than 0 and 1 are ignored.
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
        for (int i = 0; i < horizontalChainCount; i++) {
            if (horizontalChains[i] == widget) {
                return;
            }
        }
        // Grows when one slot is left: with length 4, adding a fourth head doubles it to 8 first.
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
