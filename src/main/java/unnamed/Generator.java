/*
 * Runs a simulation of a building plan and then solves its result against a target. The constraint
 * and target can be set beforehand through chained setters, and initialize fills in defaults for
 * whichever is still null. It then builds a simulator and a solver from their factories and stores
 * both results. release stops whichever of the two exists.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Simulates a model under a constraint and solves the simulation result for a target.
 * Constraint and target fall back to defaults when not set.
 */
@Getter
@EqualsAndHashCode
@ToString
public class Generator implements Serializable {

    private SimulationResult simulationResult;
    private SolutionResult solutionResult;

    @Setter
    @Accessors(chain = true)
    private Constraint constraint;

    @Setter
    @Accessors(chain = true)
    private Target target;

    private Simulator simulator;

    private Solver solver;


    public void initialize(BuildingPlan plan, Optimizer compute) {
       // Defaults apply only when no constraint was set, so a setter call must come before
       // initialize to take effect.
       if (constraint == null) {
           constraint = Constraint.builder()
                   .setConstraintDevices(new ArrayList<>(Arrays.asList(ConstraintDevice.builder()
                           .setWifis(
                                   new ChannelPlan[]{
                                           ChannelPlan.WiFi_802_11n_2400_40
                                   })
                           .setChannelExclude(new int[]{2})
                           .build()))).build();
       }

       if (target == null) {
           target = Target.builder()
                   .powerMini(40)
                   .throughputMini(20)
                   .coverageMini(90)
                   .build();
       }

       simulator = SimulatorFactory.create("FullPrecisePropa", plan, constraint, compute);

       solver = SolverFactory.createSolver("BasicTact", target);

       simulationResult = simulator.simulate();
       // On a null simulation result the solver is not run, so solutionResult keeps its earlier
       // value, which is null on a first call.
       if (simulationResult != null) {
           solutionResult = solver.solve(simulationResult);
       }
    }

    /**
     * Before initialize has run, both fields are null and this does nothing.
     */
    public void release() {
        if (simulator != null) {
            simulator.setStopped(true);
            simulator.cancel();
        }

        if (solver != null) {
            solver.setStopped(true);
        }
    }
}
