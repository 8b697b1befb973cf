/*
 * One accepted scenario with its power and throughput statistics, linked back to the result that
 * holds it. Every field is final, and Lombok supplies the getters that the solver's sort reads.
 */
package unnamed;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class SolutionResultItem implements Serializable {
    /**
     * The item keeps a back reference to its owning result, which Lombok equals, hashCode and
     * toString leave out, as the result's own include its items.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private final SolutionResult owner;
    /**
     * The matrices these statistics came from. This field takes part in equals and hashCode.
     */
    private final SimulationResultItem simulation; // Matrix
    private final double powerMin;
    private final double powerAvg;
    /**
     * Area fields are percentages (0 to 100) of the counted cells that met the target minimum.
     * Averages cover only those cells and are NaN when there are none.
     */
    private final double powerArea;
    private final double throughputMin;
    private final double throughputMax;
    private final double throughputAvg;
    private final double throughputArea;

    public SolutionResultItem(SolutionResult solutionResult, SimulationResultItem simulation,
                              double powerMin, double powerAvg, double powerArea,
                              double throughputMin, double throughputMax, double throughputAvg, double throughputArea){
        this.owner = solutionResult;
        this.simulation = simulation;
        this.powerMin = powerMin;
        this.powerAvg = powerAvg;
        this.powerArea = powerArea;
        this.throughputMin = throughputMin;
        this.throughputMax = throughputMax;
        this.throughputAvg = throughputAvg;
        this.throughputArea = throughputArea;
    }

    /**
     * Rounds to two decimals. For example, powerAvg -62.456, powerMin -91 and throughputAvg 24.5
     * give "Power Avg: -62.46db - Min: -91.00db" on one line and "Throughput Avg: 24.50Mb/s" on
     * the next.
     */
    public String toSummary(){
        return String.format("Power Avg: %.2fdb - Min: %.2fdb\nThroughput Avg: %.2fMb/s",
                powerAvg,
                powerMin,
                throughputAvg);
    }
}
