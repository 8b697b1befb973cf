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

    private boolean stopped;

    /**
     * {@inheritDoc}
     */
    @Override
    public SolutionResult solve(SimulationResult simulationResult) {

        SolutionResult result = new SolutionResult(this.getTarget(), simulationResult);

        for (SimulationResultItem simulated : simulationResult.getSimulateds()) {
            if (this.stopped) {
                break;
            }
            // The last row and column are excluded from the scan; for example, a 5x4 map samples
            // 4x3 = 12 cells.
            int xMax = simulated.getPowerMap().length - 1;
            int yMax = simulated.getPowerMap()[0].length - 1;

            double mediumPower = 0;
            double powerMin = Double.POSITIVE_INFINITY;
            double powerCell = 0;
            double throughput = 0;
            double throughputCell = 0;
            double totalCell = 0;
            // pMin starts at 0, so it only goes below zero when some cell is negative.
            double pMin = 0;
            double dMax = 0;

            for (int y = 0; y < yMax; y++) {
                if (this.stopped) {
                    break;
                }
                for (int x = 0; x < xMax; x++) {
                    if (this.stopped) {
                        break;
                    }
                    totalCell += 1;

                    final double pCell = simulated.getPowerMap()[x][y];
                    if(pCell >= this.getTarget().getPowerMini()) {
                        mediumPower += pCell;
                        powerCell += 1;
                    }
                    // powerMin, despite its name, tracks the lowest throughput cell and is passed
                    // as throughputMin.
                    pMin = Math.min(pMin, pCell);

                    final double dCell = simulated.getThroughputMap()[x][y];
                    if(dCell >= this.getTarget().getThroughputMini()){
                        throughputCell += 1;
                        throughput += dCell;
                    }

                    powerMin = Math.min(powerMin, dCell);
                    dMax = Math.max(dMax, dCell);
                }
            }
            // If no cell meets the minimum, this divides 0 by 0 and gives NaN; the throughput
            // average behaves the same way.
            mediumPower /= powerCell;
            // Each cell weighs 100/total percent; for example, 12 cells with 9 above the minimum
            // give 75.
            double oneCell = 100.0 / totalCell;
            double powerArea = oneCell * powerCell;
            double throughputMedium = throughput / throughputCell;
            double throughputArea = oneCell * throughputCell;

            // A simulation is kept only when both the power area and the throughput area meet the
            // coverage minimum.
            if (powerArea >= this.getTarget().getCoverageMini() && throughputArea >= this.getTarget().getCoverageMini()) {
                final SolutionResultItem item = new SolutionResultItem(result,
                                            simulated,
                                            pMin, mediumPower, powerArea,
                                            powerMin, dMax, throughputMedium, throughputArea);
                result.getSolutions().add(item);
            }
        }

        // Orders results by descending power area, then by descending power average.
        Collections.sort(result.getSolutions(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Double b1 = ((SolutionResultItem) o1).getPowerArea();
                Double b2 = ((SolutionResultItem) o2).getPowerArea();
                int sComp = b2.compareTo(b1);

                if (sComp != 0) {
                    return sComp;
                }
                b1 = ((SolutionResultItem) o1).getPowerAvg();
                b2 = ((SolutionResultItem) o2).getPowerAvg();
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
