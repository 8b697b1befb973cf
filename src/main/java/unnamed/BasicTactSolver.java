/*
 * Scores each simulated scenario against the target and keeps the ones that meet it. For every
 * simulation, solve walks the power and throughput matrices cell by cell and counts the cells that
 * reach the target minimums. It turns those counts into coverage percentages and averages. A
 * scenario is kept only when both percentages reach the coverage minimum, and the kept items are
 * then sorted best-first.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

/**
 * Simple solver for finding "good" propagation scenarios.
 *
 * The solver does not mind if a device is outside of AIRE DE COUVERTURE,
 * but DOES check for coverage for all of them.
 *
 */
public class BasicTactSolver extends SolverBase implements Serializable {

    public BasicTactSolver(Target target){
        super(target);
    }

    /**
     * Checked at every loop level so a run can end early. solve never clears it, so after
     * setStopped(true) each later run stops at its first check until setStopped(false) is called.
     */
    private boolean stopped;

    /**
     * {@inheritDoc}
     */
    @Override
    public SolutionResult solve(SimulationResult simulationResult) {

        SolutionResult result = new SolutionResult(this.getTarget(), simulationResult);

        for (SimulationResultItem simulated : simulationResult.getSimulations()) {
            if (this.stopped) {
                break;
            }
            // Both bounds come from the power map alone. The power map must have at least one row,
            // and the throughput map is read with the same indices, so it must be at least as
            // large.
            int xMax = simulated.getPowerMap().length - 1;
            int yMax = simulated.getPowerMap()[0].length - 1;

            double powerAvg = 0;
            // throughputMin and throughputMax take every counted cell, while the sums and averages
            // take only cells at or above the minimum.
            double throughputMin = Double.POSITIVE_INFINITY;
            double powerCells = 0;
            double throughput = 0;
            double throughputCells = 0;
            double totalCells = 0;
            // powerMin starts at 0, so it only goes below zero when some cell is negative.
            double powerMin = 0;
            double throughputMax = 0;

            for (int y = 0; y < yMax; y++) {
                if (this.stopped) {
                    break;
                }
                for (int x = 0; x < xMax; x++) {
                    if (this.stopped) {
                        break;
                    }
                    totalCells += 1;

                    final double cellPower = simulated.getPowerMap()[x][y];
                    if(cellPower >= this.getTarget().getPowerMini()) {
                        powerAvg += cellPower;
                        powerCells += 1;
                    }
                    powerMin = Math.min(powerMin, cellPower);

                    final double cellThroughput = simulated.getThroughputMap()[x][y];
                    if(cellThroughput >= this.getTarget().getThroughputMini()){
                        throughputCells += 1;
                        throughput += cellThroughput;
                    }

                    throughputMin = Math.min(throughputMin, cellThroughput);
                    throughputMax = Math.max(throughputMax, cellThroughput);
                }
            }
            // With no qualifying cell this is 0/0, so powerAvg becomes NaN. powerArea is then 0,
            // so the item is kept only if coverageMini is 0 or less.
            powerAvg /= powerCells;
            // Example: 200 counted cells give oneCell = 0.5, so 120 qualifying power cells give
            // powerArea = 60, which passes the default minimum of 50.
            double oneCell = 100.0 / totalCells;
            double powerArea = oneCell * powerCells;
            double throughputAvg = throughput / throughputCells;
            double throughputArea = oneCell * throughputCells;

            if (powerArea >= this.getTarget().getCoverageMini() && throughputArea >= this.getTarget().getCoverageMini()) {
                final SolutionResultItem item = new SolutionResultItem(result,
                                            simulated,
                                            powerMin, powerAvg, powerArea,
                                            throughputMin, throughputMax, throughputAvg, throughputArea);
                result.getSolutions().add(item);
            }
        }

        // Sorts descending by powerArea, then by powerAvg. Double.compareTo ranks NaN above any
        // number, so a NaN average comes first among equal areas.
        Collections.sort(result.getSolutions(), new Comparator<SolutionResultItem>() {
            @Override
            public int compare(SolutionResultItem o1, SolutionResultItem o2) {
                Double b1 = o1.getPowerArea();
                Double b2 = o2.getPowerArea();
                int comparison = b2.compareTo(b1);

                if (comparison != 0) {
                    return comparison;
                }
                b1 = o1.getPowerAvg();
                b2 = o2.getPowerAvg();
                return b2.compareTo(b1);
            }
        });
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStopped(boolean stopped){
        this.stopped = stopped;
    }
}
