/*
 * Pairs the target and the simulations a solver read with the list of accepted items, which
 * BasicTactSolver fills and sorts in place through the getter.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SolutionResult implements Serializable {

    public SolutionResult(Target target, SimulationResult simulationResult){
        this.target = target;
        this.simulationResult = simulationResult;
    }

    private final Target target;
    private final SimulationResult simulationResult;
    private final List<SolutionResultItem> solutions = new ArrayList<SolutionResultItem>();
}
