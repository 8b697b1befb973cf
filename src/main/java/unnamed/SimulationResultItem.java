/*
 * Holds one simulated device placement with its power and throughput maps, keeping the references
 * it receives. The coverage field has no setter and is not assigned by the constructor.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class SimulationResultItem implements Serializable {

    @Getter
    private final List<PlanDevice> devices;

    @Getter
    private final double[][] powerMap;

    @Getter
    private final double[][] throughputMap;

    @Getter
    private int coverage;

    public SimulationResultItem(List<PlanDevice> devices, double[][] powerMap, double[][] throughputMap) {
        this.devices = devices;
        this.powerMap = powerMap;
        this.throughputMap = throughputMap;
    }

}
