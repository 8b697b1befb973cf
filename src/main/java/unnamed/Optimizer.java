/*
 * Abstract base for an optimizer. Subclasses compute a result matrix and receive the floor plan,
 * band and standard. The base class keeps the current strategy, level and public display fields.
 */
package unnamed;

public abstract class Optimizer {
    private Strategy strategy;

    public int currentLevel = 0;
    /**
     * Set by setCurrentLevel, which lets callers detect a change.
     */
    public boolean updated = false;

    public abstract double[][] computeMatrix();

    public int originX;
    public int originY;
    public boolean enabled = false;
    public double cellSize;
    public boolean running;
    public int progress;

    public abstract void setFloorPlan(BuildingPlan plan);
    public abstract void setBand(Band band);
    public abstract void setStandard(RadioStandard standard);

    protected abstract void onStrategyChanged(Strategy strategy);

    /**
     * Final, so every change reaches onStrategyChanged, and only after the field is set;
     * getStrategy inside the hook already returns the new value.
     */
    public final void setStrategy(Strategy strategy) {
        this.strategy = strategy;
        onStrategyChanged(strategy);
    }

    public void setCurrentLevel(final int currentLevel) {
        this.currentLevel = currentLevel;
        // The flag is set here and never cleared in this class.
        this.updated = true;
    }

    public Strategy getStrategy() {
        return this.strategy;
    }

    public void reset() {}
}
