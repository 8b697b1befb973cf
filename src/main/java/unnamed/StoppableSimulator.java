package unnamed;

import lombok.NonNull;

/**
 * Adds a stop flag to SimulatorBase; config is transient, so Java serialization leaves it out.
 */
public abstract class StoppableSimulator extends SimulatorBase {
    /**
     * 2D propagation configuration.
     */
    @NonNull
    protected final transient Optimizer config;
    /**
     * Starts false; setStopped(false) clears it again.
     */
    protected boolean stopped = false;

    public StoppableSimulator(BuildingPlan building, Constraint constraint, Optimizer config) {
        super(building, constraint);
        this.config = config;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStopped(boolean stopped) {
        // Calling setStopped(true) halts the search loops at their next check.
        this.stopped = stopped;
    }
}
