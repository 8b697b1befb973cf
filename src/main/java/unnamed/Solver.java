package unnamed;

import java.io.Serializable;

/**
 * Represents a solver, a solver finds the best solution for propagation simulation
 *
 */
public interface Solver extends Serializable {

    /**
     * Finds the best solution from available simulations
     * @param simulationResult
     */
    SolutionResult solve(SimulationResult simulationResult);

    /**
     * Sets the solver to stop executing *asap*
     * The solver must respect this information and stop working as soon as possible
     *
     * @param stopped
     */
    void setStopped(boolean stopped);
}
